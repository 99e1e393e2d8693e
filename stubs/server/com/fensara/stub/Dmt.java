// Backend stub: part of a stand-in for the app's backend, which can't be had here (see StubServer and README).
package com.fensara.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * The stub's money transfer (DMT): banks and which are down, senders (registered with an OTP) with
 * their beneficiaries and their remaining limit on each of the three bank routes, account
 * verification from the data's bankAccounts, transfers that debit the wallet (kept in "transfers";
 * one to a bank that is down stays Pending), refunds of pending transfers with an OTP, and the
 * receipt page.
 */
class Dmt {

    private static final String[] ROUTES = {"bank1", "bank2", "bank3"};

    static void register(StubServer s) {
        s.route("dmr1_bankdown", r -> {
            JsonArray down = new JsonArray();
            for (JsonElement e : s.list("dmtBanks")) {
                JsonObject bank = e.getAsJsonObject();
                if (!bank.get("down").getAsString().isEmpty()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("bank", bank.get("name").getAsString());
                    row.addProperty("message", bank.get("down").getAsString());
                    down.add(row);
                }
            }
            if (down.size() == 0) {
                return StubServer.fail("No Bank Down");
            }
            JsonObject answer = StubServer.ok("Banks Down");
            answer.add("data", down);
            return answer;
        });
        s.route("dmr1_checksender", r -> checkSender(s, r));
        s.route("dmr1_addsender", r -> addSender(s, r));
        s.route("dmr1_userbanks", r -> {
            JsonObject sender = s.find("dmtSenders", "mobile", r.param("mobile"));
            if (sender == null) {
                return StubServer.fail("Sender Not Found");
            }
            JsonObject answer = StubServer.ok("Beneficiaries");
            answer.add("data", sender.getAsJsonArray("beneficiaries"));
            return answer;
        });
        s.route("dmr1_banklist", r -> {
            JsonObject answer = StubServer.ok("Bank List");
            answer.add("data", s.list("dmtBanks"));
            return answer;
        });
        s.route("dmr1_accountverification", r -> verify(s, r));
        s.route("dmr1_addbenificiary", r -> addBeneficiary(s, r));
        s.route("dmr1_deletebenificiary", r -> {
            JsonObject sender = s.find("dmtSenders", "mobile", r.param("mobile"));
            JsonObject beneficiary = sender == null ? null : beneficiary(sender, r.param("bid"));
            if (beneficiary == null) {
                return StubServer.fail("Beneficiary Not Found");
            }
            sender.getAsJsonArray("beneficiaries").remove(beneficiary);
            return StubServer.ok("Beneficiary Deleted Successfully");
        });
        s.route("dmr1_transferrrrs", r -> transfer(s, r));
        s.route("dmr1_refund", r -> refund(s, r));
        s.route("dmr1_receipt", r -> receipt(s, r));
    }

    private static Object checkSender(StubServer s, StubServer.Request r) {
        String mobile = r.param("mobile");
        JsonObject answer;
        JsonObject sender = s.find("dmtSenders", "mobile", mobile);
        if (!mobile.matches("\\d{10}")) {
            answer = StubServer.fail("Invalid Mobile Number");
            answer.addProperty("nxt", "");
        } else if (sender != null) {
            answer = StubServer.ok("Sender Found");
            answer.addProperty("nxt", "NEXT");
            answer.addProperty("mobile", mobile);
            answer.addProperty("fname", sender.get("fname").getAsString());
            limits(sender, answer);
        } else {
            JsonObject request = s.find("dmtSenderRequests", "mobile", mobile);
            if (request == null) {
                request = new JsonObject();
                request.addProperty("mobile", mobile);
                s.list("dmtSenderRequests").add(request);
            }
            request.addProperty("stateresp", UUID.randomUUID().toString());
            s.sendOtp(mobile);
            answer = StubServer.ok("Sender not registered, OTP sent to " + mobile);
            answer.addProperty("nxt", "OTP");
            answer.addProperty("stateresp", request.get("stateresp").getAsString());
        }
        return answer;
    }

    /** With only a mobile it sends the OTP again; with the sender's details it registers the sender. */
    private static Object addSender(StubServer s, StubServer.Request r) {
        String mobile = r.param("mobile");
        JsonObject request = s.find("dmtSenderRequests", "mobile", mobile);
        if (s.find("dmtSenders", "mobile", mobile) != null) {
            return StubServer.fail("Sender Already Registered");
        }
        if (request == null) {
            return StubServer.fail("Please check the sender first");
        }
        if (!r.query.containsKey("stateresp")) {
            s.sendOtp(mobile);
            return StubServer.ok("OTP sent again to " + mobile);
        }
        if (!request.get("stateresp").getAsString().equals(r.param("stateresp"))) {
            return StubServer.fail("Invalid Request, please check the sender again");
        }
        if (!r.param("otp").equals(s.otps.get(mobile))) {
            return StubServer.fail("Invalid OTP");
        }
        if (r.param("name").trim().isEmpty() || r.param("lname").trim().isEmpty() || r.param("address").trim().isEmpty()) {
            return StubServer.fail("Please fill all the details");
        }
        if (!r.param("dob").matches("\\d{2}-\\d{2}-\\d{4}")) {
            return StubServer.fail("Invalid Date of Birth");
        }
        if (!r.param("pin").matches("\\d{6}")) {
            return StubServer.fail("Invalid Pin Code");
        }
        JsonObject sender = new JsonObject();
        sender.addProperty("mobile", mobile);
        sender.addProperty("fname", r.param("name").trim());
        for (String field : new String[]{"lname", "address", "dob", "pin"}) {
            sender.addProperty(field, r.param(field).trim());
        }
        JsonObject start = s.data.getAsJsonObject("dmtLimits");
        for (String route : ROUTES) {
            sender.addProperty(route, start.get(route).getAsInt());
        }
        sender.add("beneficiaries", new JsonArray());
        s.list("dmtSenders").add(sender);
        s.list("dmtSenderRequests").remove(request);
        s.otps.remove(mobile);
        JsonObject answer = StubServer.ok("Sender Registered Successfully");
        limits(sender, answer);
        answer.add("data", new JsonArray());
        return answer;
    }

    private static void limits(JsonObject sender, JsonObject answer) {
        for (String route : ROUTES) {
            answer.addProperty(route, String.valueOf(sender.get(route).getAsInt()));
        }
    }

    private static JsonObject beneficiary(JsonObject sender, String bid) {
        for (JsonElement e : sender.getAsJsonArray("beneficiaries")) {
            if (e.getAsJsonObject().get("bid").getAsString().equals(bid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The holder of an account at a bank, from the data's bankAccounts; null when there is none. */
    private static JsonObject account(StubServer s, String bankId, String accno) {
        for (JsonElement e : s.list("bankAccounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("bankid").getAsString().equals(bankId) && a.get("accno").getAsString().equals(accno)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Verification only looks the account up in the data's bankAccounts and moves no money. A real
     * penny-drop check credits a small amount to the account so that the bank returns the holder's
     * name.
     */
    private static Object verify(StubServer s, StubServer.Request r) {
        JsonObject bank = s.find("dmtBanks", "id", r.param("bankid"));
        if (s.find("dmtSenders", "mobile", r.param("mobile")) == null) {
            return StubServer.fail("Sender Not Found");
        }
        if (bank == null) {
            return StubServer.fail("Invalid Bank");
        }
        if (bank.get("penny").getAsString().equals("0")) {
            return StubServer.fail("Verification is not available for this bank");
        }
        JsonObject account = account(s, r.param("bankid"), r.param("accno"));
        if (account == null) {
            return StubServer.fail("Account Not Found");
        }
        JsonObject answer = StubServer.ok("Account Verified");
        answer.addProperty("accountHolderName", account.get("name").getAsString());
        return answer;
    }

    private static Object addBeneficiary(StubServer s, StubServer.Request r) {
        JsonObject sender = s.find("dmtSenders", "mobile", r.param("mobile"));
        JsonObject bank = s.find("dmtBanks", "id", r.param("bankid"));
        String accno = r.param("accno");
        if (sender == null) {
            return StubServer.fail("Sender Not Found");
        }
        if (bank == null) {
            return StubServer.fail("Invalid Bank");
        }
        if (r.param("accname").trim().isEmpty() || !accno.matches("\\d{9,18}")) {
            return StubServer.fail("Invalid Account Details");
        }
        if (!r.param("ifsc").matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            return StubServer.fail("Invalid IFSC Code");
        }
        if (r.param("verify").equals("1") && account(s, r.param("bankid"), accno) == null) {
            return StubServer.fail("Account Not Verified");
        }
        for (JsonElement e : sender.getAsJsonArray("beneficiaries")) {
            if (e.getAsJsonObject().get("accno").getAsString().equals(accno)) {
                return StubServer.fail("Beneficiary Already Exist");
            }
        }
        JsonObject beneficiary = new JsonObject();
        beneficiary.addProperty("bid", s.nextId("B"));
        beneficiary.addProperty("name", r.param("accname").trim());
        beneficiary.addProperty("accno", accno);
        beneficiary.addProperty("bankid", bank.get("id").getAsString());
        beneficiary.addProperty("bank", bank.get("name").getAsString());
        beneficiary.addProperty("ifsc", r.param("ifsc"));
        beneficiary.addProperty("verified", r.param("verify").equals("1") ? "1" : "0");
        sender.getAsJsonArray("beneficiaries").add(beneficiary);
        return StubServer.ok("Beneficiary Added Successfully");
    }

    private static Object transfer(StubServer s, StubServer.Request r) {
        JsonObject sender = s.find("dmtSenders", "mobile", r.param("mobile"));
        JsonObject beneficiary = sender == null ? null : beneficiary(sender, r.param("bid"));
        String route = r.param("bankn");
        if (beneficiary == null || !beneficiary.get("accno").getAsString().equals(r.param("accno"))) {
            return StubServer.fail("Beneficiary Not Found");
        }
        if (!r.param("mode").matches("IMPS|NEFT")) {
            return StubServer.fail("Please Select Transfer Mode");
        }
        if (!r.param("amount").matches("[1-9]\\d{0,6}")) {
            return StubServer.fail("Invalid Amount");
        }
        if (!route.matches("bank[123]")) {
            return StubServer.fail("Please Select Bank");
        }
        int amount = Integer.parseInt(r.param("amount"));
        int limit = sender.get(route).getAsInt();
        if (amount > limit) {
            return StubServer.fail("Amount exceeds the limit of " + route + " (Rs. " + limit + ")");
        }
        if (amount > r.user.get("balance").getAsDouble()) {
            return StubServer.fail("Insufficient Balance");
        }
        s.credit(r.user, -amount);
        sender.addProperty(route, limit - amount);
        boolean down = !s.find("dmtBanks", "id", beneficiary.get("bankid").getAsString()).get("down").getAsString().isEmpty();
        JsonObject record = new JsonObject();
        record.addProperty("id", s.nextId("DMT"));
        record.addProperty("userid", r.user.get("id").getAsString());
        record.addProperty("date", StubServer.now());
        record.addProperty("mobile", sender.get("mobile").getAsString());
        for (String field : new String[]{"name", "accno", "bank", "ifsc"}) {
            record.add(field, beneficiary.get(field));
        }
        record.addProperty("amount", StubServer.money(amount));
        record.addProperty("mode", r.param("mode"));
        record.addProperty("status", down ? "Pending" : "Success");
        record.addProperty("route", route);
        record.addProperty("ack", s.nextId("ACK"));
        record.addProperty("remark", r.param("remark"));
        s.list("transfers").add(record);
        JsonObject leg = new JsonObject();
        leg.addProperty("orderId", record.get("id").getAsString());
        leg.addProperty("amount", record.get("amount").getAsString());
        leg.addProperty("status", record.get("status").getAsString());
        JsonObject answer = StubServer.ok(down ? "Transfer Pending at the bank" : "Transfer Successful");
        JsonArray data = new JsonArray();
        data.add(leg);
        answer.add("data", data);
        return answer;
    }

    private static Object refund(StubServer s, StubServer.Request r) {
        String userId = r.user.get("id").getAsString();
        if (r.param("mode").equals("check")) {
            JsonArray pending = new JsonArray();
            for (JsonElement e : s.list("transfers")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("userid").getAsString().equals(userId) && t.get("status").getAsString().equals("Pending")) {
                    JsonObject row = t.deepCopy();
                    row.addProperty("reqid", t.get("id").getAsString());
                    pending.add(row);
                }
            }
            JsonObject answer = StubServer.ok("Pending Transactions");
            answer.add("data", pending);
            return answer;
        }
        JsonObject t = s.find("transfers", "id", r.param("reqid"));
        if (t == null || !t.get("userid").getAsString().equals(userId) || !t.get("mobile").getAsString().equals(r.param("mobile"))
                || !t.get("ack").getAsString().equals(r.param("ack"))) {
            return StubServer.fail("Invalid Transaction");
        }
        if (!t.get("status").getAsString().equals("Pending")) {
            return StubServer.fail("Transaction is not pending");
        }
        if (r.param("mode").equals("otp")) {
            s.sendOtp(t.get("id").getAsString());
            return StubServer.ok("OTP sent to " + t.get("mobile").getAsString());
        }
        if (!r.param("mode").equals("refund")) {
            return StubServer.fail("Invalid Mode");
        }
        if (!r.param("otp").equals(s.otps.get(t.get("id").getAsString()))) {
            return StubServer.fail("Invalid OTP");
        }
        s.otps.remove(t.get("id").getAsString());
        t.addProperty("status", "Refunded");
        s.credit(r.user, t.get("amount").getAsDouble());
        JsonObject sender = s.find("dmtSenders", "mobile", t.get("mobile").getAsString());
        String route = t.get("route").getAsString();
        sender.addProperty(route, sender.get(route).getAsInt() + (int) t.get("amount").getAsDouble());
        return StubServer.ok("Refund of Rs. " + t.get("amount").getAsString() + " credited to your wallet");
    }

    /** The receipt page of one of the caller's transfers. */
    private static Object receipt(StubServer s, StubServer.Request r) {
        JsonObject t = s.find("transfers", "id", r.param("reqid"));
        if (t == null || !t.get("userid").getAsString().equals(r.user.get("id").getAsString())) {
            return "<html><body><h3>Receipt not found</h3></body></html>";
        }
        StringBuilder page = new StringBuilder("<html><body><h3>Money Transfer Receipt</h3><table>");
        String[][] rows = {{"Order ID", "id"}, {"Date", "date"}, {"Sender", "mobile"}, {"Beneficiary", "name"},
                {"Account No", "accno"}, {"Bank", "bank"}, {"IFSC", "ifsc"}, {"Mode", "mode"}, {"Amount", "amount"}, {"Status", "status"}};
        for (String[] row : rows) {
            page.append("<tr><td>").append(row[0]).append("</td><td>").append(escape(t.get(row[1]).getAsString())).append("</td></tr>");
        }
        return page.append("</table><p>Printed ").append(escape(r.param("date") + " " + r.param("time"))).append("</p></body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
