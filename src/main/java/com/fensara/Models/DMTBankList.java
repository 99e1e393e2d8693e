/*
 * Holds a status and a data array of banks, each with id, name, ifsc and penny strings.
 */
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
        private String id;
        private String name;
        private String ifsc;
        /**
         * Kept as text exactly as sent; this class gives it no meaning or default.
         */
        private String penny;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIfsc() {
            return ifsc;
        }

        public String getPenny() {
            return penny;
        }
    }
}
