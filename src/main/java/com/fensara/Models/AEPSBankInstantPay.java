/*
 * Holds a flat data array of banks, each entry pairing a name with its iin value.
 */
package com.fensara.Models;

public class AEPSBankInstantPay {
    private Datum[] data;

    public Datum[] getData() {
        return data;
    }

    public static class Datum {
        private String name;
        private String iin;

        public String getName() {
            return name;
        }

        public String getIin() {
            return iin;
        }
    }
}
