/*
 * Exercises the DMR money-transfer screens against the test server as the retailer. Checking a
 * sender's mobile on MoneyTransferActivity leads to the accounts screen for a known sender, or to
 * registration for a new one. checkSender returns the intent that the check screen started, and
 * each test builds the next screen from it by hand. Row text is read from the laid-out children of
 * a RecyclerView, so tests first wait for the expected child count.
 */
package com.fensara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensara.Activity.AddUserDMRActivity;
import com.fensara.Activity.BankDetailsActivity;
import com.fensara.Activity.MoneyTransferActivity;
import com.fensara.Activity.UserAccountDetails;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DmrTest extends StubTestBase {

    @Before
    public void signInRetailer() {
        signIn(RETAILER);
    }

    /** Checks the sender on MoneyTransferActivity and answers the screen it opens. */
    private Intent checkSender(String mobile) throws Exception {
        // The check goes through a confirmation and then a server reply, so the next screen's
        // intent appears only later.
        MoneyTransferActivity check = Robolectric.buildActivity(MoneyTransferActivity.class).setup().get();
        type(check, R.id.et_CheckUser, mobile);
        check.findViewById(R.id.btn_checkUser).performClick();
        confirm();
        // A one-slot array lets the lambda store the intent it polls for, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(check).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Reads by child index, which matches the adapter position only while the list is unscrolled
     * and every row is laid out.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * The known sender is expected to have two accounts. The second row's bank and account number
     * are checked, and the static mUserID is expected to hold 101 once the screen has loaded.
     */
    @Test
    public void aRegisteredSenderOpensTheirAccounts() throws Exception {
        Intent next = checkSender("9988776655");
        assertEquals(UserAccountDetails.class.getName(), next.getComponent().getClassName());
        UserAccountDetails accounts = Robolectric.buildActivity(UserAccountDetails.class, next).setup().get();
        RecyclerView list = accounts.findViewById(R.id.rv_userAccounts);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Axis Bank", row(list, 1, R.id.tv_bank));
        assertEquals("A/C No : 917020045612", row(list, 1, R.id.tv_accno));
        assertEquals("101", UserAccountDetails.mUserID);
    }

    /**
     * An empty form is refused before any request. A five-digit pin is refused with nothing
     * stored, and a six-digit pin registers the sender, whose accounts screen then shows no
     * accounts. Checking the same number again now leads to the accounts screen.
     */
    @Test
    public void anUnknownSenderRegistersAndIsThenFound() throws Exception {
        Intent next = checkSender("9000012345");
        assertEquals(AddUserDMRActivity.class.getName(), next.getComponent().getClassName());
        AddUserDMRActivity add = Robolectric.buildActivity(AddUserDMRActivity.class, next).setup().get();
        add.findViewById(R.id.btn_addUser).performClick();
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_name, "Nisha Rao");
        type(add, R.id.et_pin, "5600");
        type(add, R.id.et_address, "4 Lake View");
        type(add, R.id.et_area, "Jayanagar");
        type(add, R.id.et_proof, "PAN ABCDE1234F");
        add.findViewById(R.id.btn_addUser).performClick();
        waitFor(() -> "Invalid Pin Code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.find("dmrSenders", "mobile", "9000012345"));
        type(add, R.id.et_pin, "560011");
        add.findViewById(R.id.btn_addUser).performClick();
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(add).getNextStartedActivity()) != null);
        assertEquals(UserAccountDetails.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("Jayanagar", server.find("dmrSenders", "mobile", "9000012345").get("area").getAsString());
        UserAccountDetails accounts = Robolectric.buildActivity(UserAccountDetails.class, opened[0]).setup().get();
        waitFor(() -> accounts.findViewById(R.id.tv_noAccounts).isShown());
        assertEquals(UserAccountDetails.class.getName(), checkSender("9000012345").getComponent().getClassName());
    }

    /**
     * Nine digits are refused with a toast before any confirmation dialog opens.
     */
    @Test
    public void aNumberOfTheWrongLengthIsRefused() {
        MoneyTransferActivity check = Robolectric.buildActivity(MoneyTransferActivity.class).setup().get();
        type(check, R.id.et_CheckUser, "998877665");
        check.findViewById(R.id.btn_checkUser).performClick();
        assertEquals("Please Check number", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Both company account rows are waited for before the first bank and the second row's IFSC and
     * name are read.
     */
    @Test
    public void bankDetailsListsTheCompanyAccounts() throws Exception {
        BankDetailsActivity banks = Robolectric.buildActivity(BankDetailsActivity.class).setup().get();
        RecyclerView list = banks.findViewById(R.id.bankDetailsRecyclerView);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("State Bank of India", row(list, 0, R.id.tv_bank));
        assertEquals("IFSC : HDFC0000456", row(list, 1, R.id.tv_ifsc));
        assertEquals("Name : Fensara Payments Pvt Ltd", row(list, 1, R.id.tv_name));
    }
}
