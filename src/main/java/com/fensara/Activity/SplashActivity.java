/*
 * Reads the device id into a static field, then sends the user to their home screen when a login
 * is saved in "mypref", or to the login screen otherwise.
 */
package com.fensara.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.fensara.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * The device id, which the other screens' API calls and the WebView page send along with the
     * saved login.
     */
    public static String android_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            // LoginActivity.getHomeScreen picks the home Activity from the stored user type; a
            // missing type is passed as "".
            startActivity(new Intent(SplashActivity.this,
                    LoginActivity.getHomeScreen(LoginActivity.sharedpreferences.getString("userTypeKey", ""))));
        } else {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        }
        // Closes the splash so that Back from the next screen does not return to it.
        finish();
    }
}
