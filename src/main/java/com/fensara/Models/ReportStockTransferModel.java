/*
 * Holds a status and a report array of rows, each with id, from, to, toName, amount, mode, type
 * and date strings.
 */
package com.fensara.Models;

public class ReportStockTransferModel {
    private String status;
    private Report[] report;

    public String getStatus() {
        return status;
    }

    public Report[] getReport() {
        return report;
    }

    public static class Report {
        private String id;
        /**
         * from and to hold the two sides of a row, and toName the name for the to side; all stay
         * as sent.
         */
        private String from;
        private String to;
        private String toName;
        private String amount;
        private String mode;
        private String type;
        private String date;

        public String getId() {
            return id;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        public String getToName() {
            return toName;
        }

        public String getAmount() {
            return amount;
        }

        public String getMode() {
            return mode;
        }

        public String getType() {
            return type;
        }

        public String getDate() {
            return date;
        }
    }
}
