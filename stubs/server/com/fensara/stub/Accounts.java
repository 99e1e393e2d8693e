// Backend stub: part of a stand-in for the app's backend, which can't be had here (see StubServer and README).
package com.fensara.stub;

import com.google.gson.JsonObject;

/** The stub's company bank accounts and payment modes (bank_account), which the wallet screens and BankDetailsActivity list. */
class Accounts {

    static void register(StubServer s) {
        s.route("bank_account", r -> {
            JsonObject answer = StubServer.ok("Bank Accounts");
            answer.add("report", s.list("companyBanks"));
            answer.add("payment", s.list("paymentModes"));
            return answer;
        });
    }
}
