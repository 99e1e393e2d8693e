/*
 * Holds one user's status, mobile, name, balance and credit, all as strings, so balance and credit
 * must be parsed before any arithmetic.
 */
package com.fensara.Models;

public class AmountTransferUserDetailsModel {
    private String status;
    private String mobile;
    private String name;
    private String balance;
    private String credit;

    public String getStatus() {
        return status;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getBalance() {
        return balance;
    }

    public String getCredit() {
        return credit;
    }
}
