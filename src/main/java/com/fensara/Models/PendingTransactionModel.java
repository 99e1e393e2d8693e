/*
 * Holds status, msg and a data array of rows, each with reqid, ack, mobile, name, accno, bank,
 * amount and date.
 */
package com.fensara.Models;

public class PendingTransactionModel {
    private String status;
    private String msg;
    private Datum[] data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Datum[] getData() {
        return data;
    }

    public static class Datum {
        /**
         * reqid and ack are two separate identifiers per row, both kept as the strings sent.
         */
        private String reqid;
        private String ack;
        private String mobile;
        private String name;
        private String accno;
        private String bank;
        /**
         * Amount and date stay raw strings; parsing is left to whoever reads them.
         */
        private String amount;
        private String date;

        public String getReqid() {
            return reqid;
        }

        public String getAck() {
            return ack;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getAccno() {
            return accno;
        }

        public String getBank() {
            return bank;
        }

        public String getAmount() {
            return amount;
        }

        public String getDate() {
            return date;
        }
    }
}
