package com.fensara.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensara.R;
import com.fensara.RetrofitInstance;

/** The receipt page of the transfer REQID (extras REQID, DATE, TIME from TransferSuccessActivity). */
public class DMTReceiptWebview extends AppCompatActivity {

    private String mUserName, mPwd, mToken, mUserID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redirect);
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
        }
        ((ImageView) findViewById(R.id.back_arrow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String url = RetrofitInstance.getBaseUrl() + "dmr1_receipt?username=" + mUserName + "&password=" + Uri.encode(mPwd)
                + "&userid=" + mUserID + "&tokan=" + mToken + "&sid=" + SplashActivity.android_id
                + "&reqid=" + getIntent().getStringExtra("REQID") + "&date=" + Uri.encode(getIntent().getStringExtra("DATE"))
                + "&time=" + Uri.encode(getIntent().getStringExtra("TIME"));
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
