/*
 * Holds status, message and a data array typed as BankAccountDetailsModel.Report, so its entries
 * share that class's bank, accno, ifsc and name.
 */
package com.fensara.Models;

public class UserAccountsModel {
    private String status;
    private String message;
    private BankAccountDetailsModel.Report[] data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public BankAccountDetailsModel.Report[] getData() {
        return data;
    }
}
