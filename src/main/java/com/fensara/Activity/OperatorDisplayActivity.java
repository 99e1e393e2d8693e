/*
 * Lists the operators of the type given in the "OperatorType" extra and returns the user's choice.
 * The list is fetched with the saved login while a dialog the user cannot dismiss is shown. The
 * operators and their displayed names share the same index order. A tap stores the chosen
 * operator's id in a public static field and its name, view-bill and display-service values in
 * "mypref", then closes the screen so the previous screen can read them.
 */
package com.fensara.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fensara.APIInterface;
import com.fensara.Models.OperatorFetchModel;
import com.fensara.R;
import com.fensara.RetrofitInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The operators of one type (extra "OperatorType"); a tap hands the chosen one back to the bill screen. */
public class OperatorDisplayActivity extends AppCompatActivity {

    /**
     * Public and static so another class can read the chosen id after this screen has closed; it
     * keeps the last choice until the next tap.
     */
    public static String mOperatorID;
    String mUserID, mUserName, mPwd, mToken;
    ListView lv_operators;
    /**
     * Holds the fetched operators in the same order as the list's names, so a tapped position
     * indexes straight into it.
     */
    OperatorFetchModel.Operator[] operators;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_display);
        ((Button) findViewById(R.id.balanceView)).setText("Bal " + MainActivity.mMainBal);
        ((ImageView) findViewById(R.id.back_arrow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // When "nameKey" is absent, the four fields stay null and are sent as null.
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
        }
        lv_operators = findViewById(R.id.lv_operators);
        lv_operators.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position matches the operators index, because the adapter's names
                // were built from this array in order.
                OperatorFetchModel.Operator operator = operators[position];
                mOperatorID = operator.getId();
                SharedPreferences.Editor editor = LoginActivity.sharedpreferences.edit();
                editor.putString("operatortypeKey", operator.getName());
                editor.putString("viewbilltypeKey", operator.getViewbill());
                editor.putString("displayserviceNOKey", operator.getDisplayservice());
                // commit() writes synchronously, before finish(), so the three values are saved
                // when the previous screen resumes.
                editor.commit();
                finish();
            }
        });
        loadOperators(getIntent().getStringExtra("OperatorType"));
    }

    /**
     * The dialog cannot be cancelled and is dismissed in both callbacks, so the screen stays
     * blocked until the call ends.
     */
    private void loadOperators(String type) {
        final ProgressDialog progressDialog = new ProgressDialog(OperatorDisplayActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Processing...");
        progressDialog.show();
        APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
        Call<OperatorFetchModel> call = apiInterface.getOperatorType(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id, type);
        call.enqueue(new Callback<OperatorFetchModel>() {
            @Override
            public void onResponse(Call<OperatorFetchModel> call, Response<OperatorFetchModel> response) {
                progressDialog.dismiss();
                if (!response.isSuccessful()) {
                    Toast.makeText(OperatorDisplayActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                } else if (response.body().getStatus().equalsIgnoreCase("Success")) {
                    operators = response.body().getData();
                    String[] names = new String[operators.length];
                    for (int i = 0; i < operators.length; i++) {
                        names[i] = operators[i].getName();
                    }
                    lv_operators.setAdapter(new ArrayAdapter<>(OperatorDisplayActivity.this, android.R.layout.simple_list_item_1, names));
                } else if ("LOGIN".equalsIgnoreCase(response.body().getNxt())) {
                    startActivity(new Intent(OperatorDisplayActivity.this, LoginActivity.class));
                    finish();
                } else {
                    Toast.makeText(OperatorDisplayActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<OperatorFetchModel> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(OperatorDisplayActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        });
    }
}
