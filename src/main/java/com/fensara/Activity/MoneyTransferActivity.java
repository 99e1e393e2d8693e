/*
 * Asks for a 10-digit mobile number, confirms it in a dialog, then sends it to the server through
 * the Retrofit APIInterface together with the logged-in user's stored credentials and device ID.
 * The reply's message picks the next screen. "User Account Exist" leads to UserAccountDetails, any
 * other message to AddUserDMRActivity, and this screen finishes either way. The checked number is
 * kept in the static mCheckNum, which stays readable after this activity is gone. HTTP errors and
 * transport failures only show a toast and leave the screen open.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fensara.APIInterface;
import com.fensara.Models.CheckUser;
import com.fensara.R;
import com.fensara.RetrofitInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoneyTransferActivity extends AppCompatActivity {
    EditText et_CheckUser;
    Button btn_checkUser;
    String mUserStatus;
    /**
     * Static, and set in checkUser before the confirmation dialog appears, so it holds the number
     * even if the user then taps No.
     */
    public static String mCheckNum;
    /**
     * Filled only when "nameKey" exists in preferences; otherwise all four stay null.
     */
    String mUserID,mUserName,mToken,mPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_user);

        LoginActivity.sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Only nameKey is tested. The other three keys fall back to "" if they are missing.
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
            // Connectivity is checked before the number, so an offline user sees the network toast
            // even when the number is wrong.
            if(!isNetworkAvailable())
            {
                Toast.makeText(MoneyTransferActivity.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
            }
            else if(et_CheckUser.getText().toString().length()!=10){
                Toast.makeText(MoneyTransferActivity.this, "Please Check number", Toast.LENGTH_SHORT).show();
            }
            else {
                checkUser();
            }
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

                // The dialog cannot be cancelled, so it stays up until onResponse or onFailure
                // dismisses it, and every branch below does.
                final ProgressDialog progressDialog = new ProgressDialog(MoneyTransferActivity.this,
                        R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialog, null));
                progressDialog.setMessage("Processing...");
                progressDialog.show();

                // A new Retrofit service is created for each confirmed check.
                APIInterface apiinterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
                // The user name, password, user ID, token and the static SplashActivity.android_id
                // are sent with the number on every check.
                Call<CheckUser> call = apiinterface.CheckUserNum(mUserName,mPwd,mUserID,mToken,SplashActivity.android_id,mCheckNum);
                call.enqueue(new Callback<CheckUser>() {
                    @Override
                    public void onResponse(Call<CheckUser> call, Response<CheckUser> response) {
                        if(response.isSuccessful()){
                            et_CheckUser.setText("");
                            progressDialog.dismiss();
                            // Only the message text decides the route. equalsIgnoreCase means
                            // "user account exist" also matches, while any other text, an error
                            // message included, routes to adding a user.
                            mUserStatus = response.body().getMessage().toString();

                            if(mUserStatus.equalsIgnoreCase("User Account Exist"))
                            {
                                Intent intent = new Intent(MoneyTransferActivity.this,UserAccountDetails.class);
                                startActivity(intent);
                                // Finishing here means pressing back on the next screen does not
                                // return to this one.
                                finish();
                            }
                            else {
                                Intent intent = new Intent(MoneyTransferActivity.this,AddUserDMRActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        else {
                            // Non-2xx responses land here. The entered number is not cleared in
                            // this branch, so the user can retry at once.
                            Toast.makeText(MoneyTransferActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<CheckUser> call, Throwable t) {
                        // onFailure handles transport-level errors such as no connection or a
                        // timeout.
                        Toast.makeText(MoneyTransferActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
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

    /**
     * Returns true only when an active network exists and reports connected. That does not show
     * the server itself can be reached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
