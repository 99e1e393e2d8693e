/*
 * Holds a status and a records array in which each entry pairs an rs value with a desc text.
 */
package com.fensara.Models;

public class PrepaidOfferModel {
    private String status;
    private Record[] records;

    public String getStatus() {
        return status;
    }

    public Record[] getRecords() {
        return records;
    }

    public static class Record {
        private String rs;
        private String desc;

        public String getRs() {
            return rs;
        }

        public String getDesc() {
            return desc;
        }
    }
}
