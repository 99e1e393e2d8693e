package com.fensara;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitInstance {

    /** The one base-URL setting: a system property, read on every call, so a run or a test can point it elsewhere. */
    public static final String BASE_URL_SETTING = "fensara.baseUrl";
    public static final String DEFAULT_BASE_URL = "https://payments.example/V1/vvnative/";

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL);
    }

    public Retrofit getRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
