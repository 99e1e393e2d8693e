/*
 * Holds a reply's status and message strings, and nothing else.
 */
package com.fensara.Models;

public class AddDMRUserModel {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
