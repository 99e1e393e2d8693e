/*
 * Holds a status plus two arrays: report entries carrying bank, accno, ifsc and name, and payment
 * entries carrying only a name.
 */
package com.fensara.Models;

public class BankAccountDetailsModel {
    private String status;
    private Report[] report;
    private Payment[] payment;

    public String getStatus() {
        return status;
    }

    public Report[] getReport() {
        return report;
    }

    public Payment[] getPayment() {
        return payment;
    }

    /**
     * Entry shape shared with UserAccountsModel, whose data array uses this same class, so a field
     * change here alters both replies.
     */
    public static class Report {
        private String bank;
        private String accno;
        private String ifsc;
        private String name;

        public String getBank() {
            return bank;
        }

        public String getAccno() {
            return accno;
        }

        public String getIfsc() {
            return ifsc;
        }

        public String getName() {
            return name;
        }
    }

    public static class Payment {
        private String name;

        public String getName() {
            return name;
        }
    }
}
