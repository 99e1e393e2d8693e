/*
 * Holds a login reply: status and message, plus the signed-in userid, username, token and
 * usertype, every one a plain string.
 */
package com.fensara.Models;

public class LoginModel {
    private String status;
    private String message;
    private String userid;
    private String username;
    /**
     * Kept exactly as returned; this class does not check it.
     */
    private String token;
    private String usertype;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getUsertype() {
        return usertype;
    }
}
