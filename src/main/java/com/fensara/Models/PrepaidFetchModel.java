/*
 * Holds status, operator, message and nxt strings from a single reply, with no nested data.
 */
package com.fensara.Models;

public class PrepaidFetchModel {
    private String status;
    private String operator;
    private String message;
    private String nxt;

    public String getStatus() {
        return status;
    }

    public String getOperator() {
        return operator;
    }

    public String getMessage() {
        return message;
    }

    public String getNxt() {
        return nxt;
    }
}
