/*
 * Drives the retailer dashboard's mATM tile through Robolectric against the stub server started
 * for each test. tapMatm signs in, clicks the tile labelled mATM and waits for the activity the
 * dashboard starts, and each test checks which screen that is. The stub's merchant record for user
 * 101 picks the branch: without the onboarded flag the onboarding screen opens and hands the
 * stored profile to the SDK's HostActivity, and with the flag set the result screen shows a
 * balance enquiry and the transaction the stub recorded.
 */
package com.fensara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fensara.Activity.LoginActivity;
import com.fensara.Activity.MATMOnBoardPaySprintActivity;
import com.fensara.Activity.MATMResultActivity;
import com.fensara.Activity.MainActivity;
import com.google.gson.JsonObject;
import com.paysprint.onboardinglib.activities.HostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MatmTest extends StubTestBase {

    /** Signs the retailer in, taps the dashboard's mATM tile and answers the screen it opens. */
    private Intent tapMatm() throws Exception {
        signIn(RETAILER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout tiles = main.findViewById(R.id.ll_tiles);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            // Every child of ll_tiles is cast to Button, so the dashboard must hold only buttons
            // here; the loop keeps going after a match and clicks every tile with this text.
            if (((Button) tiles.getChildAt(i)).getText().toString().equals("mATM")) {
                tiles.getChildAt(i).performClick();
            }
        }
        Intent[] next = new Intent[1];
        // The dashboard starts the next screen only after its own work answers, so the intent is
        // polled for; the one-slot array lets the lambda keep it, since a lambda cannot assign a
        // local variable.
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aUserNotOnboardedIsHandedToTheOnboardingWithTheStoredProfile() throws Exception {
        Intent next = tapMatm();
        assertEquals(MATMOnBoardPaySprintActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ravi Mobile Point", LoginActivity.sharedpreferences.getString("matmpaysprintfirm", ""));
        MATMOnBoardPaySprintActivity onboard = Robolectric.buildActivity(MATMOnBoardPaySprintActivity.class, next).setup().get();
        Intent sdk = shadowOf(onboard).getNextStartedActivityForResult().intent;
        assertEquals(HostActivity.class.getName(), sdk.getComponent().getClassName());
        assertEquals("AES000101", sdk.getStringExtra("mCode"));
        assertEquals("Ravi Mobile Point", sdk.getStringExtra("firm"));
        assertEquals("ravi.kumar@example.com", sdk.getStringExtra("email"));
        HostActivity host = Robolectric.buildActivity(HostActivity.class, sdk).setup().get();
        // Hands the host's result code and data back to the onboarding screen as the SDK's answer,
        // which leads it to show the summary toast and finish.
        shadowOf(onboard).receiveResult(sdk, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());
        assertEquals("Onboarding submitted for Ravi Mobile Point (AES000101), mobile 9876543210, email ravi.kumar@example.com",
                ShadowToast.getTextOfLatestToast());
        assertTrue(onboard.isFinishing());
    }

    @Test
    public void anOnboardedUsersTileShowsTheCardBalanceEnquiry() throws Exception {
        JsonObject merchant = server.find("matmMerchants", "userid", "101");
        // Sets the onboarded flag on the stub's merchant record for user 101 before the tap, so
        // the dashboard takes the result branch instead of onboarding.
        merchant.addProperty("onboarded", true);
        Intent next = tapMatm();
        assertEquals(MATMResultActivity.class.getName(), next.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(MATMResultActivity.class, next).setup().get();
        assertEquals(":  15420.75", text(result, R.id.tv_BalAmount));
        assertEquals(":  XXXX XXXX XXXX 4821", text(result, R.id.tv_cardNumber));
        assertEquals(":  State Bank of India", text(result, R.id.tv_BankName));
        assertEquals(":  Success", text(result, R.id.tv_status));
        assertEquals(":  RuPay Debit", text(result, R.id.tv_cardType));
        // The RRN shown must equal the id of the first stored mATM transaction, and its refno is
        // checked only for the MATM prefix, because the test fixes neither value.
        JsonObject record = server.list("matmTransactions").get(0).getAsJsonObject();
        assertEquals(":  " + record.get("id").getAsString(), text(result, R.id.tv_bankRRN));
        assertTrue(record.get("refno").getAsString().startsWith("MATM"));
    }
}
