/*
 * Collects a DMR sender's name, pin code, address, area and ID proof for the mobile number held in
 * MoneyTransferActivity.mCheckNum, and posts them with the saved session values. The form is
 * checked field by field on tap, then addUser sends the request under a blocking progress dialog.
 * A Success status opens UserAccountDetails and closes this screen. Any other reply leaves the
 * form as typed, so the user can correct it and try again.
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
import com.fensara.Models.AddDMRUserModel;
import com.fensara.R;
import com.fensara.RetrofitInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Registers the new DMR sender MoneyTransferActivity.mCheckNum, then opens the sender's accounts. */
public class AddUserDMRActivity extends AppCompatActivity {

    /**
     * Session values from the mypref store. They stay null when nameKey is absent and are then
     * passed to the request as null.
     */
    String mUserID, mUserName, mToken, mPwd;
    EditText et_name, et_pin, et_address, et_area, et_proof;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_user_dmr);
        // Reassigns the static store held by LoginActivity, so it is set here even if that screen
        // never ran in this process.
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
        ((TextView) findViewById(R.id.tv_mobile)).setText("Mobile Number : " + MoneyTransferActivity.mCheckNum);
        et_name = findViewById(R.id.et_name);
        et_pin = findViewById(R.id.et_pin);
        et_address = findViewById(R.id.et_address);
        et_area = findViewById(R.id.et_area);
        et_proof = findViewById(R.id.et_proof);
        findViewById(R.id.btn_addUser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure, so only one toast shows at a time. The pin
                // code is the one field not trimmed, so only a pin field with no characters at all
                // is rejected.
                if (et_name.getText().toString().trim().isEmpty()) {
                    Toast.makeText(AddUserDMRActivity.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                } else if (et_pin.getText().toString().isEmpty()) {
                    Toast.makeText(AddUserDMRActivity.this, "Please Enter Pin Code", Toast.LENGTH_SHORT).show();
                } else if (et_address.getText().toString().trim().isEmpty()) {
                    Toast.makeText(AddUserDMRActivity.this, "Please Enter Address", Toast.LENGTH_SHORT).show();
                } else if (et_area.getText().toString().trim().isEmpty()) {
                    Toast.makeText(AddUserDMRActivity.this, "Please Enter Area", Toast.LENGTH_SHORT).show();
                } else if (et_proof.getText().toString().trim().isEmpty()) {
                    Toast.makeText(AddUserDMRActivity.this, "Please Enter ID Proof", Toast.LENGTH_SHORT).show();
                } else if (!isNetworkAvailable()) {
                    // Reached only when every field passes, so field errors still show while
                    // offline.
                    Toast.makeText(AddUserDMRActivity.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
                } else {
                    addUser();
                }
            }
        });
    }

    private void addUser() {
        // Not cancelable, so the form cannot be sent again until a callback dismisses it; each
        // callback dismisses it first.
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Processing...");
        progressDialog.show();
        APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
        // Argument order follows the interface: user name, password, user id, token, the device id
        // from SplashActivity, the sender mobile, then the five fields untrimmed.
        Call<AddDMRUserModel> call = apiInterface.ADD_DMR_USER_MODEL_CALL(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id,
                MoneyTransferActivity.mCheckNum, et_name.getText().toString(), et_pin.getText().toString(),
                et_address.getText().toString(), et_area.getText().toString(), et_proof.getText().toString());
        call.enqueue(new Callback<AddDMRUserModel>() {
            @Override
            public void onResponse(Call<AddDMRUserModel> call, Response<AddDMRUserModel> response) {
                progressDialog.dismiss();
                // Any non-2xx reply counts as a connection error; the body is read only after a
                // 2xx reply.
                if (!response.isSuccessful()) {
                    Toast.makeText(AddUserDMRActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                } else if (response.body().getStatus().equalsIgnoreCase("Success")) {
                    // Reached when the status equals Success in any case, e.g. SUCCESS. Any other
                    // status shows the server message as a long toast instead.
                    Toast.makeText(AddUserDMRActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    // Finishing after starting the next screen keeps this form off the back stack.
                    startActivity(new Intent(AddUserDMRActivity.this, UserAccountDetails.class));
                    finish();
                } else {
                    Toast.makeText(AddUserDMRActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AddDMRUserModel> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(AddUserDMRActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * yields false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
