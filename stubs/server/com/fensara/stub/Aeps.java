// Backend stub: part of a stand-in for the app's backend, which can't be had here (see StubServer and README).
package com.fensara.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stub's AEPS and mATM paths: the AEPS bank lists (aepsbank_ipay, aeps_bank_paysprint), the
 * fingerprint transactions (aeps_ipay, aeps_pays: balance, withdrawal, mini statement on the Aadhaar
 * accounts of "aepsAccounts", kept in "aepsTransactions"), the mATM onboarding check and the mATM
 * balance enquiry (the merchants of "matmMerchants", enquiries kept in "matmTransactions").
 */
class Aeps {

    private static final Pattern ERR_CODE = Pattern.compile("<Resp[^>]*\\berrCode=\"([^\"]*)\"");
    private static final Pattern ERR_INFO = Pattern.compile("<Resp[^>]*\\berrInfo=\"([^\"]*)\"");
    private static final Pattern DATA = Pattern.compile("<Data[^>]*>([^<]+)</Data>");

    static void register(StubServer s) {
        s.openRoute("aepsbank_ipay", r -> {
            JsonObject answer = StubServer.ok("Banks");
            answer.add("data", s.list("aepsBanks"));
            return answer;
        });
        s.openRoute("aeps_bank_paysprint", r -> {
            JsonArray banks = new JsonArray();
            for (int i = 0; i < s.list("aepsBanks").size(); i++) {
                JsonObject bank = s.list("aepsBanks").get(i).getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("bankName", bank.get("name").getAsString());
                row.addProperty("iinno", bank.get("iin").getAsString());
                banks.add(row);
            }
            JsonObject list = new JsonObject();
            list.add("data", banks);
            JsonObject answer = StubServer.ok("Banks");
            answer.add("banklist", list);
            return answer;
        });
        s.route("aeps_ipay", r -> transaction(s, r));
        s.route("aeps_pays", r -> transaction(s, r));
        s.route("aeps_onboardcheck_paysprint.php", r -> {
            JsonObject merchant = s.find("matmMerchants", "userid", r.user.get("id").getAsString());
            boolean onboarded = merchant != null && merchant.get("onboarded").getAsBoolean();
            JsonObject answer = StubServer.ok(onboarded ? "Onboarded" : "Not onboarded");
            answer.addProperty("onboard", onboarded ? "1" : "0");
            answer.addProperty("mobile", merchant != null ? merchant.get("mobile").getAsString() : r.user.get("mobile").getAsString());
            answer.addProperty("email", merchant != null ? merchant.get("email").getAsString() : "");
            answer.addProperty("firm", merchant != null ? merchant.get("firm").getAsString() : r.user.get("name").getAsString());
            answer.addProperty("tid", onboarded ? merchant.get("tid").getAsString() : "");
            return answer;
        });
        s.route("matm_status.php", r -> {
            JsonObject merchant = s.find("matmMerchants", "userid", r.user.get("id").getAsString());
            if (merchant == null || !merchant.get("onboarded").getAsBoolean()) {
                return StubServer.fail("mATM not activated, please complete onboarding");
            }
            if (!merchant.get("tid").getAsString().equals(r.param("tid"))) {
                return StubServer.fail("Invalid Terminal ID");
            }
            if (r.param("refno").isEmpty() || s.find("matmTransactions", "refno", r.param("refno")) != null) {
                return StubServer.fail("Invalid or duplicate Reference Number");
            }
            JsonObject record = new JsonObject();
            record.addProperty("id", s.nextId("RRN"));
            record.addProperty("refno", r.param("refno"));
            record.addProperty("userid", r.user.get("id").getAsString());
            record.addProperty("date", StubServer.now());
            record.addProperty("type", "Balance Enquiry");
            record.addProperty("cardnumber", merchant.get("cardnumber").getAsString());
            record.addProperty("bank", merchant.get("bankname").getAsString());
            record.addProperty("amount", "0.00");
            record.addProperty("balance", StubServer.money(merchant.get("cardbalance").getAsDouble()));
            record.addProperty("status", "Success");
            s.list("matmTransactions").add(record);
            JsonObject answer = StubServer.ok("Balance Enquiry Successful");
            answer.addProperty("transamount", "0.00");
            answer.addProperty("balanceamount", record.get("balance").getAsString());
            answer.addProperty("bankrrn", record.get("id").getAsString());
            answer.addProperty("datetime", record.get("date").getAsString());
            answer.addProperty("transtype", "Balance Enquiry");
            answer.addProperty("cardnumber", record.get("cardnumber").getAsString());
            answer.addProperty("cardtype", merchant.get("cardtype").getAsString());
            answer.addProperty("bankname", record.get("bank").getAsString());
            return answer;
        });
    }

    /** BE answers the account's balance, WD moves money from the account to the retailer's wallet, MS answers the last entries. */
    private static Object transaction(StubServer s, StubServer.Request r) {
        String type = r.param("transactiontype");
        if (!type.matches("BE|WD|MS")) {
            return StubServer.fail("Invalid Transaction Type");
        }
        JsonObject bank = s.find("aepsBanks", "iin", r.param("bankid"));
        if (bank == null) {
            return StubServer.fail("Invalid Bank");
        }
        if (!r.param("adhaarnumber").matches("\\d{12}") || !r.param("mobile").matches("\\d{10}")) {
            return StubServer.fail("Invalid Aadhaar or Mobile Number");
        }
        String pid = fingerData(r.body);
        Matcher code = ERR_CODE.matcher(pid);
        // The fingerprint is accepted whenever the PID block's Resp errCode is "0" and it has a
        // Data element. The biometric in Data is never decrypted or matched. A real AEPS
        // transaction has the fingerprint checked against the Aadhaar record by UIDAI before the
        // bank answers.
        if (!code.find() || !code.group(1).equals("0") || !DATA.matcher(pid).find()) {
            Matcher info = ERR_INFO.matcher(pid);
            return StubServer.fail("Fingerprint capture failed" + (info.find() ? ": " + info.group(1) : ""));
        }
        JsonObject account = null;
        for (int i = 0; i < s.list("aepsAccounts").size(); i++) {
            JsonObject a = s.list("aepsAccounts").get(i).getAsJsonObject();
            if (a.get("aadhaar").getAsString().equals(r.param("adhaarnumber")) && a.get("iin").getAsString().equals(bank.get("iin").getAsString())) {
                account = a;
            }
        }
        if (account == null) {
            return StubServer.fail("Aadhaar not linked with " + bank.get("name").getAsString());
        }
        double amount = 0;
        if (type.equals("WD")) {
            amount = StubServer.amount(r.param("amount"));
            if (amount < 0 || amount > 10000) {
                return StubServer.fail("Invalid Amount (Rs. 1 to 10000)");
            }
            if (amount > account.get("balance").getAsDouble()) {
                return StubServer.fail("Insufficient balance in account");
            }
            account.addProperty("balance", Math.round((account.get("balance").getAsDouble() - amount) * 100) / 100.0);
            s.credit(r.user, amount);
            JsonObject entry = new JsonObject();
            entry.addProperty("date", StubServer.now().substring(0, 10));
            entry.addProperty("narration", "AEPS Cash Withdrawal");
            entry.addProperty("txnType", "Dr");
            entry.addProperty("amount", StubServer.money(amount));
            account.getAsJsonArray("statement").add(entry);
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", s.nextId("AE"));
        record.addProperty("userid", r.user.get("id").getAsString());
        record.addProperty("date", StubServer.now());
        record.addProperty("aadhaar", "XXXXXXXX" + r.param("adhaarnumber").substring(8));
        record.addProperty("mobile", r.param("mobile"));
        record.addProperty("location", r.param("latitude") + "," + r.param("longitude"));
        record.addProperty("bank", bank.get("name").getAsString());
        record.addProperty("type", type);
        record.addProperty("amount", StubServer.money(amount));
        record.addProperty("status", "Success");
        s.list("aepsTransactions").add(record);

        String balance = StubServer.money(account.get("balance").getAsDouble());
        JsonObject answer = StubServer.ok(type.equals("WD") ? "Withdrawal of Rs. " + StubServer.money(amount) + " successful"
                : type.equals("MS") ? "Mini Statement" : "Balance Enquiry successful");
        answer.addProperty("ttype", type);
        answer.addProperty("txnid", record.get("id").getAsString());
        answer.addProperty("balance", balance);
        answer.addProperty("withdrawamount", StubServer.money(amount));
        JsonArray statement = new JsonArray();
        JsonArray entries = account.getAsJsonArray("statement");
        if (type.equals("MS")) {
            for (int i = Math.max(0, entries.size() - 5); i < entries.size(); i++) {
                statement.add(entries.get(i));
            }
        }
        answer.add("statement", statement);
        return answer;
    }

    /** The "fingerdata" part of the multipart body (the RD service's PID_DATA), "" when absent. */
    private static String fingerData(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        int name = text.indexOf("name=\"fingerdata\"");
        if (name < 0) {
            return "";
        }
        int start = text.indexOf("\r\n\r\n", name);
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int end = text.indexOf("\r\n" + boundary, start);
        return start < 0 || end < 0 ? "" : text.substring(start + 4, end);
    }
}
