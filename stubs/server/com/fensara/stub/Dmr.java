// Backend stub: part of a stand-in for the app's backend, which can't be had here (see StubServer and README).
package com.fensara.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The stub's older money-transfer (DMR) senders: the sender check, sender registration and the sender's accounts. */
class Dmr {

    static void register(StubServer s) {
        s.route("dmr_checkUser", r -> {
            String mobile = r.param("mobile");
            if (!mobile.matches("\\d{10}")) {
                return StubServer.fail("Invalid Mobile Number");
            }
            return s.find("dmrSenders", "mobile", mobile) != null
                    ? StubServer.ok("User Account Exist") : StubServer.fail("User Account Not Exist");
        });
        s.route("dmr_addUser", r -> addUser(s, r));
        s.route("dmr_account", r -> {
            JsonObject sender = s.find("dmrSenders", "mobile", r.param("mobile"));
            if (sender == null) {
                return StubServer.fail("User Account Not Exist");
            }
            JsonObject answer = StubServer.ok("Accounts of " + sender.get("name").getAsString());
            answer.add("data", sender.getAsJsonArray("accounts"));
            return answer;
        });
    }

    private static Object addUser(StubServer s, StubServer.Request r) {
        String mobile = r.param("mobile");
        if (!mobile.matches("\\d{10}")) {
            return StubServer.fail("Invalid Mobile Number");
        }
        if (s.find("dmrSenders", "mobile", mobile) != null) {
            return StubServer.fail("User Account Already Exist");
        }
        if (r.param("name").trim().isEmpty() || r.param("address").trim().isEmpty()
                || r.param("area").trim().isEmpty() || r.param("proof").trim().isEmpty()) {
            return StubServer.fail("Please fill all the details");
        }
        if (!r.param("pin").matches("\\d{6}")) {
            return StubServer.fail("Invalid Pin Code");
        }
        JsonObject sender = new JsonObject();
        sender.addProperty("mobile", mobile);
        for (String field : new String[]{"name", "pin", "address", "area", "proof"}) {
            sender.addProperty(field, r.param(field).trim());
        }
        sender.addProperty("userid", r.user.get("id").getAsString());
        sender.addProperty("date", StubServer.now());
        sender.add("accounts", new JsonArray());
        s.list("dmrSenders").add(sender);
        return StubServer.ok("User Added Successfully");
    }
}
