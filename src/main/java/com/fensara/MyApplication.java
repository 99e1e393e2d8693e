package com.fensara;

import android.app.Application;
import android.content.Context;

import com.finopaytech.finosdk.helpers.FinoApplication;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        com.fensara.Activity.LoginActivity.sharedpreferences = getSharedPreferences("mypref", MODE_PRIVATE);
        FinoApplication.init(this);
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }
}
