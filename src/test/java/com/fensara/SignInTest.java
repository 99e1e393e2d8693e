/*
 * Covers sign-in and session start: the login screen's own checks and the server's answer, the
 * splash screen choosing its next screen from stored preferences, and the dashboard loading the
 * balance and signing out when the server no longer accepts the stored token. The login test also
 * checks the user id and token that LoginActivity stores in its shared preferences.
 */
package com.fensara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.fensara.Activity.LoginActivity;
import com.fensara.Activity.MainActivity;
import com.fensara.Activity.MainActivityDistributor;
import com.fensara.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends StubTestBase {

    @Test
    public void rightPasswordOpensTheDashboardOfTheUserType() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, DISTRIBUTOR);
        type(login, R.id.et_password, "dist@123");
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        // The login request answers asynchronously, so the started intent is polled for and kept
        // in the one-slot array.
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivityDistributor.class.getName(), next[0].getComponent().getClassName());
        SharedPreferences prefs = LoginActivity.sharedpreferences;
        assertEquals("201", prefs.getString("nameKey", ""));
        // The stored token must match the token the stub holds for the distributor after this
        // login.
        assertEquals(server.user(DISTRIBUTOR).get("token").getAsString(), prefs.getString("tokenKey", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndAnEmptyFieldIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, RETAILER);
        login.findViewById(R.id.btn_login).performClick();
        // With no password the tap is refused locally; the wrong password then reaches the server,
        // whose message is shown while nothing is stored.
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "Invalid Username or Password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginActivity.sharedpreferences.contains("nameKey"));
    }

    @Test
    public void splashOpensLoginOrTheStoredUsersDashboard() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no stored user the splash screen opens login; once signIn has written the
        // retailer's preferences, it opens the retailer dashboard.
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        signIn(RETAILER);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dashboardShowsTheBalanceAndAStaleTokenSignsOut() throws Exception {
        signIn(RETAILER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(main, R.id.balanceView).equals("Bal 5000.00"));
        assertEquals("5000.00", MainActivity.mMainBal);
        // Signing in again on the stub issues the retailer a new token, so the one stored by
        // signIn no longer matches, and the next dashboard finishes and opens login.
        server.signIn(RETAILER);
        MainActivity stale = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> stale.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(stale).getNextStartedActivity().getComponent().getClassName());
    }
}
