// Backend stub: part of a stand-in for the app's backend, which can't be had here (see StubServer and README).
package com.fensara.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stub's wallet paths: a distributor's users (viewUsers), a user by id or mobile (user_details.php),
 * balance transfer to a user on credit (balance_update), collection of that credit (payment_collection)
 * and the fund request to the company (payment_request). Transfers and collections are kept in
 * balanceTransfers, requests in paymentRequests.
 */
class Wallet {

    static void register(StubServer s) {
        s.route("viewUsers", r -> {
            JsonArray users = new JsonArray();
            for (JsonElement e : s.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("parent").getAsString().equals(r.user.get("id").getAsString())) {
                    JsonObject row = new JsonObject();
                    row.addProperty("name", u.get("name").getAsString());
                    row.addProperty("mobile", u.get("mobile").getAsString());
                    row.addProperty("balance", StubServer.money(u.get("balance").getAsDouble()));
                    row.addProperty("credit", StubServer.money(u.get("credit").getAsDouble()));
                    users.add(row);
                }
            }
            JsonObject answer = StubServer.ok("Users");
            answer.add("users", users);
            return answer;
        });
        s.openRoute("user_details.php", r -> {
            JsonObject u = s.user(r.param("userid"));
            if (u == null) {
                return StubServer.fail("No User Found");
            }
            JsonObject answer = StubServer.ok("User Details");
            answer.addProperty("mobile", u.get("mobile").getAsString());
            answer.addProperty("name", u.get("name").getAsString());
            answer.addProperty("balance", StubServer.money(u.get("balance").getAsDouble()));
            answer.addProperty("credit", StubServer.money(u.get("credit").getAsDouble()));
            return answer;
        });
        s.route("balance_update", r -> {
            JsonObject to = ownUser(s, r);
            double amount = StubServer.amount(r.param("amount"));
            JsonObject refused = refusal(s, r, to, amount);
            if (refused != null) {
                return refused;
            } else if (amount > r.user.get("balance").getAsDouble()) {
                return StubServer.fail("Insufficient Balance");
            }
            s.credit(r.user, -amount);
            s.credit(to, amount);
            addCredit(to, amount);
            String id = record(s, r, to, amount, "Transfer");
            return StubServer.ok("Rs. " + StubServer.money(amount) + " transferred to " + to.get("name").getAsString() + ", Txn ID " + id);
        });
        s.route("payment_collection", r -> {
            JsonObject to = ownUser(s, r);
            double amount = StubServer.amount(r.param("amount"));
            JsonObject refused = refusal(s, r, to, amount);
            if (refused != null) {
                return refused;
            } else if (amount > to.get("credit").getAsDouble()) {
                return StubServer.fail("Amount is more than the credit of Rs. " + StubServer.money(to.get("credit").getAsDouble()));
            }
            addCredit(to, -amount);
            String id = record(s, r, to, amount, "Collection");
            return StubServer.ok("Rs. " + StubServer.money(amount) + " collected from " + to.get("name").getAsString()
                    + ", credit now Rs. " + StubServer.money(to.get("credit").getAsDouble()) + ", Txn ID " + id);
        });
        s.route("payment_request", r -> {
            double amount = StubServer.amount(r.param("amount"));
            String utr = r.param("utrno").trim();
            if (amount < 0) {
                return StubServer.fail("Invalid Amount");
            } else if (s.find("companyBanks", "bank", r.param("bank")) == null) {
                return StubServer.fail("Invalid Bank");
            } else if (s.find("paymentModes", "name", r.param("mode")) == null) {
                return StubServer.fail("Invalid Mode");
            } else if (utr.isEmpty() || !r.param("date").matches("\\d{4}-\\d{2}-\\d{2}")) {
                return StubServer.fail("Enter UTR No and Date");
            } else if (s.find("paymentRequests", "utrno", utr) != null) {
                return StubServer.fail("UTR No " + utr + " is already used");
            }
            String id = s.nextId("PR");
            JsonObject request = new JsonObject();
            request.addProperty("id", id);
            request.addProperty("userid", r.user.get("id").getAsString());
            request.addProperty("requested", StubServer.now());
            request.addProperty("date", r.param("date"));
            request.addProperty("amount", StubServer.money(amount));
            request.addProperty("bank", r.param("bank"));
            request.addProperty("mode", r.param("mode"));
            request.addProperty("utrno", utr);
            request.addProperty("status", "Pending");
            s.list("paymentRequests").add(request);
            return StubServer.ok("Request of Rs. " + StubServer.money(amount) + " submitted, Ref ID " + id);
        });
    }

    /** The user named by to_id (id or mobile) when the caller is that user's parent; null otherwise. */
    private static JsonObject ownUser(StubServer s, StubServer.Request r) {
        JsonObject u = s.user(r.param("to_id").trim());
        return u != null && u.get("parent").getAsString().equals(r.user.get("id").getAsString()) ? u : null;
    }

    /** The refusal a transfer and a collection share (unknown user, negative amount, unknown mode); null when none applies. */
    private static JsonObject refusal(StubServer s, StubServer.Request r, JsonObject to, double amount) {
        if (to == null) {
            return StubServer.fail("Unknown User " + r.param("to_id"));
        } else if (amount < 0) {
            return StubServer.fail("Invalid Amount");
        } else if (s.find("paymentModes", "name", r.param("mode")) == null) {
            return StubServer.fail("Invalid Mode");
        }
        return null;
    }

    private static void addCredit(JsonObject user, double amount) {
        user.addProperty("credit", Math.round((user.get("credit").getAsDouble() + amount) * 100) / 100.0);
    }

    /** Keeps a wallet move in balanceTransfers and answers its id. */
    private static String record(StubServer s, StubServer.Request r, JsonObject to, double amount, String type) {
        String id = s.nextId(type.equals("Transfer") ? "BT" : "BC");
        JsonObject move = new JsonObject();
        move.addProperty("id", id);
        move.addProperty("date", StubServer.now());
        move.addProperty("from", r.user.get("id").getAsString());
        move.addProperty("to", to.get("id").getAsString());
        move.addProperty("toName", to.get("name").getAsString());
        move.addProperty("amount", StubServer.money(amount));
        move.addProperty("mode", r.param("mode"));
        move.addProperty("remark", r.param("remark"));
        move.addProperty("type", type);
        s.list("balanceTransfers").add(move);
        return id;
    }
}
