/*
 * Lists the bank accounts of the sender number that MoneyTransferActivity left in its static
 * mCheckNum field. The number appears in the header. The saved login and the device id go with the
 * request. The fetch runs once, in onCreate and only when the device is online, behind a dialog
 * the user cannot dismiss. A successful answer fills a RecyclerView through BankDetailsAdapter; an
 * empty answer shows the no-accounts text instead.
 */
package com.fensara.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensara.APIInterface;
import com.fensara.Adapter.BankDetailsAdapter;
import com.fensara.Models.BankAccountDetailsModel;
import com.fensara.Models.UserAccountsModel;
import com.fensara.R;
import com.fensara.RetrofitInstance;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The accounts of the DMR sender that MoneyTransferActivity checked (MoneyTransferActivity.mCheckNum). */
public class UserAccountDetails extends AppCompatActivity {

    /**
     * Public and static, unlike the other login fields, so its value from the last opened screen
     * stays readable by other classes.
     */
    public static String mUserID;
    String mUserName, mToken, mPwd;
    RecyclerView rv_userAccounts;
    TextView tv_noAccounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_account_details);
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // When "nameKey" is missing, all four values stay as they were; mUserID is static and may
        // still hold an earlier value.
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
        }
        ((Button) findViewById(R.id.balanceView)).setText("Bal " + MainActivity.mMainBal);
        ((ImageView) findViewById(R.id.back_arrow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_sender)).setText("Accounts of " + MoneyTransferActivity.mCheckNum);
        tv_noAccounts = findViewById(R.id.tv_noAccounts);
        rv_userAccounts = findViewById(R.id.rv_userAccounts);
        // Uses the application context for the layout manager; rows still draw inside this
        // Activity's RecyclerView.
        rv_userAccounts.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Runs only at creation: offline opening shows a toast and leaves the list empty until the
        // screen is opened again.
        if (isNetworkAvailable()) {
            getAccounts();
        } else {
            Toast.makeText(this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A non-2xx reply shows "Connection Error"; a reply with a status other than "Success" shows
     * the server's message; only "Success" fills the list.
     */
    private void getAccounts() {
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Processing...");
        progressDialog.show();
        APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
        // The last argument is the sender number from MoneyTransferActivity, read at call time.
        Call<UserAccountsModel> call = apiInterface.USER_ACCOUNTS_MODEL_CALL(mUserName, mPwd, mUserID, mToken,
                SplashActivity.android_id, MoneyTransferActivity.mCheckNum);
        call.enqueue(new Callback<UserAccountsModel>() {
            @Override
            public void onResponse(Call<UserAccountsModel> call, Response<UserAccountsModel> response) {
                progressDialog.dismiss();
                if (!response.isSuccessful()) {
                    Toast.makeText(UserAccountDetails.this, "Connection Error", Toast.LENGTH_SHORT).show();
                } else if (!response.body().getStatus().equalsIgnoreCase("Success")) {
                    Toast.makeText(UserAccountDetails.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    ArrayList<BankAccountDetailsModel.Report> accounts = new ArrayList<>(Arrays.asList(response.body().getData()));
                    // An empty data array shows the no-accounts text; a non-empty one hides it,
                    // and the adapter is set in both cases.
                    tv_noAccounts.setVisibility(accounts.isEmpty() ? View.VISIBLE : View.GONE);
                    rv_userAccounts.setAdapter(new BankDetailsAdapter(accounts));
                }
            }

            @Override
            public void onFailure(Call<UserAccountsModel> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(UserAccountDetails.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only the active network counts; no active network gives false, as does one that is not
     * connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
