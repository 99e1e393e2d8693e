/*
 * Holds status, message and nxt, plus a data array of operators, each with id, name, viewbill and
 * displayservice strings.
 */
package com.fensara.Models;

public class OperatorFetchModel {
    private String status;
    private String message;
    private String nxt;
    private Operator[] data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getNxt() {
        return nxt;
    }

    public Operator[] getData() {
        return data;
    }

    public static class Operator {
        private String id;
        private String name;
        /**
         * viewbill and displayservice are strings rather than booleans; whatever text the reply
         * sends is kept unchanged.
         */
        private String viewbill;
        private String displayservice;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getViewbill() {
            return viewbill;
        }

        public String getDisplayservice() {
            return displayservice;
        }
    }
}
