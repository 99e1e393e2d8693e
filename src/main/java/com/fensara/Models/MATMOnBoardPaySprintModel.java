/*
 * Holds status and message, an onboard value, and the mobile, email, firm and tid returned with
 * it.
 */
package com.fensara.Models;

public class MATMOnBoardPaySprintModel {
    private String status;
    private String message;
    /**
     * A string rather than a boolean, so its exact text is what callers get.
     */
    private String onboard;
    private String mobile;
    private String email;
    private String firm;
    private String tid;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getOnboard() {
        return onboard;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getFirm() {
        return firm;
    }

    public String getTid() {
        return tid;
    }
}
