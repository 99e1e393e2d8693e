package com.fensara.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensara.R;
import com.fensara.RetrofitInstance;

/**
 * A page of the backend in a WebView (layout redirect), opened from the base-URL setting with the
 * stored credentials, as LoadMoneyActivity opens its page.
 */
public abstract class WebPageActivity extends AppCompatActivity {

    /** The page's path after the base URL, with its own query so far (ends with "?" or "&"). */
    protected abstract String getPage();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.redirect);
        LoginActivity.sharedpreferences = this.getSharedPreferences("mypref", MODE_PRIVATE);
        String mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
        String mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
        String mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
        String mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
        ((ImageView) findViewById(R.id.back_arrow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(RetrofitInstance.getBaseUrl() + getPage() + "username=" + Uri.encode(mUserName) + "&password=" + Uri.encode(mPwd)
                + "&userid=" + mUserID + "&tokan=" + Uri.encode(mToken) + "&sid=" + SplashActivity.android_id);
    }
}
