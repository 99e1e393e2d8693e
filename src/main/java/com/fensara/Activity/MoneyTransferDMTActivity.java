/*
 * Uses the same check_user layout and confirm-then-check flow for a mobile number, calling
 * DMTCheckUserNum, and adds a bank-down list and a pending-transactions button. Each onResume,
 * when online, fetches the bank-down list and shows it in a RecyclerView. On a "NEXT" reply the
 * check stores three bank tokens plus the sender mobile and name in "mypref", then opens
 * DMTUserAccountDetails. On any other reply it stores the state response and opens
 * DMTAddSenderOtp. Both calls use the credentials read from LoginActivity's shared preferences
 * plus SplashActivity.android_id. Back always lands on MainActivity.
 */
package com.fensara.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensara.APIInterface;
import com.fensara.Adapter.BankDownAdapter;
import com.fensara.Models.BankDownModel;
import com.fensara.Models.DMTCheckUserModel;
import com.fensara.R;
import com.fensara.RetrofitInstance;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoneyTransferDMTActivity extends AppCompatActivity {
    EditText et_CheckUser;
    Button btn_checkUser,btn_checkFund;
    String mUserStatus;
    /**
     * Static and set in checkUser before the confirmation appears, so the value stays readable
     * after this activity finishes.
     */
    public static String mCheckNum;
    /**
     * Left null when "nameKey" is absent; both API calls send these values as they are.
     */
    String mUserID,mUserName,mToken,mPwd;
    private TextView tv_noDown;
    private BankDownAdapter bankDownAdapter;
    /**
     * Replaced with a fresh list on every successful fetch rather than appended to.
     */
    private ArrayList<BankDownModel.Datum> mBankDownList;
    private RecyclerView bankDownRecyclerView;
    private LinearLayout ll_bankDownTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_user);


        // These views are looked up in onCreate, so they exist before onResume starts the first
        // fetch that updates them.
        btn_checkFund=findViewById(R.id.btn_checkFund);
        bankDownRecyclerView = findViewById(R.id.bankDownRecyclerView);
        ll_bankDownTitle = findViewById(R.id.ll_bankDownTitle);
        tv_noDown = findViewById(R.id.tv_noDown);

        // Only nameKey is tested. The other keys fall back to "" if they are missing.
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
        }


        Button balanceView=findViewById(R.id.balanceView);
        balanceView.setText("Bal "+MainActivity.mMainBal);

        ImageView imageViewback = findViewById(R.id.back_arrow);
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_CheckUser=(EditText) findViewById(R.id.et_CheckUser);

        btn_checkUser=(Button) findViewById(R.id.btn_checkUser);
        btn_checkUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
            if(!isNetworkAvailable())
            {
                // Problems here appear as a red Snackbar anchored on ll_checkuser rather than a
                // toast.
                Snackbar snackbar = Snackbar
                        .make(findViewById(R.id.ll_checkuser), "Please Check Internet Connection!", Snackbar.LENGTH_LONG);

                snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                snackbar.show();
            }
            else if(et_CheckUser.getText().toString().length()!=10)
            {
                Snackbar snackbar = Snackbar
                        .make(findViewById(R.id.ll_checkuser), "Please Check number", Snackbar.LENGTH_LONG);

                snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                snackbar.show();
            }
            else {
                checkUser();
            }
            }

        });

        // Opens the pending transactions screen without finishing, so back returns here and
        // onResume fetches the bank-down list again.
        btn_checkFund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MoneyTransferDMTActivity.this,PendingTransactionActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching in onResume refreshes the list every time the screen comes back to the
        // foreground. When offline, whatever was shown before stays on screen.
        if(isNetworkAvailable()){
            getBankDownList();
        }
    }

    private void getBankDownList() {

        // The layout manager is set up again on every refresh, before the response arrives.
        bankDownRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        bankDownRecyclerView.setLayoutManager(linearLayoutManager);


        // A new Retrofit service is built for each fetch, and the call is sent with the stored
        // credentials and the device ID.
        APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
        Call<BankDownModel> call = apiInterface.BankDown(mUserName,mPwd,mUserID,mToken,SplashActivity.android_id);
        call.enqueue(new Callback<BankDownModel>() {
            @Override
            public void onResponse(Call<BankDownModel> call, Response<BankDownModel> response) {



                if(response.isSuccessful()){
                    String status = response.body().getStatus();

                    // The whole response body is logged as JSON under the tag "bankdown".
                    Log.e("bankdown", new Gson().toJson(response.body()));

                    // The comparison ignores case, so "Success" or "success" also counts as
                    // SUCCESS.
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // getData() returns an array. It is wrapped by Arrays.asList and copied
                        // into a new ArrayList that the adapter receives.
                        mBankDownList = new ArrayList<>(Arrays.asList(response.body().getData()));

                        // A SUCCESS reply with an empty list changes no visibility, so the
                        // previous state of the title, list and message stays as it was.
                        if (mBankDownList.size() > 0) {
                            tv_noDown.setVisibility(View.GONE);
                            ll_bankDownTitle.setVisibility(View.VISIBLE);
                            bankDownRecyclerView.setVisibility(View.VISIBLE);
                            bankDownAdapter = new BankDownAdapter(mBankDownList, MoneyTransferDMTActivity.this);
                            bankDownRecyclerView.setAdapter(bankDownAdapter);

                        }
                    }
                    else {
                        // Only the title is hidden and the server's getMsg text shown; the
                        // RecyclerView's visibility is left as it was.
                        ll_bankDownTitle.setVisibility(View.GONE);
                        tv_noDown.setVisibility(View.VISIBLE);
                        tv_noDown.setText(response.body().getMsg());
                    }

                }
            }

            @Override
            public void onFailure(Call<BankDownModel> call, Throwable t) {

            }
        });
    }

    private void checkUser() {
        mCheckNum=et_CheckUser.getText().toString();
        if(mCheckNum.isEmpty()){
            Toast.makeText(this, "Please Enter value", Toast.LENGTH_SHORT).show();
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure, You want to check");
        builder.setMessage("Mobile Number : "+mCheckNum);
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // The dialog cannot be cancelled, so it stays until one of the callbacks below
                // dismisses it.
                final ProgressDialog progressDialog = new ProgressDialog(MoneyTransferDMTActivity.this,
                        R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialog, null));
                progressDialog.setMessage("Processing...");
                progressDialog.show();

                APIInterface apiinterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
                Call<DMTCheckUserModel> call = apiinterface.DMTCheckUserNum(mUserName,mPwd,mUserID,mToken,SplashActivity.android_id,mCheckNum);

                call.enqueue(new Callback<DMTCheckUserModel>() {
                    @Override
                    public void onResponse(Call<DMTCheckUserModel> call, Response<DMTCheckUserModel> response) {
                        if(response.isSuccessful()){
                            et_CheckUser.setText("");
                            progressDialog.dismiss();
                            // getNxt decides the route. "NEXT", in any case, leads to
                            // DMTUserAccountDetails; any other value leads to DMTAddSenderOtp.
                            mUserStatus = response.body().getNxt().toString();

                            if(mUserStatus.equalsIgnoreCase("NEXT")){

                                String mbank1 = response.body().getBank1().toString();
                                String mbank2 = response.body().getBank2().toString();
                                String mbank3 = response.body().getBank3().toString();
                                String mmobile = response.body().getMobile().toString();
                                String mfname = response.body().getFname().toString();

                                // commit() writes synchronously, so these five values are saved
                                // before the next activity is started.
                                SharedPreferences.Editor preferences=LoginActivity.sharedpreferences.edit();
                                preferences.putString("bank1tokenKey", mbank1);
                                preferences.putString("bank2tokenKey", mbank2);
                                preferences.putString("bank3tokenKey", mbank3);
                                preferences.putString("dmtmobiletokenKey", mmobile);
                                preferences.putString("dmtusernameKey", mfname);
                                preferences.commit();

                                Intent intent = new Intent(MoneyTransferDMTActivity.this, DMTUserAccountDetails.class);
                                startActivity(intent);
                                finish();
                            }
                            else {
                                // In this branch only the state response is stored, under
                                // "dmtstartrespKey", before moving to the OTP screen.
                                String mStateResp = response.body().getStateresp();
                                SharedPreferences.Editor preferences=LoginActivity.sharedpreferences.edit();
                                preferences.putString("dmtstartrespKey", mStateResp);
                                preferences.commit();

                                Intent intent = new Intent(MoneyTransferDMTActivity.this,DMTAddSenderOtp.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        else {
                            // Non-2xx responses keep the entered number and only show a toast.
                            Toast.makeText(MoneyTransferDMTActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<DMTCheckUserModel> call, Throwable t) {
                        // onFailure covers transport errors such as no connection or a timeout.
                        Toast.makeText(MoneyTransferDMTActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                });

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity, then MainActivity is started explicitly.
        // Back therefore always opens MainActivity, whatever screen launched this one.
        super.onBackPressed();

        startActivity(new Intent(MoneyTransferDMTActivity.this,MainActivity.class));
        finish();
    }

    /**
     * Returns true only when an active network exists and reports connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
