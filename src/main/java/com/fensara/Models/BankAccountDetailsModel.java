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

    public static class Report {
        private String bank;

        public String getBank() {
            return bank;
        }
    }

    public static class Payment {
        private String name;

        public String getName() {
            return name;
        }
    }
}
