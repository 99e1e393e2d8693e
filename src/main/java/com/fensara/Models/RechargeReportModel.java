/*
 * Holds a statusReport string and a report array of rows, each with id, mobile, operator, amount,
 * status and date.
 */
package com.fensara.Models;

public class RechargeReportModel {
    /**
     * Named statusReport, unlike the plain status of similar classes; with Gson's default mapping
     * the reply's key must carry this exact name.
     */
    private String statusReport;
    private Report[] report;

    public String getStatusReport() {
        return statusReport;
    }

    public Report[] getReport() {
        return report;
    }

    public static class Report {
        private String id;
        private String mobile;
        private String operator;
        private String amount;
        private String status;
        private String date;

        public String getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOperator() {
            return operator;
        }

        public String getAmount() {
            return amount;
        }

        public String getStatus() {
            return status;
        }

        public String getDate() {
            return date;
        }
    }
}
