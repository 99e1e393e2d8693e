// Backend stub: part of a stand-in for the app's backend, which can't be had here (see StubServer and README).
package com.fensara.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The stub's reports: the caller's recharges, DMT transfers and wallet moves between two dates, from the
 * records the other paths keep, and the web report pages (HTML tables of the same records).
 */
class Reports {

    static void register(StubServer s) {
        s.route("rechargeHistory", r -> {
            JsonArray rows = rows(s, "recharges", r, o -> mine(o, "userid", r) && searched(o, "id", r.param("rcid")));
            JsonObject answer = new JsonObject();
            answer.addProperty("statusReport", rows.size() > 0 ? "Success" : "No Data");
            answer.add("report", rows);
            return answer;
        });
        s.route("dmr_report", r -> answer(rows(s, "transfers", r, o -> mine(o, "userid", r) && searched(o, "accno", r.param("acc_no"))), "dmrreport"));
        s.route("balanceupdate_report", r ->
                answer(rows(s, "balanceTransfers", r, o -> (mine(o, "from", r) || mine(o, "to", r)) && searched(o, "id", r.param("reqid"))), "report"));
        s.route("aeps_report", r -> page("AEPS Report", s.list("aepsTransactions"), o -> mine(o, "userid", r)));
        s.route("matm_report", r -> page("mATM Report", s.list("matmTransactions"), o -> mine(o, "userid", r)));
        s.route("payment_request_report", r -> page("Payment Request Report", s.list("paymentRequests"), o -> mine(o, "userid", r)));
        s.route("collection_report", r -> page("Collection Report", s.list("balanceTransfers"),
                o -> o.get("type").getAsString().equals("Collection") && (mine(o, "from", r) || mine(o, "to", r))));
    }

    private static boolean mine(JsonObject record, String field, StubServer.Request r) {
        return record.get(field).getAsString().equals(r.user.get("id").getAsString());
    }

    /** True when nothing is searched for or the record's field is the searched value. */
    private static boolean searched(JsonObject record, String field, String search) {
        return search.isEmpty() || record.get(field).getAsString().equals(search);
    }

    /** The records of a list that the predicate keeps, dated from "from" to "to" (yyyy-MM-dd). */
    private static JsonArray rows(StubServer s, String list, StubServer.Request r, Predicate<JsonObject> keep) {
        LocalDate from = date(r.param("from"));
        LocalDate to = date(r.param("to"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.list(list)) {
            JsonObject o = e.getAsJsonObject();
            LocalDate day = LocalDate.parse(o.get("date").getAsString().substring(0, 10));
            if (keep.test(o) && !day.isBefore(from) && !day.isAfter(to)) {
                rows.add(o);
            }
        }
        return rows;
    }

    private static LocalDate date(String text) {
        return LocalDate.parse(text);
    }

    private static JsonObject answer(JsonArray rows, String field) {
        JsonObject answer = rows.size() > 0 ? StubServer.ok("Report") : StubServer.fail("No Data");
        answer.add(field, rows);
        return answer;
    }

    private static String page(String title, JsonArray list, Predicate<JsonObject> keep) {
        StringBuilder html = new StringBuilder("<html><body><h3>" + title + "</h3><table border=\"1\">");
        int count = 0;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (keep.test(o)) {
                count++;
                html.append("<tr>");
                for (Map.Entry<String, JsonElement> field : o.entrySet()) {
                    html.append("<td>").append(field.getValue().getAsString().replace("<", "&lt;")).append("</td>");
                }
                html.append("</tr>");
            }
        }
        return html.append("</table>").append(count == 0 ? "<p>No Data</p>" : "").append("</body></html>").toString();
    }
}
