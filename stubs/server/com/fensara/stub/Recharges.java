// Backend stub: part of a stand-in for the app's backend, which can't be had here (see StubServer and README).
package com.fensara.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The stub's wallet balance, operator lookup, plans and recharge paths. */
class Recharges {

    static void register(StubServer s) {
        s.route("check_user", r -> {
            JsonObject answer = StubServer.ok("Balance");
            answer.addProperty("balance", StubServer.money(r.user.get("balance").getAsDouble()));
            return answer;
        });
        s.route("check_operator", r -> {
            String mobile = r.param("mobile");
            JsonObject series = s.data.getAsJsonObject("series");
            if (mobile.length() != 10 || !series.has(mobile.substring(0, 4))) {
                JsonObject answer = StubServer.fail("Operator not found for " + mobile);
                answer.addProperty("nxt", "");
                return answer;
            }
            JsonObject answer = StubServer.ok("Operator found");
            answer.addProperty("operator", series.get(mobile.substring(0, 4)).getAsString());
            return answer;
        });
        s.openRoute("check_offer.php", r -> {
            JsonObject plans = s.data.getAsJsonObject("plans");
            if (!plans.has(r.param("operator"))) {
                JsonObject answer = StubServer.fail("No plans for this operator");
                answer.add("records", new JsonArray());
                return answer;
            }
            JsonObject answer = StubServer.ok("Plans");
            answer.add("records", plans.get(r.param("operator")));
            return answer;
        });
        s.route("do_recharge", r -> recharge(s, r));
    }

    /** Type "1" prepaid and "3" postpaid (a 10-digit mobile), "" a bill of any other operator type. */
    private static Object recharge(StubServer s, StubServer.Request r) {
        String type = r.param("type");
        String mobile = r.param("mobile");
        JsonObject operator = s.find("operators", "id", r.param("opr"));
        boolean mobileType = type.equals("1") || type.equals("3");
        if (operator == null || (mobileType ? !operator.get("type").getAsString().equals(type)
                : !type.isEmpty() || operator.get("type").getAsString().matches("[13]"))) {
            return StubServer.fail("Invalid Operator");
        }
        if (mobileType ? !mobile.matches("\\d{10}") : mobile.isEmpty()) {
            return StubServer.fail("Invalid Number");
        }
        double amount = StubServer.amount(r.param("value"));
        if (amount < 0) {
            return StubServer.fail("Invalid Amount");
        }
        if (amount > r.user.get("balance").getAsDouble()) {
            return StubServer.fail("Insufficient Balance");
        }
        s.credit(r.user, -amount);
        String id = s.nextId("RC");
        JsonObject record = new JsonObject();
        record.addProperty("id", id);
        record.addProperty("userid", r.user.get("id").getAsString());
        record.addProperty("date", StubServer.now());
        record.addProperty("mobile", mobile);
        record.addProperty("cmobile", r.param("cmobile"));
        record.addProperty("operator", operator.get("name").getAsString());
        record.addProperty("amount", StubServer.money(amount));
        record.addProperty("balance", StubServer.money(r.user.get("balance").getAsDouble()));
        record.addProperty("status", "Success");
        s.list("recharges").add(record);
        if (!mobileType) {
            Bills.paid(s, operator.get("id").getAsString(), mobile, amount);
        }
        return StubServer.ok((mobileType ? "Recharge" : "Bill payment") + " of Rs. " + StubServer.money(amount) + " to " + mobile + " is successful, Txn ID " + id);
    }
}
