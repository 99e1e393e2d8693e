/*
 * Shows a list of bank account entries for the signed-in user. onCreate loads the saved
 * credentials before initViews sets up the RecyclerView and calls getBankDetails. When a network
 * is available, getBankDetails fetches the entries asynchronously behind a blocking progress
 * dialog and binds them through BankDetailsAdapter.
 */
package com.fensara.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensara.APIInterface;
import com.fensara.Adapter.BankDetailsAdapter;
import com.fensara.Models.BankAccountDetailsModel;
import com.fensara.R;
import com.fensara.RetrofitInstance;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankDetailsActivity extends AppCompatActivity {

    RecyclerView bankDetailsRecyclerView;
    private BankDetailsAdapter bankDetailsAdapter;
    /**
     * Filled from the reply's report array; stays null until a successful reply arrives.
     */
    private ArrayList<BankAccountDetailsModel.Report> bankList;
    ImageView back_arrow;
    String mUserID, mUserName, mToken, mPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);

        //Assign in SharedPreferences
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
        }

        back_arrow = findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(view -> finish());
        Button balanceView = findViewById(R.id.balanceView);
        // Shows the balance held in MainActivity when this screen is created.
        balanceView.setText("Bal "+MainActivity.mMainBal);

        initViews();
    }

    private void initViews() {

        bankDetailsRecyclerView = findViewById(R.id.bankDetailsRecyclerView);
        // Tells the RecyclerView that adapter content changes will not resize it.
        bankDetailsRecyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        bankDetailsRecyclerView.setLayoutManager(layoutManager);
        getBankDetails();

    }

    /**
     * Without a network it only shows a toast and sends no request.
     */
    private void getBankDetails() {
        if (isNetworkAvailable()) {
            final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            // Non-cancelable; both callbacks dismiss it before doing anything else.
            progressDialog.setCancelable(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialog, null));
            }
            progressDialog.setMessage("Processing...");
            progressDialog.show();

            APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
            // Uses the same request and empty trailing arguments as the payment-mode load in
            // AmountTransferActivity, but reads the report array from the reply.
            Call<BankAccountDetailsModel> bankAccountDetailsModelCall = apiInterface.PaymentRequestType(mUserName, mPwd,
                    mUserID, mToken, SplashActivity.android_id, "", "");
            bankAccountDetailsModelCall.enqueue(new Callback<BankAccountDetailsModel>() {
                @Override
                public void onResponse(Call<BankAccountDetailsModel> call, Response<BankAccountDetailsModel> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // A "failed" status in any letter case means no entries to show; any other
                        // status is treated as data.
                        if (response.body().getStatus().equalsIgnoreCase("failed")) {
                            Toast.makeText(BankDetailsActivity.this, "No Details Available!", Toast.LENGTH_SHORT).show();
                        } else {
                            // Copies the array into a new list, then builds a fresh adapter on
                            // each successful call.
                            bankList = new ArrayList<>(Arrays.asList(response.body().getReport()));
                            bankDetailsAdapter = new BankDetailsAdapter(bankList);
                            bankDetailsRecyclerView.setAdapter(bankDetailsAdapter);
                        }
                    }
                }

                @Override
                public void onFailure(Call<BankAccountDetailsModel> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(BankDetailsActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(BankDetailsActivity.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
