/*
 * Holds a bill reply: status and msg, then the bill's name, amount, netamount, duedate, billdate
 * and the acceptpayment and partpayment values, all strings.
 */
package com.fensara.Models;

public class CheckBillModel {
    private String status;
    private String msg;
    private String name;
    private String amount;
    private String duedate;
    private String billdate;
    private String netamount;
    /**
     * acceptpayment and partpayment are strings rather than booleans, so the exact text the reply
     * sends is what a caller gets.
     */
    private String acceptpayment;
    private String partpayment;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getDuedate() {
        return duedate;
    }

    public String getBilldate() {
        return billdate;
    }

    public String getNetamount() {
        return netamount;
    }

    public String getAcceptpayment() {
        return acceptpayment;
    }

    public String getPartpayment() {
        return partpayment;
    }
}
