/*
 * Drives each bill-payment screen through Robolectric against the test server, signed in as the
 * retailer, and checks the result dialog, the wallet and the stored recharge after a payment. The
 * open and choose helpers follow the user's path: the bill screen is set up, its operator field is
 * tapped, OperatorDisplayActivity is built from the intent that tap recorded, the operator row is
 * clicked, and the bill screen is paused and resumed. The controller field links the two helpers,
 * so choose must come after open for the same screen. Other tests cover an unreachable server,
 * bill fetching, a screen with no operator chosen, and an operator that hides bill fetch.
 */
package com.fensara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fensara.Activity.BroadBandActivity;
import com.fensara.Activity.CableTvActivity;
import com.fensara.Activity.ElectricityActivity;
import com.fensara.Activity.FastagActivity;
import com.fensara.Activity.GasActivity;
import com.fensara.Activity.LandLineActivity;
import com.fensara.Activity.LoginActivity;
import com.fensara.Activity.OperatorDisplayActivity;
import com.fensara.Activity.WaterBillActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BillTest extends StubTestBase {

    /**
     * Every test here runs as the retailer, and the payment tests expect that wallet to start at
     * 5000.
     */
    @Before
    public void signInRetailer() {
        signIn(RETAILER);
    }

    /**
     * Holds the controller of the screen most recently built by open; choose pauses and resumes
     * it, so choosing again on an earlier screen would cycle the wrong activity.
     */
    private ActivityController<? extends Activity> controller;

    /** Opens the bill screen and chooses the operator in OperatorDisplayActivity as the user does. */
    private <T extends Activity> T open(Class<T> screen, String operator) throws Exception {
        // setup() runs create, start and resume, so the operator field can be clicked straight
        // away.
        ActivityController<T> c = Robolectric.buildActivity(screen).setup();
        controller = c;
        choose(c.get(), operator);
        return c.get();
    }

    private void choose(Activity screen, String operator) throws Exception {
        screen.findViewById(R.id.tv_selectOperator).performClick();
        // The click only records the intent in the shadow, and nothing starts until the test
        // builds the list screen from it on the next line.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        OperatorDisplayActivity display = Robolectric.buildActivity(OperatorDisplayActivity.class, intent).setup().get();
        ListView list = display.findViewById(R.id.lv_operators);
        // The operator list fills after the server answers, so the adapter is absent at first.
        waitFor(() -> list.getAdapter() != null);
        // Scans the rows in order for an item equal to the operator string and stops at the first
        // match; the loop has no bound of its own, so the label must be present in the list.
        int i = 0;
        while (!list.getAdapter().getItem(i).equals(operator)) {
            i++;
        }
        // performItemClick needs the row view, the position and an id, and the position is passed
        // as the id as well.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // Picking an operator is expected to close the list screen.
        assertTrue(display.isFinishing());
        // Pausing and resuming the bill screen replays the return from the list, so on resume it
        // can show the pick that the next assertion in pays checks.
        controller.pause().resume();
    }

    /**
     * Clicks the button and then calls confirm from the base class, so any confirmation the screen
     * raises is answered in the same step.
     */
    private static void tap(Activity screen, int button) {
        screen.findViewById(button).performClick();
        confirm();
    }

    /** Pays a bill from the screen and checks the result dialog, the wallet and the record. */
    private void pays(Class<? extends Activity> screen, String operator, String service, String amount) throws Exception {
        // The wallet is expected to fall by the amount, for example 5000 - 480 = 4520.0. The
        // message is matched against the amount with .00 appended, so callers pass whole rupees
        // with no decimals.
        Activity bill = open(screen, operator);
        assertEquals(operator, text(bill, R.id.tv_selectOperator));
        type(bill, R.id.et_serviceNo, service);
        type(bill, R.id.et_phone, "9800011111");
        type(bill, R.id.et_Amount, amount);
        tap(bill, R.id.btn_submit);
        assertEquals("Success", resultStatus());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_success);
        assertTrue(message.getText().toString().startsWith("Bill payment of Rs. " + amount + ".00 to " + service));
        assertEquals(5000 - Double.parseDouble(amount), server.balance(RETAILER), 0.001);
        // The payment is expected to be the first recharge stored in this test; the service number
        // is stored under mobile and the customer phone under cmobile.
        JsonObject record = server.list("recharges").get(0).getAsJsonObject();
        assertEquals(operator, record.get("operator").getAsString());
        assertEquals(service, record.get("mobile").getAsString());
        assertEquals("9800011111", record.get("cmobile").getAsString());
    }

    @Test
    public void electricityBillIsPaid() throws Exception {
        pays(ElectricityActivity.class, "Tata Power Mumbai", "900011112222", "480");
    }

    @Test
    public void fastagIsRecharged() throws Exception {
        pays(FastagActivity.class, "ICICI Bank FASTag", "MH12AB1234", "500");
    }

    @Test
    public void gasBillIsPaid() throws Exception {
        pays(GasActivity.class, "Mahanagar Gas", "500123456", "642");
    }

    @Test
    public void landlineBillIsPaid() throws Exception {
        pays(LandLineActivity.class, "BSNL Landline", "02224567890", "799");
    }

    @Test
    public void broadbandBillIsPaid() throws Exception {
        pays(BroadBandActivity.class, "Hathway Broadband", "HB445566", "699");
    }

    @Test
    public void cableTvBillIsPaid() throws Exception {
        pays(CableTvActivity.class, "Den Cable", "DEN1234", "300");
    }

    @Test
    public void waterBillIsPaid() throws Exception {
        pays(WaterBillActivity.class, "Delhi Jal Board", "2013456789", "415");
    }

    /**
     * All seven screens are opened and filled while the server is still up, because choosing an
     * operator needs the operator list from it. Only then is the server stopped, so that each
     * submit fails.
     */
    @Test
    public void aPaymentThatCannotReachTheServerSaysSoOnEveryBillScreen() throws Exception {
        Class<?>[] screens = {ElectricityActivity.class, FastagActivity.class, GasActivity.class, LandLineActivity.class,
                BroadBandActivity.class, CableTvActivity.class, WaterBillActivity.class};
        String[] operators = {"Tata Power Mumbai", "ICICI Bank FASTag", "Mahanagar Gas", "BSNL Landline", "Hathway Broadband", "Den Cable", "Delhi Jal Board"};
        Activity[] bills = new Activity[screens.length];
        for (int i = 0; i < screens.length; i++) {
            bills[i] = open(screens[i].asSubclass(Activity.class), operators[i]);
            type(bills[i], R.id.et_serviceNo, "900011112222");
            type(bills[i], R.id.et_Amount, "100");
        }
        server.stop();
        for (Activity bill : bills) {
            // Clearing toasts first stops the previous screen's toast from satisfying this
            // screen's wait.
            ShadowToast.reset();
            tap(bill, R.id.btn_submit);
            waitFor(() -> "Connection Error".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /**
     * A fetched bill fills the amount field with 1245.00, and paying it leaves 5000 - 1245 = 3755.
     * Checking the same number again then reports nothing due and hides the account details.
     */
    @Test
    public void checkBillShowsTheBillAndAPaidBillIsNoLongerDue() throws Exception {
        ElectricityActivity bill = open(ElectricityActivity.class, "MSEDCL Maharashtra");
        type(bill, R.id.et_serviceNo, "170012345678");
        tap(bill, R.id.checkBill);
        View details = bill.findViewById(R.id.ll_accountDetails);
        waitFor(() -> details.getVisibility() == View.VISIBLE);
        assertEquals("Customer Name : Suresh Patil", text(bill, R.id.tv_customerName));
        assertEquals("Due Date : 2026-12-20", text(bill, R.id.tvDueDate));
        assertEquals("1245.00", text(bill, R.id.et_Amount));
        tap(bill, R.id.btn_submit);
        assertEquals("Success", resultStatus());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(3755.0, server.balance(RETAILER), 0.001);
        type(bill, R.id.et_serviceNo, "170012345678");
        tap(bill, R.id.checkBill);
        waitFor(() -> "No bill due for 170012345678".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, details.getVisibility());
    }

    /**
     * A number the server does not know shows the server's text in a toast and leaves the details
     * hidden.
     */
    @Test
    public void anUnknownServiceNumberShowsTheServersMessage() throws Exception {
        LandLineActivity bill = open(LandLineActivity.class, "BSNL Landline");
        type(bill, R.id.et_serviceNo, "02200000000");
        tap(bill, R.id.checkBill);
        waitFor(() -> "No bill found for 02200000000".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, bill.findViewById(R.id.ll_accountDetails).getVisibility());
    }

    /**
     * The screen is built directly rather than through open, so no operator is ever picked. The
     * first assertion pins LoginActivity's static preferences to the application's mypref file.
     */
    @Test
    public void aBillScreenOpenedFirstRefusesPayingWithNoOperator() {
        assertSame(RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE), LoginActivity.sharedpreferences);
        GasActivity bill = Robolectric.buildActivity(GasActivity.class).setup().get();
        type(bill, R.id.et_serviceNo, "500123456");
        type(bill, R.id.et_Amount, "642");
        bill.findViewById(R.id.btn_submit).performClick();
        // Idling the main looper lets the snackbar be attached before it is looked up in the decor
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = bill.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Please Select Operator Type", snackbar.getText().toString());
        // An unchanged wallet and an empty recharge list show that the refusal happens before any
        // request is sent.
        assertEquals(5000.0, server.balance(RETAILER), 0.001);
        assertEquals(0, server.list("recharges").size());
    }

    /**
     * The fields follow the chosen operator. One without bill fetch hides Check Bill and the phone
     * field and changes the service number hint. Choosing a fetch-capable operator on the same
     * screen brings both back and sets its own hint.
     */
    @Test
    public void anOperatorWithoutBillFetchHidesCheckBillAndItsLabelIsTheHint() throws Exception {
        FastagActivity bill = open(FastagActivity.class, "Axis Bank FASTag");
        assertEquals(View.GONE, bill.findViewById(R.id.checkBill).getVisibility());
        assertEquals(View.GONE, bill.findViewById(R.id.et_phone).getVisibility());
        assertEquals("Registered Mobile Number", ((TextView) bill.findViewById(R.id.et_serviceNo)).getHint().toString());
        choose(bill, "ICICI Bank FASTag");
        assertEquals(View.VISIBLE, bill.findViewById(R.id.checkBill).getVisibility());
        assertEquals(View.VISIBLE, bill.findViewById(R.id.et_phone).getVisibility());
        assertEquals("Vehicle Number", ((TextView) bill.findViewById(R.id.et_serviceNo)).getHint().toString());
    }
}
