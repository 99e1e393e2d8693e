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
    }
}
