/*
 * Holds a status, a msg and a data array whose entries carry an orderId, an amount and their own
 * status.
 */
package com.fensara.Models;

public class DMTTransferModel {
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
        private String orderId;
        private String amount;
        /**
         * Per-entry status, kept apart from the outer status of the whole reply.
         */
        private String status;

        public String getOrderId() {
            return orderId;
        }

        public String getAmount() {
            return amount;
        }

        public String getStatus() {
            return status;
        }
    }
}
