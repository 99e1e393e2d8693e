package com.fensara.Models;

public class DMTBankList {
    private String status;
    private Datum[] data;

    public String getStatus() {
        return status;
    }

    public Datum[] getData() {
        return data;
    }

    public static class Datum {
    }
}
