/*
 * Covers the DMT flow on Robolectric against the test server: sender check and OTP registration,
 * adding and deleting beneficiaries, transfers through route, MPIN, wallet and limit checks, the
 * receipt, refunding a pending transfer, and the bank-down list. Screens are chained by hand. next
 * polls the current activity's shadow for the intent it started, and open asserts that intent's
 * target before building it, so a wrong screen fails at once. Static fields on the app's
 * activities persist between tests, so setup resets two of them. The confirm screen's controller
 * is kept in a static field so that tests can drive its lifecycle.
 */
package com.fensara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensara.Activity.CreatePinActivity;
import com.fensara.Activity.DMTAddBenificiaryActivity;
import com.fensara.Activity.DMTAddSenderOtp;
import com.fensara.Activity.DMTBankListActivity;
import com.fensara.Activity.DMTReceiptWebview;
import com.fensara.Activity.DMTUserAccountDetails;
import com.fensara.Activity.LoginActivity;
import com.fensara.Activity.MoneyTransferDMTActivity;
import com.fensara.Activity.PendingTransactionActivity;
import com.fensara.Activity.TransferMoneyActivity;
import com.fensara.Activity.TransferSuccessActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DmtTest extends StubTestBase {

    /**
     * The registered sender most tests use; the tests expect it to have two beneficiaries.
     */
    private static final String SENDER = "9123456780";

    @Before
    public void signInRetailer() {
        signIn(RETAILER);
        // Both are statics of the app's screens and survive from one test to the next, so each
        // test starts from an empty selected bank and an unverified flag.
        DMTUserAccountDetails.mSelectedBank = "";
        DMTAddBenificiaryActivity.isVerifiedAcc = "0";
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each started screen is
     * taken only once; the one-slot array lets the lambda keep it.
     */
    private static Intent next(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Fails fast when the intent targets another screen, then builds and fully sets up the target
     * with that intent.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Checks the sender on MoneyTransferDMTActivity and answers the screen it opens. */
    private static Intent checkSender(String mobile) throws Exception {
        MoneyTransferDMTActivity check = Robolectric.buildActivity(MoneyTransferDMTActivity.class).setup().get();
        type(check, R.id.et_CheckUser, mobile);
        check.findViewById(R.id.btn_checkUser).performClick();
        confirm();
        return next(check);
    }

    /** The sender's beneficiary list, the amount and mode typed in a row, and the confirm screen it opens. */
    private static TransferMoneyActivity confirmScreen(int row, String amount) throws Exception {
        // Each call checks the sender again and opens a fresh accounts screen, so a test may call
        // it more than once, as the route test does. rows is given the expected count of two
        // before the amount is typed into the chosen row.
        DMTUserAccountDetails accounts = open(DMTUserAccountDetails.class, checkSender(SENDER));
        View item = rows(accounts, R.id.rv_dmtAccounts, 2).getChildAt(row);
        ((TextView) item.findViewById(R.id.et_transferAmt)).setText(amount);
        item.findViewById(R.id.btn_transfer).performClick();
        Intent intent = next(accounts);
        assertEquals(TransferMoneyActivity.class.getName(), intent.getComponent().getClassName());
        // Kept so that a test can cycle the confirm screen's lifecycle.
        confirmController = Robolectric.buildActivity(TransferMoneyActivity.class, intent).setup();
        return confirmController.get();
    }

    /**
     * Replaced on every confirmScreen call, so it always refers to the latest confirm screen.
     */
    private static ActivityController<TransferMoneyActivity> confirmController;

    /**
     * Picks the route radio button, types the MPIN, ticks the checkbox and taps Transfer; the
     * caller answers any confirmation that follows.
     */
    private static void send(TransferMoneyActivity transfer, int route, String mpin) {
        transfer.findViewById(route).performClick();
        type(transfer, R.id.et_mPin, mpin);
        ((CheckBox) transfer.findViewById(R.id.checkedbox)).setChecked(true);
        transfer.findViewById(R.id.mTransferMoney).performClick();
    }

    /**
     * Walks the view tree depth first for the snackbar text view showing exactly this text, so a
     * snackbar attached anywhere in the window is found.
     */
    private static boolean shows(View view, String text) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The snackbar appears only after the server replies, so the whole tree is searched again on
     * every poll.
     */
    private static void waitForSnackbar(Activity activity, String text) throws Exception {
        waitFor(() -> shows(activity.getWindow().getDecorView(), text));
    }

    /**
     * The i-th transfer the test server has recorded, in stored order.
     */
    private JsonObject transfer(int i) {
        return server.list("transfers").get(i).getAsJsonObject();
    }

    /**
     * The MPIN is first set to 1234, after a mismatched confirmation is refused. Then 1500 is sent
     * by IMPS to the first beneficiary. The wallet falls from 5000 to 3500, the sender's bank1
     * figure is expected at 23500 after the transfer, and the receipt page served under
     * dmr1_receipt carries the order id.
     */
    @Test
    public void anExistingSenderTransfersWithTheMpinAndOpensTheReceipt() throws Exception {
        CreatePinActivity pin = Robolectric.buildActivity(CreatePinActivity.class).setup().get();
        type(pin, R.id.et_newPin, "1234");
        type(pin, R.id.et_confirmPin, "1243");
        pin.findViewById(R.id.btn_savePin).performClick();
        assertEquals("MPIN does not match", ShadowToast.getTextOfLatestToast());
        type(pin, R.id.et_confirmPin, "1234");
        pin.findViewById(R.id.btn_savePin).performClick();
        assertTrue(pin.isFinishing());

        TransferMoneyActivity transfer = confirmScreen(0, "1500");
        assertEquals("NAME  : Meena Sharma", text(transfer, R.id.et_Name));
        assertEquals("TYPE  : IMPS", text(transfer, R.id.tv_transferType));
        // Transfer stays hidden until a route is picked.
        assertEquals(View.GONE, transfer.findViewById(R.id.mTransferMoney).getVisibility());
        // The send below runs on a confirm screen that has been stopped and restarted, so the
        // typed amount and the chosen beneficiary must survive that cycle.
        confirmController.pause().stop().restart().start().resume();
        send(transfer, R.id.rb_bank1, "1234");
        // The dialog message lists name, account, bank and mode, each followed by a space before
        // the newline, and the assertions match that spacing.
        String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(shown, shown.startsWith("Name : Meena Sharma \nAccount No : 20145678901 \nBank : State Bank of India \n"));
        assertTrue(shown, shown.contains("\nMode : IMPS \n"));
        confirm();
        TransferSuccessActivity success = open(TransferSuccessActivity.class, next(transfer));
        assertEquals(3500.0, server.balance(RETAILER), 0.001);
        String orderId = transfer(0).get("id").getAsString();
        assertEquals("Success", transfer(0).get("status").getAsString());
        assertEquals(SENDER, transfer(0).get("mobile").getAsString());
        assertEquals("1500.00", transfer(0).get("amount").getAsString());
        assertEquals(23500, server.find("dmtSenders", "mobile", SENDER).get("bank1").getAsInt());

        RecyclerView legs = rows(success, R.id.recyclerview_transfer, 1);
        assertEquals(orderId, ((TextView) legs.getChildAt(0).findViewById(R.id.tv_orderId)).getText().toString());
        success.findViewById(R.id.imv_print).performClick();
        Intent print = next(success);
        assertEquals(orderId, print.getStringExtra("REQID"));
        DMTReceiptWebview receipt = open(DMTReceiptWebview.class, print);
        String url = shadowOf((android.webkit.WebView) receipt.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "dmr1_receipt?") && url.contains("reqid=" + orderId));
        // Fetches the receipt URL from the test server over HTTP to check that the page names the
        // beneficiary and the order id.
        try (InputStream page = new URL(url).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("Meena Sharma") && html.contains(orderId));
        }
    }

    /**
     * After a resend, the form is filled and a wrong code is typed: 111111 if the sent code is
     * 000000, otherwise 000000, so it never matches by chance. Nothing is stored until the real
     * code is typed. After that, the sender record, 25000 under bank3tokenKey and the first name
     * in preferences are saved.
     */
    @Test
    public void aNewSenderIsRegisteredWithTheOtp() throws Exception {
        String mobile = "9000056789";
        DMTAddSenderOtp add = open(DMTAddSenderOtp.class, checkSender(mobile));
        add.findViewById(R.id.btn_resendOtp).performClick();
        waitFor(() -> ("OTP sent again to " + mobile).equals(ShadowToast.getTextOfLatestToast()));
        type(add, R.id.et_fname, "Priya");
        type(add, R.id.et_lname, "Nair");
        type(add, R.id.et_address, "22 Hill Road");
        type(add, R.id.et_dob, "05-06-1990");
        type(add, R.id.et_pincode, "682001");
        String otp = server.otps.get(mobile);
        type(add, R.id.et_otp, otp.equals("000000") ? "111111" : "000000");
        add.findViewById(R.id.btn_addSender).performClick();
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.find("dmtSenders", "mobile", mobile));
        type(add, R.id.et_otp, otp);
        add.findViewById(R.id.btn_addSender).performClick();
        open(DMTUserAccountDetails.class, next(add));
        assertEquals("Nair", server.find("dmtSenders", "mobile", mobile).get("lname").getAsString());
        assertEquals("25000", LoginActivity.sharedpreferences.getString("bank3tokenKey", ""));
        assertEquals("Priya", LoginActivity.sharedpreferences.getString("dmtusernameKey", ""));
    }

    /** Opens Add Beneficiary from the sender's accounts, types the account and picks the bank of the given row. */
    private static DMTAddBenificiaryActivity addAtBank(DMTUserAccountDetails accounts, String account, int bankRow) throws Exception {
        // Picking a bank starts Add Beneficiary again from the bank list's intent, so the returned
        // screen is a new instance. It is checked to still carry the sender's mobile and the typed
        // account.
        accounts.findViewById(R.id.btn_addBenificiary).performClick();
        DMTAddBenificiaryActivity add = open(DMTAddBenificiaryActivity.class, next(accounts));
        type(add, R.id.et_accountNum, account);
        add.findViewById(R.id.tv_choosedBank).performClick();
        DMTBankListActivity banks = open(DMTBankListActivity.class, next(add));
        rows(banks, R.id.rv_bankList, 4).getChildAt(bankRow).performClick();
        add = open(DMTAddBenificiaryActivity.class, next(banks));
        assertEquals(SENDER, text(add, R.id.et_MobileNum));
        assertEquals(account, text(add, R.id.et_accountNum));
        return add;
    }

    /** Taps Add, confirms, waits for the accounts screen and answers the sender's beneficiary at index i. */
    private DMTUserAccountDetails added(DMTAddBenificiaryActivity add, int i, String name, String ifsc, String verified) throws Exception {
        // Index i counts the sender's stored beneficiaries, so with the two existing ones the
        // first added beneficiary is at index 2. verified is compared as the string 1 or 0.
        add.findViewById(R.id.btn_benificiary).performClick();
        confirm();
        DMTUserAccountDetails accounts = open(DMTUserAccountDetails.class, next(add));
        JsonObject added = server.find("dmtSenders", "mobile", SENDER).getAsJsonArray("beneficiaries").get(i).getAsJsonObject();
        assertEquals(name, added.get("name").getAsString());
        assertEquals(ifsc, added.get("ifsc").getAsString());
        assertEquals(verified, added.get("verified").getAsString());
        return accounts;
    }

    /**
     * The first beneficiary has its IFSC fetched and its account verified, which fills in the
     * name. The second is entered by hand without verifying, so it is stored with verified 0.
     */
    @Test
    public void aVerifiedAndThenAnUnverifiedBeneficiaryAreAddedAfterChoosingTheirBanks() throws Exception {
        DMTAddBenificiaryActivity add = addAtBank(open(DMTUserAccountDetails.class, checkSender(SENDER)), "30987654321", 0);
        assertEquals("State Bank of India", text(add, R.id.tv_choosedBank));
        add.findViewById(R.id.getIFSC).performClick();
        add.findViewById(R.id.btn_verify).performClick();
        // A separate local is needed because add is reassigned below, and a lambda may capture
        // only effectively final locals.
        DMTAddBenificiaryActivity screen = add;
        waitFor(() -> text(screen, R.id.btn_verify).equals("Verified"));
        assertEquals("Lata Iyer", text(add, R.id.et_benificiaryName));
        DMTUserAccountDetails accounts = added(add, 2, "Lata Iyer", "SBIN0000001", "1");
        add = addAtBank(accounts, "40123456789", 3);
        assertEquals("Canara Bank", text(add, R.id.tv_choosedBank));
        add.findViewById(R.id.tv_selectManual).performClick();
        type(add, R.id.et_benificiaryName, "Ravi Kumar");
        type(add, R.id.et_ifscCode, "CNRB0000200");
        added(add, 3, "Ravi Kumar", "CNRB0000200", "0");
    }

    /**
     * A hand-typed IFSC is kept through verification. Changing the account number afterwards
     * stores the beneficiary with the name that verification filled in, but with verified 0.
     */
    @Test
    public void aTypedIfscIsVerifiedAndKeptAndAnAccountEditedAfterVerifyingIsAddedUnverified() throws Exception {
        DMTAddBenificiaryActivity add = addAtBank(open(DMTUserAccountDetails.class, checkSender(SENDER)), "30987654321", 0);
        add.findViewById(R.id.tv_selectManual).performClick();
        type(add, R.id.et_ifscCode, "SBIN0004321");
        add.findViewById(R.id.btn_verify).performClick();
        waitFor(() -> text(add, R.id.btn_verify).equals("Verified"));
        assertEquals("SBIN0004321", text(add, R.id.et_ifscCode));
        type(add, R.id.et_accountNum, "30987654322");
        added(add, 2, "Lata Iyer", "SBIN0004321", "0");
    }

    /**
     * Deleting the second row leaves one row on screen and one stored beneficiary.
     */
    @Test
    public void aBeneficiaryIsDeleted() throws Exception {
        DMTUserAccountDetails accounts = open(DMTUserAccountDetails.class, checkSender(SENDER));
        rows(accounts, R.id.rv_dmtAccounts, 2).getChildAt(1).findViewById(R.id.btn_delete).performClick();
        confirm();
        rows(accounts, R.id.rv_dmtAccounts, 1);
        assertEquals("Beneficiary Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.find("dmtSenders", "mobile", SENDER).getAsJsonArray("beneficiaries").size());
    }

    /**
     * Route availability follows the amount: at 30000 every route is disabled, and at 6000 bank2
     * is enabled but bank3 is not. The attempts then fail in turn on a wrong MPIN, on the 5000
     * wallet, and on bank2's limit once the wallet gains 5000 and that limit is set to 1000. No
     * transfer is stored and the wallet ends at 10000.
     */
    @Test
    public void noRouteAboveEveryLimitAndAWrongMpinTheWalletOrARouteLimitRefuse() throws Exception {
        // Writes the MPIN straight into the pin screen's preferences instead of going through
        // CreatePinActivity.
        CreatePinActivity.msharedpreferences.edit().putString("pinKey", "1234").commit();
        TransferMoneyActivity transfer = confirmScreen(0, "30000");
        for (int route : new int[]{R.id.rb_bank1, R.id.rb_bank2, R.id.rb_bank3}) {
            assertFalse(transfer.findViewById(route).isEnabled());
        }
        transfer = confirmScreen(0, "6000");
        assertTrue(transfer.findViewById(R.id.rb_bank2).isEnabled());
        assertFalse(transfer.findViewById(R.id.rb_bank3).isEnabled());
        send(transfer, R.id.rb_bank2, "4321");
        waitForSnackbar(transfer, "Please Enter Valid MPIN");
        send(transfer, R.id.rb_bank2, "1234");
        confirm();
        waitForSnackbar(transfer, "Insufficient Balance");
        // The record returned by find is changed in place, and the test relies on the next request
        // reading the new limit.
        server.credit(server.user(RETAILER), 5000);
        server.find("dmtSenders", "mobile", SENDER).addProperty("bank2", 1000);
        // Tapping Transfer again reuses the route and MPIN already on the screen.
        transfer.findViewById(R.id.mTransferMoney).performClick();
        confirm();
        waitForSnackbar(transfer, "Amount exceeds the limit of bank2 (Rs. 1000)");
        assertEquals(0, server.list("transfers").size());
        assertEquals(10000.0, server.balance(RETAILER), 0.001);
    }

    /**
     * A 2000 transfer to the second beneficiary ends Pending with the wallet debited to 3000. A
     * refund with a wrong OTP leaves it Pending. The right OTP marks it Refunded, returns the
     * wallet to 5000 and empties the pending list.
     */
    @Test
    public void aPendingTransferIsRefundedWithItsOtp() throws Exception {
        CreatePinActivity.msharedpreferences.edit().putString("pinKey", "1234").commit();
        TransferMoneyActivity transfer = confirmScreen(1, "2000");
        send(transfer, R.id.rb_bank1, "1234");
        confirm();
        open(TransferSuccessActivity.class, next(transfer));
        assertEquals("Pending", transfer(0).get("status").getAsString());
        assertEquals(3000.0, server.balance(RETAILER), 0.001);

        PendingTransactionActivity pending = Robolectric.buildActivity(PendingTransactionActivity.class).setup().get();
        RecyclerView list = rows(pending, R.id.recyclerView_pendingTransaction, 1);
        String reqId = transfer(0).get("id").getAsString();
        for (String otp : new String[]{"wrong", "right"}) {
            // The previous dialog is remembered so that the wait below ends only when this tap
            // opens a new one.
            Dialog before = ShadowDialog.getLatestDialog();
            list.getChildAt(0).findViewById(R.id.btn_refund).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != before);
            // The OTP is read after each tap, keyed by the request id, so every attempt uses the
            // code current at that point.
            String sent = server.otps.get(reqId);
            String typed = otp.equals("right") ? sent : sent.equals("000000") ? "111111" : "000000";
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_refundOtp)).setText(typed);
            confirm();
            if (otp.equals("wrong")) {
                waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
                assertEquals("Pending", transfer(0).get("status").getAsString());
            }
        }
        waitFor(() -> "Refund of Rs. 2000.00 credited to your wallet".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(reqId, PendingTransactionActivity.mRefundReqID);
        assertEquals("Refunded", transfer(0).get("status").getAsString());
        assertEquals(5000.0, server.balance(RETAILER), 0.001);
        rows(pending, R.id.recyclerView_pendingTransaction, 0);
    }

    /**
     * The bank-down list shows one bank while that bank's record has a down value. Clearing the
     * value and then pausing and resuming the screen makes it show the empty message and hide the
     * title.
     */
    @Test
    public void theBankDownListShows() throws Exception {
        ActivityController<MoneyTransferDMTActivity> controller = Robolectric.buildActivity(MoneyTransferDMTActivity.class).setup();
        MoneyTransferDMTActivity check = controller.get();
        RecyclerView down = rows(check, R.id.bankDownRecyclerView, 1);
        assertEquals("Punjab National Bank", ((TextView) down.getChildAt(0).findViewById(R.id.tv_downBank)).getText().toString());
        assertTrue(check.findViewById(R.id.ll_bankDownTitle).isShown());
        server.find("dmtBanks", "id", "3").addProperty("down", "");
        controller.pause().resume();
        waitFor(() -> check.findViewById(R.id.tv_noDown).isShown());
        assertEquals("No Bank Down", text(check, R.id.tv_noDown));
        assertFalse(check.findViewById(R.id.ll_bankDownTitle).isShown());
    }
}
