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
    }
}
