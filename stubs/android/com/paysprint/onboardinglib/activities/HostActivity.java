// Stand-in for the PaySprint onboarding SDK, which no registry serves (see README).
package com.paysprint.onboardinglib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the PaySprint onboarding SDK's screen (no registry serves the SDK); compiled with the app.
 * It shows nothing and answers at once, as the SDK does when it is done: RESULT_OK with "status",
 * "message" and "response" made from the extras it got (pId, pApiKey, mCode, mobile, lat, lng, firm,
 * email). A missing partner id, key, merchant code or mobile fails.
 */
public class HostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String mobile = in.getStringExtra("mobile");
        boolean ok = notEmpty(in.getStringExtra("pId")) && notEmpty(in.getStringExtra("pApiKey"))
                && notEmpty(in.getStringExtra("mCode")) && notEmpty(mobile);
        Intent result = new Intent();
        result.putExtra("status", ok);
        result.putExtra("response", ok ? 1 : 0);
        result.putExtra("message", ok ? "Onboarding submitted for " + in.getStringExtra("firm") + " ("
                + in.getStringExtra("mCode") + "), mobile " + mobile + ", email " + in.getStringExtra("email")
                : "Merchant details missing");
        setResult(RESULT_OK, result);
        finish();
    }

    private static boolean notEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
