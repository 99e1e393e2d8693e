/*
 * Holds one card transaction reply: status, message, transamount, balanceamount, bankrrn,
 * datetime, transtype, cardnumber, bankname and cardtype, each as received.
 */
package com.fensara.Models;

public class MATMBalEnquiryModel {
    private String status;
    private String message;
    /**
     * Both amounts stay strings, so any sum or comparison needs the caller to parse them first.
     */
    private String transamount;
    private String balanceamount;
    private String bankrrn;
    /**
     * Date and time arrive as one raw string, not parsed here.
     */
    private String datetime;
    private String transtype;
    private String cardnumber;
    private String bankname;
    private String cardtype;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTransamount() {
        return transamount;
    }

    public String getBalanceamount() {
        return balanceamount;
    }

    public String getBankrrn() {
        return bankrrn;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getTranstype() {
        return transtype;
    }

    public String getCardnumber() {
        return cardnumber;
    }

    public String getBankname() {
        return bankname;
    }

    public String getCardtype() {
        return cardtype;
    }
}
