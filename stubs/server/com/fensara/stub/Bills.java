// Backend stub: part of a stand-in for the app's backend, which can't be had here (see StubServer and README).
package com.fensara.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stub's bill-payment paths: get_operator (the operators of a type, with their bill-fetch flag and
 * service-number label) and check_bill (a biller's due bill by operator and service number, from
 * "bills" in the data). Bills are paid through do_recharge (Recharges), which calls {@link #paid}.
 */
class Bills {

    static void register(StubServer s) {
        s.route("get_operator", r -> {
            JsonArray operators = new JsonArray();
            for (JsonElement e : s.list("operators")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("type").getAsString().equals(r.param("type")) && o.has("label")) {
                    JsonObject operator = new JsonObject();
                    operator.addProperty("id", o.get("id").getAsString());
                    operator.addProperty("name", o.get("name").getAsString());
                    operator.addProperty("viewbill", o.get("fetch").getAsBoolean() ? "1" : "0");
                    operator.addProperty("displayservice", o.get("label").getAsString());
                    operators.add(operator);
                }
            }
            JsonObject answer = operators.size() == 0 ? StubServer.fail("No operators for this type") : StubServer.ok("Operators");
            answer.add("data", operators);
            return answer;
        });
        s.route("check_bill", r -> {
            JsonObject operator = s.find("operators", "id", r.param("opr"));
            if (operator == null || !operator.has("label")) {
                return StubServer.fail("Invalid Operator");
            }
            if (!operator.get("fetch").getAsBoolean()) {
                return StubServer.fail("Bill fetch is not available for " + operator.get("name").getAsString());
            }
            JsonObject bill = bill(s, r.param("opr"), r.param("service"));
            if (bill == null) {
                return StubServer.fail("No bill found for " + r.param("service"));
            }
            if (bill.get("paid").getAsBoolean()) {
                return StubServer.fail("No bill due for " + r.param("service"));
            }
            JsonObject answer = StubServer.ok("Bill fetched");
            for (String field : new String[]{"name", "amount", "billdate", "duedate", "netamount", "acceptpayment", "partpayment"}) {
                answer.addProperty(field, bill.get(field).getAsString());
            }
            return answer;
        });
    }

    /** The biller's bill for the operator and service number; null when none. */
    private static JsonObject bill(StubServer s, String opr, String service) {
        for (JsonElement e : s.list("bills")) {
            JsonObject bill = e.getAsJsonObject();
            if (bill.get("opr").getAsString().equals(opr) && bill.get("service").getAsString().equals(service)) {
                return bill;
            }
        }
        return null;
    }

    /** A payment to a bill operator: the bill of that service number is no longer due once its amount is paid. */
    static void paid(StubServer s, String opr, String service, double amount) {
        JsonObject bill = bill(s, opr, service);
        if (bill != null && amount >= Double.parseDouble(bill.get("amount").getAsString())) {
            bill.addProperty("paid", true);
        }
    }
}
