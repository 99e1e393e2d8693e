/*
 * Shows the AEPS flow as a web page inside a WebView. It opens a service URL that carries the
 * stored username, password, user id, token and device sid as query parameters. onCreate loads
 * these from the mypref preferences before openWebview builds the URL. Links keep loading in the
 * same WebView, and a progress dialog covers the first page load.
 */
package com.fensara.Activity;

import android.app.ProgressDialog;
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

public class AEPSRedirectActivity extends AppCompatActivity {
    private static final String TAG = "Main";
    private ProgressDialog progressBar;
    private String mUserName,
            mToken,
            mPwd,
            mUserID;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    ImageView back_arrow;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.redirect);
        // If nameKey is absent the fields stay null. Uri.encode then gives null for those values,
        // which appear as "null" in the URL.
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
        }

        back_arrow = findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        openWebview();
    }

    private void openWebview(){
        // Username, password and token are URL-encoded. userid and sid are inserted as they are.
        String url = "https://service.example/V1/vvnative/aeps?username="+Uri.encode(mUserName)+"&password="+Uri.encode(mPwd)+"&userid="+mUserID+"&tokan="+Uri.encode(mToken)+"&sid="+SplashActivity.android_id;
        WebView webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.getSettings().setBuiltInZoomControls(false);

        // Cancelable, so the user can close it before the page finishes loading.
        progressBar = ProgressDialog.show(this, "Please Wait", "Loading...");
        progressBar.setCancelable(true);

        //the callback
        webview.setWebViewClient(new WebViewClient() {
            // Every link is loaded in this WebView instead of being handed to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            //hide the progress bar when the page is loaded
            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the dialog after the first page finishes. On later pages it is already
                // hidden and nothing happens.
                if (progressBar.isShowing())
                    progressBar.dismiss();
            }
        });

        webview.setWebChromeClient(new WebChromeClient(){
            //this is for geolocation
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation only when the requesting origin has the same host as the
                // start URL, and the grant is not remembered (retain is false).
                callback.invoke(origin, Uri.parse(url).getHost().equals(Uri.parse(origin).getHost()), false);
            }
        });

        //load the webview with the url
        webview.loadUrl(url);
    }
}
