/*
 * Holds a reply's status and msg strings, and nothing else.
 */
package com.fensara.Models;

public class AddBenificiaryModel {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
