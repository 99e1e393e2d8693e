/*
 * Holds status, balance, message and nxt; balance stays a string, so it needs parsing before any
 * sum.
 */
package com.fensara.Models;

public class GetBalanceModel {
    private String status;
    private String balance;
    private String message;
    private String nxt;

    public String getStatus() {
        return status;
    }

    public String getBalance() {
        return balance;
    }

    public String getMessage() {
        return message;
    }

    public String getNxt() {
        return nxt;
    }
}
