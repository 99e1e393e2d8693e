/*
 * Holds only a message string taken from the reply.
 */
package com.fensara.Models;

public class CheckUser {
    private String message;

    public String getMessage() {
        return message;
    }
}
