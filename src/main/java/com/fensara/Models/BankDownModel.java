/*
 * Holds a status, a msg text and a data array in which each entry pairs a bank with its own
 * message string.
 */
package com.fensara.Models;

public class BankDownModel {
    private String status;
    private String msg;
    private Datum[] data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Datum[] getData() {
        return data;
    }

    public static class Datum {
        private String bank;
        private String message;

        public String getBank() {
            return bank;
        }

        public String getMessage() {
            return message;
        }
    }
}
