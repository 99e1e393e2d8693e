/*
 * Holds a bank list nested one level down: the banklist object wraps a data array whose entries
 * pair a bankName with its iinno value.
 */
package com.fensara.Models;

public class AEPS2BankList {
    private Banklist banklist;

    public Banklist getBanklist() {
        return banklist;
    }

    public static class Banklist {
        private Datum[] data;

        public Datum[] getData() {
            return data;
        }

        public static class Datum {
            private String bankName;
            private String iinno;

            public String getBankName() {
                return bankName;
            }

            public String getIinno() {
                return iinno;
            }
        }
    }
}
