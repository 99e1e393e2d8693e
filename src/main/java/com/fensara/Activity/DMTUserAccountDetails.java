/*
 * Shows the beneficiaries of the current DMT sender and lets the user add or delete one. On create
 * it loads session values from the mypref store, labels the sender with dmtusernameKey and
 * MoneyTransferDMTActivity.mCheckNum, and calls getAccounts, which fetches the list and builds a
 * new adapter from it. deleteBenificiary is public and this activity is handed to the adapter's
 * constructor. It confirms first, sends the beneficiary's bid, and calls getAccounts again after a
 * 2xx reply.
 */
package com.fensara.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensara.APIInterface;
import com.fensara.Adapter.DMTUserAccountsDetailAdapter;
import com.fensara.Models.DMTUserAccountsModel;
import com.fensara.Models.LoginModel;
import com.fensara.R;
import com.fensara.RetrofitInstance;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The beneficiaries of the DMT sender MoneyTransferDMTActivity.mCheckNum: transfer to one, delete one, or add one. */
public class DMTUserAccountDetails extends AppCompatActivity {

    /**
     * Static and shared across screens; it starts as an empty string.
     */
    public static String mSelectedBank = "";
    /**
     * Session values from the mypref store; they stay null when nameKey is absent.
     */
    String mUserID, mUserName, mToken, mPwd;
    RecyclerView rv_dmtAccounts;
    TextView tv_noBenificiary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmt_user_account_details);
        // Reassigns the static LoginActivity store, so the sender label and the requests can read
        // it even if login never ran in this process.
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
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
        ((TextView) findViewById(R.id.tv_senderName)).setText("Sender : " + LoginActivity.sharedpreferences.getString("dmtusernameKey", "")
                + " (" + MoneyTransferDMTActivity.mCheckNum + ")");
        findViewById(R.id.btn_addBenificiary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here means the list is fetched afresh when this screen is next opened.
                startActivity(new Intent(DMTUserAccountDetails.this, DMTAddBenificiaryActivity.class));
                finish();
            }
        });
        tv_noBenificiary = findViewById(R.id.tv_noBenificiary);
        rv_dmtAccounts = findViewById(R.id.rv_dmtAccounts);
        rv_dmtAccounts.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        getAccounts();
    }

    /**
     * Loads the sender's beneficiaries; it is called once from onCreate and again after each
     * delete.
     */
    private void getAccounts() {
        // Offline, the method returns before any dialog, leaving whatever list is already shown.
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Processing...");
        progressDialog.show();
        // Sends the session values, device id and sender mobile. The reply is parsed as
        // DMTUserAccountsModel, the same type the add-sender call returns.
        APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
        Call<DMTUserAccountsModel> call = apiInterface.DMTAccounts(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id,
                MoneyTransferDMTActivity.mCheckNum);
        call.enqueue(new Callback<DMTUserAccountsModel>() {
            @Override
            public void onResponse(Call<DMTUserAccountsModel> call, Response<DMTUserAccountsModel> response) {
                progressDialog.dismiss();
                if (!response.isSuccessful()) {
                    Toast.makeText(DMTUserAccountDetails.this, "Connection Error", Toast.LENGTH_SHORT).show();
                } else if (!response.body().getStatus().equalsIgnoreCase("Success")) {
                    // Status is compared ignoring case; any other status shows the server message
                    // and keeps the old list.
                    Toast.makeText(DMTUserAccountDetails.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    // The array is copied into a new list. An empty array shows the no-beneficiary
                    // text; otherwise the text is hidden.
                    ArrayList<DMTUserAccountsModel.Datum> accounts = new ArrayList<>(Arrays.asList(response.body().getData()));
                    tv_noBenificiary.setVisibility(accounts.isEmpty() ? View.VISIBLE : View.GONE);
                    // Each load sets a new adapter rather than updating the old one.
                    rv_dmtAccounts.setAdapter(new DMTUserAccountsDetailAdapter(accounts, DMTUserAccountDetails.this));
                }
            }

            @Override
            public void onFailure(Call<DMTUserAccountsModel> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(DMTUserAccountDetails.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a yes/no dialog naming the beneficiary. Only yes sends the delete request, with no
     * progress dialog and no network check.
     */
    public void deleteBenificiary(final DMTUserAccountsModel.Datum account) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure, you want to delete Benificiary");
        builder.setMessage("Name : " + account.getName() + "\nAccount Number : " + account.getAccno());
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
                // The beneficiary is identified to the server by its bid. The reply is read as
                // LoginModel, and only its message is used.
                Call<LoginModel> call = apiInterface.DMTdeleteaccount(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id,
                        MoneyTransferDMTActivity.mCheckNum, account.getBid());
                call.enqueue(new Callback<LoginModel>() {
                    @Override
                    public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                        // Only the HTTP code is checked, not the body status, so any 2xx reply
                        // toasts its message and reloads the list.
                        if (response.isSuccessful()) {
                            Toast.makeText(DMTUserAccountDetails.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            // Reloading fetches the whole list again rather than removing the row
                            // locally.
                            getAccounts();
                        } else {
                            Toast.makeText(DMTUserAccountDetails.this, "Connection Error", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginModel> call, Throwable t) {
                        Toast.makeText(DMTUserAccountDetails.this, "Connection Error", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No just closes the dialog; nothing is sent.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
