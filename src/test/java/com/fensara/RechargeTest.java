/*
 * Exercises the prepaid and postpaid recharge screens for a retailer who is signed in before each
 * test, checking both what the screen shows and what the stub server recorded, including the
 * wallet balance. prepaidWithFetchedNetwork types a number, taps the fetch-network button and
 * waits until that button's label changes, and it keeps the ActivityController so a later step can
 * pause and resume the same screen. Recharges are finished through confirm and resultStatus from
 * StubTestBase, which tap the confirmation dialog and then read the status text of the result
 * dialog. The nested Contacts provider answers the queries made by the contact-picker test.
 */
package com.fensara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fensara.Activity.PlanWebview;
import com.fensara.Activity.PostpaidActivity;
import com.fensara.Activity.PrepaidActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class RechargeTest extends StubTestBase {

    @Before
    public void signInRetailer() {
        signIn(RETAILER);
    }

    /**
     * Set by prepaidWithFetchedNetwork so that aPlanPickedFillsTheAmount can cycle the same
     * prepaid screen through pause and resume; it stays null until that helper runs.
     */
    private ActivityController<PrepaidActivityNew> controller;

    private PrepaidActivityNew prepaidWithFetchedNetwork(String number) throws Exception {
        controller = Robolectric.buildActivity(PrepaidActivityNew.class).setup();
        PrepaidActivityNew prepaid = controller.get();
        type(prepaid, R.id.et_prepaidNum, number);
        prepaid.findViewById(R.id.fetchNW_normal).performClick();
        // The fetch button's own text becomes the operator name once the lookup answers, so any
        // label other than the initial one marks the lookup as done.
        waitFor(() -> !text(prepaid, R.id.fetchNW_normal).equals("Fetch Network"));
        return prepaid;
    }

    @Test
    public void prepaidRechargeWithFetchedNetworkDebitsTheWallet() throws Exception {
        PrepaidActivityNew prepaid = prepaidWithFetchedNetwork("9876500001");
        assertEquals("Airtel", text(prepaid, R.id.fetchNW_normal));
        type(prepaid, R.id.prepaid_amt, "199");
        prepaid.findViewById(R.id.btn_prepaid_recharge).performClick();
        confirm();
        assertEquals("Success", resultStatus());
        // The retailer starts at 5000, which the failure test shows unchanged, so a recharge of
        // 199 leaves 5000 - 199 = 4801; the delta absorbs floating-point rounding.
        assertEquals(4801.0, server.balance(RETAILER), 0.001);
        assertEquals("Airtel", server.list("recharges").get(0).getAsJsonObject().get("operator").getAsString());
    }

    @Test
    public void aRechargeAboveTheBalanceFailsAndLeavesTheWallet() throws Exception {
        PrepaidActivityNew prepaid = prepaidWithFetchedNetwork("7012500002");
        // 5000.01 is 0.01 above the starting balance, so the stub refuses the recharge and the
        // balance stays at 5000.
        type(prepaid, R.id.prepaid_amt, "5000.01");
        prepaid.findViewById(R.id.btn_prepaid_recharge).performClick();
        confirm();
        assertEquals("Failed", resultStatus());
        assertEquals(5000.0, server.balance(RETAILER), 0.001);
    }

    @Test
    public void anEmptyOrShortNumberIsRefused() {
        PrepaidActivityNew prepaid = Robolectric.buildActivity(PrepaidActivityNew.class).setup().get();
        // With the number field empty the tap is refused before any dialog; a five-digit number
        // then draws a different message, so the screen checks length as well as emptiness.
        prepaid.findViewById(R.id.btn_prepaid_recharge).performClick();
        assertEquals("Please Enter Number", ShadowToast.getTextOfLatestToast());
        type(prepaid, R.id.et_prepaidNum, "98765");
        prepaid.findViewById(R.id.btn_prepaid_recharge).performClick();
        assertEquals("Please Valid Number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlanPickedFillsTheAmount() throws Exception {
        PrepaidActivityNew prepaid = prepaidWithFetchedNetwork("7012500003");
        prepaid.findViewById(R.id.offerPlans).performClick();
        Intent plans = shadowOf(prepaid).getNextStartedActivity();
        assertEquals(PlanWebview.class.getName(), plans.getComponent().getClassName());
        PlanWebview planScreen = Robolectric.buildActivity(PlanWebview.class, plans).setup().get();
        RecyclerView list = planScreen.findViewById(R.id.plan_recycler_view);
        // Waits for the adapter and two laid-out rows; clicking the second row must hand its
        // amount back and finish the plan screen.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        assertTrue(planScreen.isFinishing());
        // The amount reaches the prepaid field only when the screen comes back to the front, so
        // pausing and resuming the kept controller mimics returning from the plan screen.
        controller.pause().resume();
        assertEquals("666", text(prepaid, R.id.prepaid_amt));
    }

    @Test
    public void postpaidRechargeWithTheOperatorFromTheSpinner() throws Exception {
        PostpaidActivity postpaid = Robolectric.buildActivity(PostpaidActivity.class).setup().get();
        type(postpaid, R.id.et_postpaidNum, "9444500004");
        type(postpaid, R.id.et_PostPaidAmt, "650");
        postpaid.findViewById(R.id.btn_postpaid_recharge).performClick();
        // A number and an amount alone are refused until an operator is chosen in the spinner.
        assertEquals("Please Select Operator", ShadowToast.getTextOfLatestToast());
        Spinner spinner = postpaid.findViewById(R.id.spinner_postpaid_operator);
        spinner.setSelection(2);
        // The spinner's item-selected callback is posted to the main looper, so idling it lets the
        // screen record the operator at index 2 before the next tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        postpaid.findViewById(R.id.btn_postpaid_recharge).performClick();
        confirm();
        assertEquals("Success", resultStatus());
        assertEquals(4350.0, server.balance(RETAILER), 0.001);
        assertEquals("BSNL Postpaid", server.list("recharges").get(0).getAsJsonObject().get("operator").getAsString());
    }

    /** Plays the contacts provider: one contact with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Paths under /contacts answer one contact row with id 7 and a has-phone value of 1;
            // any other path gets a single phone row, whatever the selection or arguments.
            if (uri.getPath().startsWith("/contacts")) {
                MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                contact.addRow(new Object[]{"7", "Asha", "1"});
                return contact;
            }
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DATA1});
            // The number carries a +91 prefix and spaces, so the test's final check of ten plain
            // digits shows the screen strips both.
            phones.addRow(new Object[]{"+91 98220 12345"});
            return phones;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; the write and type methods below do
            // nothing and return null or 0.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aNumberPickedFromContactsFillsTheNumber() {
        // Registers Contacts under the contacts authority so the screen's queries reach it, and
        // grants READ_CONTACTS so the permission check passes.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PrepaidActivityNew prepaid = Robolectric.buildActivity(PrepaidActivityNew.class).setup().get();
        prepaid.findViewById(R.id.imv_contactPrepaidNormal).performClick();
        Intent pick = shadowOf(prepaid).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns a pick result whose data URI ends in 7, the id carried by the provider's only
        // contact row.
        shadowOf(prepaid).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("9822012345", text(prepaid, R.id.et_prepaidNum));
    }
}
