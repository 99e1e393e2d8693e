package com.fensara;

import android.app.Application;
import android.content.Context;

import com.finopaytech.finosdk.helpers.FinoApplication;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FinoApplication.init(this);
        com.fensara.Activity.CreatePinActivity.msharedpreferences = getSharedPreferences("mpinpref", MODE_PRIVATE);
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }
}
