/*
 * Holds status, message and a users array, each user carrying name, mobile, balance and credit as
 * strings.
 */
package com.fensara.Models;

public class ViewUserModel {
    private String status;
    private String message;
    private User[] users;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public User[] getUsers() {
        return users;
    }

    public static class User {
        private String name;
        private String mobile;
        /**
         * Balance and credit are text, so totals across users need each value parsed first.
         */
        private String balance;
        private String credit;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getBalance() {
            return balance;
        }

        public String getCredit() {
            return credit;
        }
    }
}
