// Start of the app under Robolectric (its host here) against the backend stub; not part of the app.
package com.fensara.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensara.Activity.LoginActivity;
import com.fensara.Activity.SplashActivity;
import com.fensara.R;
import com.fensara.RetrofitInstance;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The app's start here, with Robolectric as its host: starts the stub server, points the base-URL
 * setting at it, launches SplashActivity, signs in as the data's retailer and prints what the
 * screen that opens shows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer stub = new StubServer(0);
        System.setProperty(RetrofitInstance.BASE_URL_SETTING, stub.url());
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            for (JsonElement e : stub.data.getAsJsonArray("users")) {
                JsonObject user = e.getAsJsonObject();
                if (user.get("type").getAsString().equals("7")) {
                    ((TextView) login.findViewById(R.id.et_username)).setText(user.get("username").getAsString());
                    ((TextView) login.findViewById(R.id.et_password)).setText(user.get("password").getAsString());
                    break;
                }
            }
            login.findViewById(R.id.btn_login).performClick();
            Intent[] next = new Intent[1];
            waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
            Class<? extends Activity> screen = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            Activity home = Robolectric.buildActivity(screen, next[0]).setup().get();
            TextView balance = home.findViewById(R.id.balanceView);
            waitFor(() -> balance.getText().toString().matches("Bal [0-9.]+"));
            System.out.println("Screen: " + home.getClass().getSimpleName());
            print(home.getWindow().getDecorView());
        } finally {
            stub.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Runs the main looper, where Retrofit calls back, until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(20);
        }
    }
}
