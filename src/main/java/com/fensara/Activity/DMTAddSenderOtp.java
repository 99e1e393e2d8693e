/*
 * Registers a DMT sender for the mobile in MoneyTransferDMTActivity.mCheckNum from first and last
 * name, address, date of birth, pin code and the OTP the user received. Session values come from
 * the mypref store on create, and the resend button and addSender both send them with that mobile.
 * On a Success reply addSender saves three bank tokens, the mobile and the first name to the
 * store, opens DMTUserAccountDetails and closes this screen. Any other reply leaves the form as
 * typed.
 */
package com.fensara.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fensara.APIInterface;
import com.fensara.Models.CheckUser;
import com.fensara.Models.DMTUserAccountsModel;
import com.fensara.R;
import com.fensara.RetrofitInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Registers the new DMT sender MoneyTransferDMTActivity.mCheckNum with the OTP sent to them, then opens the beneficiaries. */
public class DMTAddSenderOtp extends AppCompatActivity {

    /**
     * Session values from the mypref store; they stay null when nameKey is absent.
     */
    String mUserID, mUserName, mToken, mPwd;
    EditText et_fname, et_lname, et_address, et_dob, et_pincode, et_otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmt_add_sender);
        // Reassigns the static LoginActivity store, so both requests below can read it even if
        // login never ran in this process.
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
        ((TextView) findViewById(R.id.tv_senderMobile)).setText("OTP sent to " + MoneyTransferDMTActivity.mCheckNum);
        et_fname = findViewById(R.id.et_fname);
        et_lname = findViewById(R.id.et_lname);
        et_address = findViewById(R.id.et_address);
        et_dob = findViewById(R.id.et_dob);
        et_pincode = findViewById(R.id.et_pincode);
        et_otp = findViewById(R.id.et_otp);
        // Resend needs no form input and runs with no progress dialog and no network check.
        findViewById(R.id.btn_resendOtp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOtp();
            }
        });
        findViewById(R.id.btn_addSender).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure. Names and address are trimmed, while date of
                // birth, pin code and OTP are not, so only a field with no characters fails them.
                if (et_fname.getText().toString().trim().isEmpty()) {
                    Toast.makeText(DMTAddSenderOtp.this, "Please Enter First Name", Toast.LENGTH_SHORT).show();
                } else if (et_lname.getText().toString().trim().isEmpty()) {
                    Toast.makeText(DMTAddSenderOtp.this, "Please Enter Last Name", Toast.LENGTH_SHORT).show();
                } else if (et_address.getText().toString().trim().isEmpty()) {
                    Toast.makeText(DMTAddSenderOtp.this, "Please Enter Address", Toast.LENGTH_SHORT).show();
                } else if (et_dob.getText().toString().isEmpty()) {
                    Toast.makeText(DMTAddSenderOtp.this, "Please Enter Date of Birth", Toast.LENGTH_SHORT).show();
                } else if (et_pincode.getText().toString().isEmpty()) {
                    Toast.makeText(DMTAddSenderOtp.this, "Please Enter Pin Code", Toast.LENGTH_SHORT).show();
                } else if (et_otp.getText().toString().isEmpty()) {
                    Toast.makeText(DMTAddSenderOtp.this, "Please Enter OTP", Toast.LENGTH_SHORT).show();
                } else if (!isNetworkAvailable()) {
                    // Reached only when every field passes, so field errors still show while
                    // offline.
                    Toast.makeText(DMTAddSenderOtp.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
                } else {
                    addSender();
                }
            }
        });
    }

    private void addSender() {
        // Not cancelable, so the form cannot be submitted again until a callback dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Processing...");
        progressDialog.show();
        // The trimmed first name is kept final because the success callback saves this same value
        // as dmtusernameKey.
        final String mName = et_fname.getText().toString().trim();
        APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
        // Arguments follow the interface order. dmtstartrespKey is read from the store at call
        // time and is an empty string if it was never saved.
        Call<DMTUserAccountsModel> call = apiInterface.DMTAddSenderOTP(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id,
                MoneyTransferDMTActivity.mCheckNum, mName, et_lname.getText().toString().trim(), et_address.getText().toString().trim(),
                LoginActivity.sharedpreferences.getString("dmtstartrespKey", ""), et_dob.getText().toString(),
                et_pincode.getText().toString(), et_otp.getText().toString());
        call.enqueue(new Callback<DMTUserAccountsModel>() {
            @Override
            public void onResponse(Call<DMTUserAccountsModel> call, Response<DMTUserAccountsModel> response) {
                progressDialog.dismiss();
                // A non-2xx reply shows a connection error; the body is read only after a 2xx
                // reply.
                if (!response.isSuccessful()) {
                    Toast.makeText(DMTAddSenderOtp.this, "Connection Error", Toast.LENGTH_SHORT).show();
                } else if (response.body().getStatus().equalsIgnoreCase("Success")) {
                    // One commit saves all five values, so DMTUserAccountDetails, which reads
                    // dmtusernameKey for its sender label, sees the new name.
                    LoginActivity.sharedpreferences.edit().putString("bank1tokenKey", response.body().getBank1())
                            .putString("bank2tokenKey", response.body().getBank2()).putString("bank3tokenKey", response.body().getBank3())
                            .putString("dmtmobiletokenKey", MoneyTransferDMTActivity.mCheckNum).putString("dmtusernameKey", mName).commit();
                    Toast.makeText(DMTAddSenderOtp.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(DMTAddSenderOtp.this, DMTUserAccountDetails.class));
                    // Finishing keeps the sender form off the back stack.
                    finish();
                } else {
                    // Any status other than Success, in any case, shows the server message as a
                    // long toast.
                    Toast.makeText(DMTAddSenderOtp.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DMTUserAccountsModel> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(DMTAddSenderOtp.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Calls DMTAddSe with the session values and the sender mobile and only toasts the reply
     * message; the form is left unchanged.
     */
    private void resendOtp() {
        APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
        // The mobile is read from the static field when the call is built, so it matches the one
        // addSender sends at that moment.
        Call<CheckUser> call = apiInterface.DMTAddSe(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id,
                MoneyTransferDMTActivity.mCheckNum);
        call.enqueue(new Callback<CheckUser>() {
            @Override
            public void onResponse(Call<CheckUser> call, Response<CheckUser> response) {
                // The body is dereferenced only for a 2xx reply; other codes show Connection
                // Error.
                Toast.makeText(DMTAddSenderOtp.this, response.isSuccessful() ? response.body().getMessage() : "Connection Error",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<CheckUser> call, Throwable t) {
                Toast.makeText(DMTAddSenderOtp.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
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
