/*
 * Holds a status and a dmrreport array; each entry is one report row with id, mobile, name, accno,
 * bank, amount, mode, status and date, all strings.
 */
package com.fensara.Models;

public class DMRReportModel {
    private String status;
    private Dmrreport[] dmrreport;

    public String getStatus() {
        return status;
    }

    public Dmrreport[] getDmrreport() {
        return dmrreport;
    }

    public static class Dmrreport {
        private String id;
        private String mobile;
        private String name;
        private String accno;
        private String bank;
        private String amount;
        private String mode;
        /**
         * Per-row status, a separate field from the reply-level status of the outer class, so the
         * two are read independently.
         */
        private String status;
        /**
         * The date stays the raw string sent, with no parsing or time zone applied.
         */
        private String date;

        public String getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getAccno() {
            return accno;
        }

        public String getBank() {
            return bank;
        }

        public String getAmount() {
            return amount;
        }

        public String getMode() {
            return mode;
        }

        public String getStatus() {
            return status;
        }

        public String getDate() {
            return date;
        }
    }
}
