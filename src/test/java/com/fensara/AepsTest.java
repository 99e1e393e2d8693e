/*
 * Drives the AEPS screens end to end under Robolectric. Each test signs in, opens a screen, picks
 * a bank through its search dialog, fills the form and plays the RD-service app's answer to the
 * capture intent. Successful runs then follow the started intent to MiniStatementActivity and
 * check its text together with the account, wallet and transaction records on server. Refused runs
 * check the failed dialog and that nothing moved.
 */
package com.fensara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensara.Activity.AEPSActivity2;
import com.fensara.Activity.AEPSDEMO;
import com.fensara.Activity.AEPSRedirectActivity;
import com.fensara.Activity.MiniStatementActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AepsTest extends StubTestBase {

    /**
     * SURESH's account starts at 8200.00 under State Bank of India; MEENA's holds 3150.50 under
     * the bank the HDFC search finds, so MEENA is refused at State Bank of India.
     */
    private static final String SURESH = "234567890123", MEENA = "345678901234";
    /**
     * Spinner positions of the transaction types; capture selects them by index, so they must
     * follow the spinner's item order.
     */
    private static final int BALANCE = 1, WITHDRAW = 2, MINI_STATEMENT = 3;

    /** What an RD-service app answers after a capture with the given result code. */
    private static String pidData(String errCode) {
        // errCode 0 gives errInfo Success and a filled Data element, and any other code gives a
        // timeout errInfo and an empty Data. The DeviceInfo, Skey and Hmac elements are extra
        // content, which PidData's non-strict root lets a parse skip.
        return "<PidData><Resp errCode=\"" + errCode + "\" errInfo=\"" + (errCode.equals("0") ? "Success" : "Capture timed out")
                + "\" fCount=\"1\" fType=\"2\" nmPoints=\"36\" qScore=\"74\"/><DeviceInfo dpId=\"TEST.DP\" rdsId=\"TEST.RD\""
                + " rdsVer=\"1.0\" mi=\"FP01\" mc=\"MIIC\" dc=\"dc-01\"><additional_info><Param name=\"srno\" value=\"7741\"/>"
                + "</additional_info></DeviceInfo><Skey ci=\"20291231\">c2Vzc2lvbg==</Skey><Hmac>aG1hYw==</Hmac>"
                + (errCode.equals("0") ? "<Data type=\"X\">cGlkYmxvY2s=</Data>" : "<Data type=\"X\"></Data>") + "</PidData>";
    }

    /**
     * Runs before each test: signs in as RETAILER, grants fine location and sets a last known GPS
     * fix, so every capture has a position to record.
     */
    @Before
    public void signInWithLocation() {
        signIn(RETAILER);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.07609);
        here.setLongitude(72.877426);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Opens an AEPS screen and picks the bank found by the search through its bank dialog. */
    private <T extends Activity> T open(Class<T> screen, String search) throws Exception {
        T aeps = Robolectric.buildActivity(screen).setup().get();
        aeps.findViewById(R.id.tv_selectBank).performClick();
        // Waits until the latest dialog holds a bankSearch view, rather than assuming the dialog
        // shows at once.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bankSearch) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.bankSearch)).setText(search);
        RecyclerView list = dialog.findViewById(R.id.bank_recycler_view);
        // The list is measured and laid out by hand at 480 by 800 so its filtered rows exist as
        // child views to count and click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Each search must narrow the list to exactly one bank, or the helper fails here.
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        return aeps;
    }

    /** Fills the form, presses capture and plays the RD-service app answering with the PID data. */
    private void capture(Activity aeps, int mode, String aadhaar, String amount, String pid) {
        type(aeps, R.id.et_aathar, aadhaar);
        type(aeps, R.id.et_mobileNum, "9123456780");
        ((Spinner) aeps.findViewById(R.id.TransactionTypeSpinner)).setSelection(mode);
        // Runs queued main-thread work so the selection's callback has fired before the amount is
        // typed.
        shadowOf(Looper.getMainLooper()).idle();
        type(aeps, R.id.et_AepsAmount, amount);
        aeps.findViewById(R.id.btnCapture).performClick();
        Intent rd = shadowOf(aeps).getNextStartedActivityForResult().intent;
        // Pops the same capture intent from the plain started-activity queue, so the receipt
        // lookup and later null checks see only intents started after the capture.
        shadowOf(aeps).getNextStartedActivity();
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", rd.getAction());
        // A plain substring check, so PID_OPTIONS must open its Opts with fCount 1 then fType 2,
        // in that order.
        assertTrue(rd.getStringExtra("PID_OPTIONS").contains("<Opts fCount=\"1\" fType=\"2\""));
        shadowOf(aeps).receiveResult(rd, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", pid));
    }

    /**
     * Waits for MiniStatementActivity to be started, checks that the AEPS screen is finishing,
     * then builds the receipt from that very intent so its extras drive what it shows.
     */
    private MiniStatementActivity receipt(Activity aeps) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(aeps).getNextStartedActivity()) != null);
        assertEquals(MiniStatementActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(aeps.isFinishing());
        return Robolectric.buildActivity(MiniStatementActivity.class, next[0]).setup().get();
    }

    private JsonObject account(String aadhaar) {
        return server.find("aepsAccounts", "aadhaar", aadhaar);
    }

    @Test
    public void withdrawalPaysFromTheAccountIntoTheWalletAndShowsTheReceipt() throws Exception {
        AEPSDEMO aeps = open(AEPSDEMO.class, "State");
        assertEquals("State Bank of India", text(aeps, R.id.tv_selectBank));
        // Withdrawing 1500 from SURESH's 8200.00 leaves 6700.00 in the account, while the RETAILER
        // wallet rises from 5000 to 6500, the full amount.
        capture(aeps, WITHDRAW, SURESH, "1500", pidData("0"));
        MiniStatementActivity receipt = receipt(aeps);
        assertEquals("Withdrawn: Rs. 1500.00", text(receipt, R.id.tv_wdAmount));
        assertEquals("Account Balance: Rs. 6700.00", text(receipt, R.id.tv_balance));
        assertEquals(6700.0, account(SURESH).get("balance").getAsDouble(), 0.001);
        assertEquals(6500.0, server.balance(RETAILER), 0.001);
        assertEquals("WD", server.list("aepsTransactions").get(0).getAsJsonObject().get("type").getAsString());
        // The transaction's location is the fix from signInWithLocation, written as
        // latitude,longitude.
        assertEquals("19.07609,72.877426", server.list("aepsTransactions").get(0).getAsJsonObject().get("location").getAsString());
    }

    @Test
    public void miniStatementOnTheSecondScreenShowsTheAccountsRows() throws Exception {
        AEPSActivity2 aeps = open(AEPSActivity2.class, "hdfc");
        // A mini statement sends an empty amount and moves no money, so the wallet stays at 5000
        // while a transaction is still logged with the location.
        capture(aeps, MINI_STATEMENT, MEENA, "", pidData("0"));
        MiniStatementActivity receipt = receipt(aeps);
        assertEquals("Mini Statement", text(receipt, R.id.tv_txnType));
        LinearLayout rows = receipt.findViewById(R.id.ll_statement);
        // The account's two statement rows each get a narration and an amount view; the second
        // shows a credit of 150.50 as Cr 150.50.
        assertEquals(2, rows.getChildCount());
        assertEquals("Pension credit", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_narration)).getText().toString());
        assertEquals("Cr 150.50", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("19.07609,72.877426", server.list("aepsTransactions").get(0).getAsJsonObject().get("location").getAsString());
        assertEquals(5000.0, server.balance(RETAILER), 0.001);
    }

    @Test
    public void balanceEnquiryShowsTheAccountBalanceAndMovesNothing() throws Exception {
        AEPSDEMO aeps = open(AEPSDEMO.class, "HDFC");
        // Balance enquiry reports MEENA's 3150.50 with two decimals, hides the withdrawn line and
        // leaves both the statement list and the account unchanged.
        capture(aeps, BALANCE, MEENA, "", pidData("0"));
        MiniStatementActivity receipt = receipt(aeps);
        assertEquals("Balance Enquiry", text(receipt, R.id.tv_txnType));
        assertEquals("Account Balance: Rs. 3150.50", text(receipt, R.id.tv_balance));
        assertEquals(View.GONE, receipt.findViewById(R.id.tv_wdAmount).getVisibility());
        assertEquals(0, ((LinearLayout) receipt.findViewById(R.id.ll_statement)).getChildCount());
        assertEquals(3150.5, account(MEENA).get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void refusedTransactionsShowTheFailedDialogAndMoveNothing() throws Exception {
        AEPSDEMO aeps = open(AEPSDEMO.class, "State");
        // Pressing capture on an empty form stops at the Aadhaar check with a toast and starts no
        // RD request.
        aeps.findViewById(R.id.btnCapture).performClick();
        assertEquals("Enter Aathar Number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(aeps).getNextStartedActivityForResult());
        // Each row is mode, Aadhaar, amount, PID errCode and the expected dialog text: an unknown
        // Aadhaar, a withdrawal 0.01 above 8200.00, MEENA at the wrong bank, and a capture whose
        // errInfo is appended to the message.
        for (String[] c : Arrays.asList(
                new String[]{"" + BALANCE, "999988887777", "", "0", "Aadhaar not linked with State Bank of India"},
                new String[]{"" + WITHDRAW, SURESH, "8200.01", "0", "Insufficient balance in account"},
                new String[]{"" + BALANCE, MEENA, "", "0", "Aadhaar not linked with State Bank of India"},
                new String[]{"" + WITHDRAW, SURESH, "100", "720", "Fingerprint capture failed: Capture timed out"})) {
            capture(aeps, Integer.parseInt(c[0]), c[1], c[2], pidData(c[3]));
            assertEquals("Failed", resultStatus());
            assertEquals(c[4], ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_success)).getText().toString());
        }
        assertNull(shadowOf(aeps).getNextStartedActivity());
        assertEquals(8200.0, account(SURESH).get("balance").getAsDouble(), 0.001);
        assertEquals(5000.0, server.balance(RETAILER), 0.001);
        assertEquals(0, server.list("aepsTransactions").size());
    }

    @Test
    public void withoutLocationPermissionTheCaptureAsksForItAndToSwitchLocationOn() {
        // With permission denied and location off, the capture click must request permission and
        // open the location settings instead of the RD capture.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(false);
        AEPSActivity2 aeps = Robolectric.buildActivity(AEPSActivity2.class).setup().get();
        aeps.findViewById(R.id.btnCapture).performClick();
        assertTrue(Arrays.asList(shadowOf(aeps).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        List<String> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(aeps).getNextStartedActivity()) != null; ) {
            started.add(next.getAction());
        }
        assertTrue(started.contains(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        assertFalse(started.contains("in.gov.uidai.rdservice.fp.CAPTURE"));
    }

    @Test
    public void webAepsLoadsItsPageWithTheCredentials() {
        AEPSRedirectActivity web = Robolectric.buildActivity(AEPSRedirectActivity.class).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL must carry RETAILER's username, the password URL-encoded, the userid, the
        // server's token under tokan, and an sid parameter.
        assertTrue(url, url.startsWith("https://service.example/") && url.contains("aeps?username=" + RETAILER + "&password=retail%40123&userid=101&tokan="
                + server.user(RETAILER).get("token").getAsString() + "&sid="));
    }
}
