/*
 * Shows the app's store listing inside an embedded WebView and sends the user to one of two home
 * screens on leaving. onCreate reads the session values, wires the back arrow, and then calls
 * openWebview. That method configures the WebView, keeps navigation inside it, and loads a fixed
 * listing URL behind a progress dialog that closes when a page finishes. The back arrow and the
 * system Back key both open MainActivity when the user type is "7", and MainActivityDistributor
 * otherwise.
 */
package com.fensara.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensara.R;

public class PlaystoreViewActivity extends AppCompatActivity {
    ImageView back_arrow;
    /**
     * mUserType controls the back navigation; it is set only when "nameKey" exists in preferences.
     */
    private String mUserID, mUserName, mToken, mPwd, mUserType;
    private static final String TAG = "Main";
    private WebView webview;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.redirect);
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);

        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
            mUserType = LoginActivity.sharedpreferences.getString("userTypeKey", "");
        }

        back_arrow = findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user type is compared ignoring case, and any value other than "7" falls
                // through to the distributor home screen.
                if (mUserType.equalsIgnoreCase("7")) {
                    Intent intent = new Intent(PlaystoreViewActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(PlaystoreViewActivity.this, MainActivityDistributor.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        openWebview();
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity first; the chosen home screen is then
        // started.
        super.onBackPressed();
        if (mUserType.equalsIgnoreCase("7")) {
            Intent intent = new Intent(PlaystoreViewActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(PlaystoreViewActivity.this, MainActivityDistributor.class);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Held as a field so that onPageFinished inside the WebViewClient can dismiss it.
     */
    private ProgressDialog progressBar;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99 ;
    private void openWebview() {
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setBuiltInZoomControls(false);

        // The dialog is cancelable, so the user can close it before the page has loaded.
        progressBar = ProgressDialog.show(this, "Please Wait", "Loading...");
        progressBar.setCancelable(true);

        webView.setWebViewClient(new WebViewClient() {

            // Every link is loaded in this same WebView, and returning true stops it from being
            // handed to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            // The check is needed because onPageFinished can fire for each page and redirect,
            // while the dialog can be dismissed only once.
            public void onPageFinished(WebView view, String url) {
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Geolocation is granted only when the origin's host exactly matches the store
                // host, and the choice is not retained; every other origin is refused.
                callback.invoke(origin, "play.google.com".equals(Uri.parse(origin).getHost()), false);
            }
        });

        // The page is loaded after both clients are attached, so the first page's callbacks reach
        // them.
        webView.loadUrl("https://play.google.com/store/apps/details?id=com.fensara");
    }

}
