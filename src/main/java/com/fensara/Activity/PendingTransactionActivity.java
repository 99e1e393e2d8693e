/*
 * Shows the logged-in user's pending transactions as a list fetched from the server. onCreate
 * reads the saved session values from shared preferences and, if a network is connected, calls
 * getPendingTransactionList. That method sets up the RecyclerView and enqueues an asynchronous
 * Retrofit call. Its callback then either attaches an adapter over the returned items or swaps in
 * the no-data text.
 */
package com.fensara.Activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensara.APIInterface;
import com.fensara.Adapter.PendingTransctionAdapter;
import com.fensara.Models.PendingTransactionModel;
import com.fensara.R;
import com.fensara.RetrofitInstance;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingTransactionActivity extends AppCompatActivity {

    RecyclerView recyclerView_pendingTransaction;
    /**
     * Filled from preferences in onCreate and passed unchanged as request parameters; they stay
     * null if "nameKey" is absent.
     */
    String mUserID, mUserName, mToken, mPwd;
    /**
     * Public and static, so they can be reached without an instance of this activity; each starts
     * as an empty string.
     */
    public static String mRefundACK = "", mRefundMobile = "", mRefundReqID = "";
    private ArrayList<PendingTransactionModel.Datum> pendingTransactionModels;
    private PendingTransctionAdapter pendingTransctionAdapter;
    TextView tv_noData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pending_transaction);
        recyclerView_pendingTransaction = (RecyclerView) findViewById(R.id.recyclerView_pendingTransaction);
        tv_noData = (TextView) findViewById(R.id.tv_noData);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        Button balanceView = (Button) findViewById(R.id.balanceView);
        // The balance comes from MainActivity's static field once at creation, so it is not
        // refreshed while this screen stays open.
        balanceView.setText("Bal " + MainActivity.mMainBal);
        final ImageView imageView = (ImageView) findViewById(R.id.back_arrow);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Replaces the shared static preferences handle on LoginActivity before any value is read
        // from it.
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);

        // The four values are read only when "nameKey" is present; any other key that is missing
        // yields "".
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
        }

        // When offline, no request is made, no message is shown, and both the list and the no-data
        // text keep their layout state.
        if (isNetworkAvailable()) {
            getPendingTransactionList();
        }
    }

    /**
     * Returns true only when an active network exists and is connected; a null from
     * getActiveNetworkInfo counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMgr.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void getPendingTransactionList() {
        // The layout manager is set before the call is queued, so the view is ready when the
        // adapter arrives in the callback.
        recyclerView_pendingTransaction.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        recyclerView_pendingTransaction.setLayoutManager(manager);
        RetrofitInstance retrofitInstance = new RetrofitInstance();
        APIInterface api = retrofitInstance.getRetrofitInstance().create(APIInterface.class);
        // "check" is a fixed argument, and mUserName is sent twice, as the first and the last
        // parameter.
        Call<PendingTransactionModel> call = api.getPendingTransction(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id, "check", mUserName);
        call.enqueue(new Callback<PendingTransactionModel>() {
            @Override
            public void onResponse(Call<PendingTransactionModel> call, Response<PendingTransactionModel> response) {
                // A non-2xx response is dropped with no feedback; only a 2xx whose status equals
                // "SUCCESS", ignoring case, fills the list.
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("SUCCESS")) {
                        Log.e("pending_trans", new Gson().toJson(response.body()));
                        // Each response copies the data array into a new ArrayList, replacing any
                        // earlier list and adapter.
                        pendingTransactionModels = new ArrayList<>(Arrays.asList(response.body().getData()));
                        // The item count picks which view is shown: zero items hide the
                        // RecyclerView and show tv_noData, and one or more do the reverse.
                        if (pendingTransactionModels.size() > 0) {
                            tv_noData.setVisibility(View.GONE);
                            recyclerView_pendingTransaction.setVisibility(View.VISIBLE);
                            pendingTransctionAdapter = new PendingTransctionAdapter(pendingTransactionModels, PendingTransactionActivity.this);
                            recyclerView_pendingTransaction.setAdapter(pendingTransctionAdapter);
                        } else {
                            tv_noData.setVisibility(View.VISIBLE);
                            recyclerView_pendingTransaction.setVisibility(View.GONE);
                        }
                    } else
                        Toast.makeText(PendingTransactionActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // On a transport or parsing failure, the views keep their previous visibility and only
            // a short toast appears.
            @Override
            public void onFailure(Call<PendingTransactionModel> call, Throwable t) {
                Toast.makeText(PendingTransactionActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
