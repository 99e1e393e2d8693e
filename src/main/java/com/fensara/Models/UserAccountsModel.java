package com.fensara.Models;

public class UserAccountsModel {
    private String status;
    private String message;
    private Datum[] data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Datum[] getData() {
        return data;
    }

    public static class Datum {
        private String name;
        private String accno;
        private String bank;
        private String ifsc;

        public String getName() {
            return name;
        }

        public String getAccno() {
            return accno;
        }

        public String getBank() {
            return bank;
        }

        public String getIfsc() {
            return ifsc;
        }
    }
}
