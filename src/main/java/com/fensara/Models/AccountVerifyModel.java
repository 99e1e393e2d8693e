/*
 * Holds a reply's status and the accountHolderName, both kept as strings.
 */
package com.fensara.Models;

public class AccountVerifyModel {
    private String status;
    private String accountHolderName;

    public String getStatus() {
        return status;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }
}
