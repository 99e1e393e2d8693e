/*
 * Shows the load-money page inside a WebView. The stored login fields and the device ID are passed
 * to it as query parameters. onCreate reads the credentials from "mypref" and then calls
 * openWebview. A progress dialog covers the screen until a page finishes loading. The back arrow
 * closes the screen.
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

public class LoadMoneyActivity extends AppCompatActivity {

    //declare the WebView object.
    private WebView webview;
    /**
     * These stay null when "nameKey" is absent from the preferences, and the URL is then built
     * from them as they are.
     */
    private String mUserName,mPwd,mToken,mUserID;
    private ProgressDialog progressBar;
    private static final String TAG = "Main";
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    ImageView back_arrow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.redirect);
        LoginActivity.sharedpreferences= this.getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.sharedpreferences.contains("nameKey")){
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
        }
        back_arrow = (ImageView) findViewById(R.id.back_arrow);
         back_arrow.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 finish();
             }
         });
        openWebview();
    }

    private void openWebview(){
        // Username, password and token are percent-encoded with Uri.encode. The user ID and
        // SplashActivity.android_id are appended unencoded.
        String url="https://payments.example/V1/vvnative/collect?username="+Uri.encode(mUserName)+"&password="+Uri.encode(mPwd)+"&userid="+mUserID+"&tokan="+Uri.encode(mToken)+"&sid="+SplashActivity.android_id;
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setBuiltInZoomControls(false);
        // onPageFinished can fire for several pages or redirects, so the dismiss is guarded by
        // isShowing.
        progressBar = ProgressDialog.show(LoadMoneyActivity.this, "Please Wait", "Loading...");
        webView.setWebViewClient(new WebViewClient() {

            // Every link is loaded in this same WebView instead of being handed to an external
            // browser.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;

            }

            public void onPageFinished(WebView view, String url) {
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
                                       public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                                           // Location is granted only when the requesting origin
                                           // has the same host as the starting URL. The false
                                           // argument means the grant is not kept for later
                                           // requests.
                                           callback.invoke(origin, Uri.parse(url).getHost().equals(Uri.parse(origin).getHost()), false);

                                       }
                                   }

        );

        webView.loadUrl(url);
    }

}
