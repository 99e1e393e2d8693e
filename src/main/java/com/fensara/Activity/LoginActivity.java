/*
 * Signs a user in and stores the session that other screens read. The button checks name, password
 * and network, then doLogin posts the credentials with the device id. A Success reply saves user
 * id, name, password, token and user type in the mypref store and opens the dashboard that
 * getHomeScreen picks. Any other reply or a failure shows a toast and keeps the form.
 */
package com.fensara.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fensara.APIInterface;
import com.fensara.Models.LoginModel;
import com.fensara.R;
import com.fensara.RetrofitInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    /**
     * Static handle to the mypref store; several screens reassign it in their own onCreate before
     * reading keys.
     */
    public static SharedPreferences sharedpreferences;
    EditText et_username, et_password;
    Button btn_login;
    String mUserName, mPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is trimmed but the password is not, so spaces in a password are kept
                // and sent.
                mUserName = et_username.getText().toString().trim();
                mPwd = et_password.getText().toString();
                if (mUserName.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please Enter Username", Toast.LENGTH_SHORT).show();
                } else if (mPwd.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please Enter Password", Toast.LENGTH_SHORT).show();
                } else if (!isNetworkAvailable()) {
                    Toast.makeText(LoginActivity.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
                } else {
                    doLogin();
                }
            }
        });
    }

    private void doLogin() {
        // Not cancelable, so a second login cannot start until a callback dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Processing...");
        progressDialog.show();
        APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
        // The third and fifth arguments are fixed, "1" and an empty string; the device id comes
        // from SplashActivity.
        Call<LoginModel> call = apiInterface.loginResponse(mUserName, mPwd, "1", SplashActivity.android_id, "");
        call.enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                progressDialog.dismiss();
                // A non-2xx reply shows Connection Error; the body is read only after a 2xx reply.
                if (response.isSuccessful()) {
                    LoginModel loginModel = response.body();
                    // Status is compared ignoring case; any other status shows the server message
                    // and saves nothing.
                    if (loginModel.getStatus().equalsIgnoreCase("Success")) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // nameKey holds the server's user id and userKey the typed name; other
                        // screens read both under these keys.
                        editor.putString("nameKey", loginModel.getUserid());
                        editor.putString("userKey", mUserName);
                        editor.putString("passwordKey", mPwd);
                        editor.putString("tokenKey", loginModel.getToken());
                        editor.putString("userTypeKey", loginModel.getUsertype());
                        // commit writes synchronously, so the next screen finds the session
                        // already stored.
                        editor.commit();
                        // Finishing removes the login screen from the back stack.
                        startActivity(new Intent(LoginActivity.this, getHomeScreen(loginModel.getUsertype())));
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, loginModel.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        });
    }

    /** The dashboard of a user type: retailers ("7") get MainActivity, the other types MainActivityDistributor. */
    public static Class<?> getHomeScreen(String userType) {
        // For example, "7" gives MainActivity, while "5" or an empty string gives
        // MainActivityDistributor.
        return userType.equalsIgnoreCase("7") ? MainActivity.class : MainActivityDistributor.class;
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
