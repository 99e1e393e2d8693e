/*
 * Checks the report screens for a retailer: the recharge, stock-transfer and money-transfer lists,
 * and the web reports opened from the report menu. Before each test the retailer is signed in, and
 * the stored token and a Retrofit APIInterface are kept so tests can create records straight
 * through the stub server's API instead of the UI. The list screens are then built, rows waits
 * until their RecyclerView holds the expected count, and searches run through the search dialog or
 * the toolbar date pickers, with pickDate and searchToday driving the DatePickerDialog. Empty
 * ranges are recognised by the No Data toast.
 */
package com.fensara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensara.Activity.AEPSReportWebview;
import com.fensara.Activity.CollectionReportWebview;
import com.fensara.Activity.DMRReportActivity;
import com.fensara.Activity.MATMReportWebview;
import com.fensara.Activity.PaymentRequestReportWebview;
import com.fensara.Activity.RechargeReportActivity;
import com.fensara.Activity.ReportActivity;
import com.fensara.Activity.ReportStockTransferActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Calendar;

public class ReportTest extends StubTestBase {

    private APIInterface api;
    private String token;

    @Before
    public void signInRetailer() {
        token = signIn(RETAILER).getString("tokenKey", "");
        // Built after startStub has pointed the base-URL property at the stub, so these seeding
        // calls reach the server that the screens also use.
        api = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
    }

    private void recharge(String mobile, String opr, String amount) throws IOException {
        // Asserting Success here makes a refused seeding recharge fail the test at once instead of
        // surfacing later as a wrong row count.
        assertEquals("Success", api.doRecharge(RETAILER, "retail@123", "101", token, "", mobile, opr, "1", amount, "")
                .execute().body().getStatus());
    }

    private static String firstTitle(RecyclerView list) {
        // Reads the title of the first laid-out row, so the list must already have been measured
        // by rows; otherwise getChildAt(0) returns no view.
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_reportTitle)).getText().toString();
    }

    @Test
    public void aRechargeAppearsInTodaysReportAndTheSearchNarrowsTheList() throws Exception {
        recharge("9876500011", "2", "199");
        recharge("7012500022", "7", "239");
        RechargeReportActivity report = Robolectric.buildActivity(RechargeReportActivity.class).setup().get();
        RecyclerView list = rows(report, R.id.report_recycler_view, 2);
        // The earlier recharge is shown in the first row.
        assertEquals("9876500011", firstTitle(list));
        // The list filters as the text changes: "70125" matches only the second number, and
        // clearing the field restores both rows.
        type(report, R.id.search_mobile, "70125");
        assertEquals(1, list.getAdapter().getItemCount());
        type(report, R.id.search_mobile, "");
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aDateRangeWithoutRecordsShowsNoData() throws Exception {
        recharge("9876500011", "2", "199");
        RechargeReportActivity report = Robolectric.buildActivity(RechargeReportActivity.class).setup().get();
        rows(report, R.id.report_recycler_view, 1);
        report.findViewById(R.id.searchTransaction).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        search.findViewById(R.id.getSearchStatus).performClick();
        // The search dialog refuses a search with no from date before anything is sent to the
        // server.
        assertEquals("Please Choose From Date", ShadowToast.getTextOfLatestToast());
        // DatePickerDialog counts months from zero, so month 0 is shown as 01 in the field; this
        // past range holds no record because the seeded recharges are dated today.
        pickDate(search.findViewById(R.id.fromDate), 2020, 0, 1);
        pickDate(search.findViewById(R.id.toDate), 2020, 0, 31);
        assertEquals("2020-01-01", ((TextView) search.findViewById(R.id.fromDate)).getText().toString());
        search.findViewById(R.id.getSearchStatus).performClick();
        waitFor(() -> "No Data".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSearchForAnOrderIdListsOnlyThatRecharge() throws Exception {
        recharge("9876500011", "2", "199");
        recharge("7012500022", "7", "239");
        RechargeReportActivity report = Robolectric.buildActivity(RechargeReportActivity.class).setup().get();
        rows(report, R.id.report_recycler_view, 2);
        report.findViewById(R.id.searchTransaction).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        // Index 1 is the second recharge's stub record, and searching its id over today must leave
        // only that row.
        searchToday(search, server.list("recharges").get(1).getAsJsonObject().get("id").getAsString());
        // The dialog closes once the search answers, so waiting for it to hide puts the row check
        // after the new result.
        waitFor(() -> !search.isShowing());
        assertEquals("7012500022", firstTitle(rows(report, R.id.report_recycler_view, 1)));
    }

    /** Types the ID in a report's search dialog, picks today as both dates and searches. */
    private static void searchToday(Dialog search, String id) {
        Calendar today = Calendar.getInstance();
        ((TextView) search.findViewById(R.id.searchID)).setText(id);
        pickDate(search.findViewById(R.id.fromDate), today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        pickDate(search.findViewById(R.id.toDate), today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        search.findViewById(R.id.getSearchStatus).performClick();
    }

    /** Picks a date in the date picker that the view opens. */
    private static void pickDate(View view, int year, int month, int day) {
        view.performClick();
        // The tapped view must have just shown a DatePickerDialog as the latest dialog; otherwise
        // this cast fails.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the positive button posted, so the chosen date is in
        // the field before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aToolbarSearchWithoutRecordsBeforeAnyDataShowsNoData() throws Exception {
        RechargeReportActivity report = Robolectric.buildActivity(RechargeReportActivity.class).setup().get();
        // The screen loads today's records on start, and with no recharge yet the stub returns
        // none, giving the first No Data toast.
        waitFor(() -> "No Data".equals(ShadowToast.getTextOfLatestToast()));
        pickDate(report.findViewById(R.id.fromDatePicker), 2020, 0, 1);
        pickDate(report.findViewById(R.id.toDatePicker), 2020, 0, 31);
        assertEquals("2020-01-31", text(report, R.id.toDateView));
        report.findViewById(R.id.test).performClick();
        // The latest toast already reads No Data, so waiting for a count of two tells the toolbar
        // search's answer apart from the first one.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("No Data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStockReportListsABalanceTransfer() throws Exception {
        String distributorToken = signIn(DISTRIBUTOR).getString("tokenKey", "");
        for (String amount : new String[]{"500", "300"}) {
            // Two transfers from the distributor to user 102 seed the stock report, which is then
            // opened in the retailer's session.
            assertEquals("Success", api.amountTransfer(DISTRIBUTOR, "dist@123", "201", distributorToken, "", "102", amount, "Credit", "stock")
                    .execute().body().getStatus());
        }
        ReportStockTransferActivity report = Robolectric.buildActivity(ReportStockTransferActivity.class).setup().get();
        RecyclerView list = rows(report, R.id.card_recycler_view, 2);
        assertEquals("Transfer to Sita Stores (ID 102)", firstTitle(list));
        report.findViewById(R.id.searchTransaction).performClick();
        searchToday(ShadowDialog.getLatestDialog(), server.list("balanceTransfers").get(1).getAsJsonObject().get("id").getAsString());
        // Searching the second transfer's id over today narrows the already loaded list to one
        // item.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void theDmrReportListsATransfer() throws Exception {
        assertEquals("Success", api.DMTTRANSFER_MONEY(RETAILER, "retail@123", "101", token, "", "9123456780", "B501", "20145678901",
                "1000", "SBIN0001234", "Meena Sharma", "IMPS", "State Bank of India", "bank1", "rent").execute().body().getStatus());
        DMRReportActivity report = Robolectric.buildActivity(DMRReportActivity.class).setup().get();
        RecyclerView list = rows(report, R.id.dmr_report_recycler_view, 1);
        assertEquals("Meena Sharma (9123456780)", firstTitle(list));
        pickDate(report.findViewById(R.id.fromDatePicker), 2020, 0, 1);
        pickDate(report.findViewById(R.id.toDatePicker), 2020, 0, 31);
        report.findViewById(R.id.test).performClick();
        // A past range without any transfer gives No Data.
        waitFor(() -> "No Data".equals(ShadowToast.getTextOfLatestToast()));
        report.findViewById(R.id.searchTransaction).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        searchToday(search, "20145678901");
        // The search field becoming visible is taken as the sign that the account-number search
        // answered.
        waitFor(() -> report.findViewById(R.id.search_mobile).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theMenuOpensEachReportAndTheWebReportsLoadTheirPages() {
        ReportActivity menu = Robolectric.buildActivity(ReportActivity.class).setup().get();
        int[] ids = {R.id.btn_rechargeReport, R.id.stockReceiveReport, R.id.btn_DMRReport, R.id.matmReport,
                R.id.collectionReport, R.id.aepsReport, R.id.paymentReqReport};
        Class<?>[] screens = {RechargeReportActivity.class, ReportStockTransferActivity.class, DMRReportActivity.class,
                MATMReportWebview.class, CollectionReportWebview.class, AEPSReportWebview.class, PaymentRequestReportWebview.class};
        // null marks the three native list screens; the others are web views whose loaded URL must
        // start with the stub URL, the page name and the stored credentials, with the @ in the
        // password sent as %40.
        String[] pages = {null, null, null, "matm_report?", "collection_report?", "aeps_report?", "payment_request_report?"};
        for (int i = 0; i < ids.length; i++) {
            menu.findViewById(ids[i]).performClick();
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (pages[i] != null) {
                // asSubclass turns the array's Class<?> into the Activity subclass type that
                // buildActivity needs.
                Activity web = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
                String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
                assertTrue(url, url.startsWith(server.url() + pages[i] + "username=" + RETAILER + "&password=retail%40123&userid=101&tokan=" + token));
            }
        }
    }
}
