/*
 * Tests the money screens: distributor transfers and collections, retailer payment requests, and
 * the pages for loading money and updating the app. Helpers open the distributor dashboard once
 * its two user rows exist, tap a row button or a dashboard tile by its text and return the intent
 * that was started, and wait until a screen's payment-mode spinner has an adapter, because
 * submitting before that draws a request to pick a mode. Each test then checks the stub server's
 * balances, credit figures and records in balanceTransfers and paymentRequests. Amounts are
 * compared with a 0.001 delta because balances come back as doubles.
 */
package com.fensara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.fensara.Activity.AmountTransferActivity;
import com.fensara.Activity.LoadMoneyActivity;
import com.fensara.Activity.MainActivity;
import com.fensara.Activity.MainActivityDistributor;
import com.fensara.Activity.PaymentCollection;
import com.fensara.Activity.PaymentRequest;
import com.fensara.Activity.PlaystoreViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WalletTest extends StubTestBase {

    /**
     * Mobile number of the distributor's second user, the one with user id 102, as the typed-id
     * transfer shows by moving that user's balance.
     */
    private static final String SITA = "9822011111";

    /** The distributor's dashboard with its user rows loaded. */
    private MainActivityDistributor distributorDashboard() throws Exception {
        signIn(DISTRIBUTOR);
        MainActivityDistributor main = Robolectric.buildActivity(MainActivityDistributor.class).setup().get();
        ViewGroup users = main.findViewById(R.id.ll_users);
        // The user rows come from the server after the screen starts, so the helper waits until
        // both rows are added.
        waitFor(() -> users.getChildCount() == 2);
        return main;
    }

    /** Taps a button in the user row showing the name and answers the screen it starts. */
    private static Intent tapInRow(MainActivityDistributor main, String name, int button) {
        ViewGroup users = main.findViewById(R.id.ll_users);
        for (int i = 0; i < users.getChildCount(); i++) {
            View row = users.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_userName)).getText().toString().equals(name)) {
                // Every row whose name matches has its button tapped; the result is the next
                // intent the dashboard started.
                row.findViewById(button).performClick();
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps the dashboard tile with the name and answers the screen it starts. */
    private static Intent tapTile(Activity main, String name) {
        ViewGroup tiles = main.findViewById(R.id.ll_tiles);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            // The instanceof check skips tile children that are not buttons before reading their
            // text.
            if (tiles.getChildAt(i) instanceof Button && ((Button) tiles.getChildAt(i)).getText().toString().equals(name)) {
                tiles.getChildAt(i).performClick();
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    private static void waitForModes(Activity activity, int spinner) throws Exception {
        // The payment-mode spinner is filled from the server, so a null adapter means the list has
        // not arrived yet.
        waitFor(() -> ((Spinner) activity.findViewById(spinner)).getAdapter() != null);
    }

    private AmountTransferActivity transferByUserId() throws Exception {
        signIn(DISTRIBUTOR);
        AmountTransferActivity transfer = Robolectric.buildActivity(AmountTransferActivity.class).setup().get();
        waitForModes(transfer, R.id.payment_mode_amountTransfer);
        return transfer;
    }

    private void transfer(AmountTransferActivity transfer, String amount) {
        type(transfer, R.id.transfer_amount, amount);
        transfer.findViewById(R.id.btn_moneyTransfer).performClick();
        confirm();
    }

    private JsonObject lastMove() {
        // Reads the newest transfer record; with an empty list this throws, so it is used only
        // after a successful move.
        return server.list("balanceTransfers").get(server.list("balanceTransfers").size() - 1).getAsJsonObject();
    }

    @Test
    public void distributorTransfersToAPickedUser() throws Exception {
        Intent intent = tapInRow(distributorDashboard(), "Ravi Kumar", R.id.btn_transfer);
        assertEquals(AmountTransferActivity.class.getName(), intent.getComponent().getClassName());
        AmountTransferActivity transfer = Robolectric.buildActivity(AmountTransferActivity.class, intent).setup().get();
        assertEquals(RETAILER, text(transfer, R.id.transferMobile));
        assertEquals("Ravi Kumar", text(transfer, R.id.tv_Name));
        waitForModes(transfer, R.id.payment_mode_amountTransfer);
        type(transfer, R.id.transfer_remark, "stock");
        transfer(transfer, "1500");
        assertEquals("Success", resultStatus());
        // The distributor starts at 50000 and the retailer at 5000, as the refusal test shows them
        // unchanged, so moving 1500 gives 48500 and 6500, and the retailer's credit field reads
        // 1500.
        assertEquals(48500.0, server.balance(DISTRIBUTOR), 0.001);
        assertEquals(6500.0, server.balance(RETAILER), 0.001);
        assertEquals(1500.0, server.user(RETAILER).get("credit").getAsDouble(), 0.001);
        JsonObject move = lastMove();
        // Joins the record's from, to, mode, remark and type so one assertion checks all five:
        // user 201 to user 101, mode Credit, remark stock, type Transfer.
        assertEquals("201 101 Credit stock Transfer", move.get("from").getAsString() + " " + move.get("to").getAsString() + " "
                + move.get("mode").getAsString() + " " + move.get("remark").getAsString() + " " + move.get("type").getAsString());
    }

    @Test
    public void transferToATypedUserIdAfterGetDetails() throws Exception {
        AmountTransferActivity transfer = transferByUserId();
        type(transfer, R.id.transferID, "102");
        transfer.findViewById(R.id.getUserDetails).performClick();
        // Get details answers asynchronously and shows the details panel once the user is found.
        waitFor(() -> transfer.findViewById(R.id.ll_userDetails).getVisibility() == View.VISIBLE);
        assertEquals("Sita Stores", text(transfer, R.id.userName));
        assertEquals("800.00", text(transfer, R.id.userCreditAmt));
        ((Spinner) transfer.findViewById(R.id.payment_mode_amountTransfer)).setSelection(1);
        transfer(transfer, "200");
        assertEquals("Success", resultStatus());
        assertEquals(49800.0, server.balance(DISTRIBUTOR), 0.001);
        assertEquals(1400.0, server.balance(SITA), 0.001);
        assertEquals("IMPS", lastMove().get("mode").getAsString());
    }

    @Test
    public void aTransferAboveTheBalanceOrToAnUnknownUserIsRefused() throws Exception {
        AmountTransferActivity transfer = transferByUserId();
        type(transfer, R.id.transferID, RETAILER);
        // 0.01 above the 50000 balance is refused; then the unknown id 999 draws the no-details
        // toast and a transfer to it is refused too, so both balances and the transfer list stay
        // as they were.
        transfer(transfer, "50000.01");
        assertEquals("Failed", resultStatus());
        type(transfer, R.id.transferID, "999");
        transfer.findViewById(R.id.getUserDetails).performClick();
        waitFor(() -> "No User Details!".equals(ShadowToast.getTextOfLatestToast()));
        transfer(transfer, "10");
        assertEquals("Failed", resultStatus());
        assertEquals(50000.0, server.balance(DISTRIBUTOR), 0.001);
        assertEquals(5000.0, server.balance(RETAILER), 0.001);
        assertTrue(server.list("balanceTransfers").size() == 0);
    }

    @Test
    public void aCollectionReducesTheUsersCreditAndNoMoreThanIt() throws Exception {
        Intent intent = tapInRow(distributorDashboard(), "Sita Stores", R.id.btn_collect);
        PaymentCollection collection = Robolectric.buildActivity(PaymentCollection.class, intent).setup().get();
        assertEquals(SITA, text(collection, R.id.et_collectionToID));
        assertEquals("800.00", text(collection, R.id.tv_creditAmount));
        waitForModes(collection, R.id.payment_modeSpinner);
        type(collection, R.id.et_collectionAmount, "300");
        collection.findViewById(R.id.btn_submit).performClick();
        confirm();
        assertEquals("Success", resultStatus());
        // Collecting 300 takes the 800 credit down to 500; 500.01 then exceeds what remains and
        // fails, while this user's wallet balance stays at 1200 through both attempts.
        assertEquals(500.0, server.user(SITA).get("credit").getAsDouble(), 0.001);
        assertEquals("Collection", lastMove().get("type").getAsString());
        type(collection, R.id.et_collectionAmount, "500.01");
        collection.findViewById(R.id.btn_submit).performClick();
        confirm();
        assertEquals("Failed", resultStatus());
        assertEquals(500.0, server.user(SITA).get("credit").getAsDouble(), 0.001);
        assertEquals(1200.0, server.balance(SITA), 0.001);
    }

    @Test
    public void aPaymentRequestIsAcceptedAndRecordedOnceForAUtr() throws Exception {
        signIn(RETAILER);
        Intent intent = tapTile(Robolectric.buildActivity(MainActivity.class).setup().get(), "Payment request");
        PaymentRequest request = Robolectric.buildActivity(PaymentRequest.class, intent).setup().get();
        waitForModes(request, R.id.payment_modeSpinner);
        ((Spinner) request.findViewById(R.id.payment_accountSpinner)).setSelection(1);
        type(request, R.id.mRequestedAmt, "10000");
        type(request, R.id.mUtrRefNo, "UTR0042");
        request.findViewById(R.id.mRequestedDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        request.findViewById(R.id.mRequestSubmit).performClick();
        confirm();
        assertEquals("Success", resultStatus());
        JsonObject recorded = server.list("paymentRequests").get(0).getAsJsonObject();
        assertEquals("101 10000.00 HDFC Bank Cash Deposit UTR0042 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                String.join(" ", recorded.get("userid").getAsString(), recorded.get("amount").getAsString(), recorded.get("bank").getAsString(),
                        recorded.get("mode").getAsString(), recorded.get("utrno").getAsString(), recorded.get("date").getAsString()));
        // Recording a payment request does not change the retailer's balance.
        assertEquals(5000.0, server.balance(RETAILER), 0.001);
        type(request, R.id.mRequestedAmt, "10000");
        type(request, R.id.mUtrRefNo, "UTR0042");
        request.findViewById(R.id.mRequestSubmit).performClick();
        confirm();
        // Resubmitting the same UTR is refused and no second request is stored.
        assertEquals("Failed", resultStatus());
        assertEquals(1, server.list("paymentRequests").size());
    }

    @Test
    public void anEmptyAmountIsRefused() throws Exception {
        AmountTransferActivity transfer = transferByUserId();
        type(transfer, R.id.transferID, RETAILER);
        transfer.findViewById(R.id.btn_moneyTransfer).performClick();
        assertEquals("Please Enter Amount", ShadowToast.getTextOfLatestToast());
        PaymentCollection collection = Robolectric.buildActivity(PaymentCollection.class,
                new Intent().putExtra("MobileNum", "Mobile :" + SITA)).setup().get();
        waitForModes(collection, R.id.payment_modeSpinner);
        collection.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Amount", ShadowToast.getTextOfLatestToast());
        PaymentRequest request = Robolectric.buildActivity(PaymentRequest.class).setup().get();
        waitForModes(request, R.id.payment_modeSpinner);
        request.findViewById(R.id.mRequestSubmit).performClick();
        assertEquals("Please enter Requested Amount", ShadowToast.getTextOfLatestToast());
        assertTrue(server.list("balanceTransfers").size() == 0 && server.list("paymentRequests").size() == 0);
    }

    @Test
    public void screensWhoseModeListCouldNotLoadAskForTheModeInsteadOfSubmitting() throws Exception {
        signIn(DISTRIBUTOR);
        // Stopping the stub before the screens start makes every mode-list request fail; waiting
        // for one toast per screen lets all four failures be reported before the taps.
        server.stop();
        Intent picked = new Intent().putExtra("MobileNum", RETAILER).putExtra("FromWhere", "ViewUser");
        Activity[] screens = {Robolectric.buildActivity(AmountTransferActivity.class).setup().get(),
                Robolectric.buildActivity(AmountTransferActivity.class, picked).setup().get(),
                Robolectric.buildActivity(PaymentCollection.class, new Intent().putExtra("MobileNum", "Mobile :" + SITA)).setup().get(),
                Robolectric.buildActivity(PaymentRequest.class).setup().get()};
        waitFor(() -> ShadowToast.shownToastCount() >= screens.length);
        type(screens[0], R.id.transferID, RETAILER);
        type(screens[0], R.id.transfer_amount, "10");
        type(screens[1], R.id.transfer_amount, "10");
        type(screens[2], R.id.et_collectionAmount, "10");
        type(screens[3], R.id.mRequestedAmt, "10");
        type(screens[3], R.id.mUtrRefNo, "UTR0042");
        int[] submit = {R.id.btn_moneyTransfer, R.id.btn_moneyTransfer, R.id.btn_submit, R.id.mRequestSubmit};
        for (int i = 0; i < screens.length; i++) {
            screens[i].findViewById(submit[i]).performClick();
            // The payment request screen asks for both bank and mode, while the transfer and
            // collection screens ask only for the mode.
            assertEquals(i == 3 ? "Please Select Bank and Payment Mode" : "Please Select Payment Mode", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void loadMoneyLoadsItsPageWithTheStoredCredentials() throws Exception {
        signIn(RETAILER);
        Intent intent = tapTile(Robolectric.buildActivity(MainActivity.class).setup().get(), "Load money");
        LoadMoneyActivity load = Robolectric.buildActivity(LoadMoneyActivity.class, intent).setup().get();
        String url = shadowOf((WebView) load.findViewById(R.id.webview)).getLastLoadedUrl();
        // The load-money page is not on the stub; its query carries the stored username, the
        // password with @ encoded, the user id, the token and SplashActivity's android_id as sid.
        assertEquals("https://payments.example/V1/vvnative/collect?username=" + RETAILER + "&password=retail%40123&userid=101&tokan="
                + server.user(RETAILER).get("token").getAsString() + "&sid=" + com.fensara.Activity.SplashActivity.android_id, url);
    }

    @Test
    public void updatePageBackOpensTheDashboardOfTheUserType() throws Exception {
        signIn(RETAILER);
        Intent intent = tapTile(Robolectric.buildActivity(MainActivity.class).setup().get(), "Update app");
        PlaystoreViewActivity update = Robolectric.buildActivity(PlaystoreViewActivity.class, intent).setup().get();
        update.findViewById(R.id.back_arrow).performClick();
        // Back from the update page opens the dashboard of the stored user type: the retailer's
        // first, then the distributor's once distributorDashboard has signed that user in; the
        // system back press also finishes the page.
        assertEquals(MainActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        intent = tapTile(distributorDashboard(), "Update app");
        update = Robolectric.buildActivity(PlaystoreViewActivity.class, intent).setup().get();
        update.onBackPressed();
        assertEquals(MainActivityDistributor.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        assertTrue(update.isFinishing());
    }
}
