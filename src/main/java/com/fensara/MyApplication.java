/*
 * Binds the static preference handles of LoginActivity and CreatePinActivity to the "mypref" and
 * "mpinpref" files when the process starts, then initialises the Fino SDK with this application.
 */
package com.fensara;

import android.app.Application;
import android.content.Context;

import com.fensara.Activity.CreatePinActivity;
import com.fensara.Activity.LoginActivity;
import com.finopaytech.finosdk.helpers.FinoApplication;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", MODE_PRIVATE);
        CreatePinActivity.msharedpreferences = getSharedPreferences("mpinpref", MODE_PRIVATE);
        FinoApplication.init(this);
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }
}
