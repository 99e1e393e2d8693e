/*
 * Holds one AEPS reply as read-only strings. Only getters exist, and mini-statement rows come as
 * an array of the nested Statement type.
 */
package com.fensara.Activity;

/** The answer of an AEPS transaction (aeps_ipay / aeps_pays): BE balance, WD withdrawal, MS mini statement. */
public class AEPSResponseModel {
    private String status;
    private String msg;
    private String ttype;
    private String txnid;
    /**
     * Balance and withdrawal amount are strings, so a caller must parse them before doing
     * arithmetic.
     */
    private String balance;
    private String withdrawamount;
    private Statement[] statement;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getTtype() {
        return ttype;
    }

    public String getTxnid() {
        return txnid;
    }

    public String getBalance() {
        return balance;
    }

    public String getWithdrawamount() {
        return withdrawamount;
    }

    public Statement[] getStatement() {
        return statement;
    }

    /**
     * One mini-statement line; date, narration, type and amount are each kept as a String.
     */
    public static class Statement {
        private String date;
        private String narration;
        private String txnType;
        private String amount;

        public String getDate() {
            return date;
        }

        public String getNarration() {
            return narration;
        }

        public String getTxnType() {
            return txnType;
        }

        public String getAmount() {
            return amount;
        }
    }
}
