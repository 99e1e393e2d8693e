/*
 * Holds a status, msg, three bank slots and a data array of accounts, each with bid, name, accno,
 * bank and ifsc strings.
 */
package com.fensara.Models;

public class DMTUserAccountsModel {
    private String status;
    private String msg;
    /**
     * Three fixed single-string slots, held apart from the data array, so there is no field for a
     * fourth.
     */
    private String bank1;
    private String bank2;
    private String bank3;
    private Datum[] data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getBank1() {
        return bank1;
    }

    public String getBank2() {
        return bank2;
    }

    public String getBank3() {
        return bank3;
    }

    public Datum[] getData() {
        return data;
    }

    public static class Datum {
        /**
         * Entry identifier as sent in the reply, kept as a string.
         */
        private String bid;
        private String name;
        private String accno;
        private String bank;
        private String ifsc;

        public String getBid() {
            return bid;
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

        public String getIfsc() {
            return ifsc;
        }
    }
}
