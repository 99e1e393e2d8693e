package com.fensara.Models;

public class RechargeReportModel {
    private String statusReport;
    private Report[] report;

    public String getStatusReport() {
        return statusReport;
    }

    public Report[] getReport() {
        return report;
    }

    public static class Report {
    }
}
