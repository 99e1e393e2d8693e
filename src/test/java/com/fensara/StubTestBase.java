package com.fensara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fensara.stub.StartApp;
import com.fensara.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Starts the stub server for each test and points the base-URL setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTestBase {

    protected static final String RETAILER = "9876543210";
    protected static final String DISTRIBUTOR = "9812345678";
    protected StubServer server;

    @Before
    public void startStub() throws Exception {
        server = new StubServer(0);
        System.setProperty(RetrofitInstance.BASE_URL_SETTING, server.url());
        // With an accessibility service on, a replaced snackbar hides at once instead of keeping the next only weakly.
        shadowOf((AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(Collections.singletonList(new AccessibilityServiceInfo()));
    }

    @After
    public void stopStub() {
        server.stop();
    }

    /** Stores what LoginActivity stores for a signed-in user, with a fresh token. */
    protected SharedPreferences signIn(String username) {
        JsonObject user = server.user(username);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefs.edit().putString("nameKey", user.get("id").getAsString()).putString("userKey", username)
                .putString("passwordKey", user.get("password").getAsString()).putString("tokenKey", server.signIn(username))
                .putString("userTypeKey", user.get("type").getAsString()).commit();
        return prefs;
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        StartApp.waitFor(condition);
    }

    /** Waits for the list's rows and lays it out tall enough to hold them all. */
    protected static RecyclerView rows(Activity activity, int id, int count) throws Exception {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        assertEquals(count, list.getChildCount());
        return list;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the positive button of the confirmation dialog on screen. */
    protected static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits for the custom_success dialog and answers its status text ("Success", "Failed" ...). */
    protected static String resultStatus() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.success_view) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(R.id.success_view)).getText().toString();
    }
}
