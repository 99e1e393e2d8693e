/*
 * Android screen for paying an electricity bill: the user picks an operator on another screen,
 * enters a service number, can fetch the bill details, and then pays. Three shared-preference keys
 * connect this screen to the operator screen. onCreate clears them, and onResume reads them back
 * whenever this screen returns to the front, so the operator label, the check-bill button and the
 * service-number hint follow whatever is stored when the user comes back. Both network actions ask
 * for confirmation in an AlertDialog and then enqueue a Retrofit call. Each call sends the
 * credentials loaded from preferences, the static device id and the static operator id, and its
 * callback updates the form or shows a result dialog.
 */
package com.fensara.Activity;

import android.app.Dialog;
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
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fensara.APIInterface;
import com.fensara.Models.CheckBillModel;
import com.fensara.Models.DoRechargeModel;
import com.fensara.R;
import com.fensara.RetrofitInstance;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps references to the form widgets and plain string copies of the inputs and credentials,
 * which the click handlers and the Retrofit calls share.
 */
public class ElectricityActivity extends AppCompatActivity {
    private TextView tv_selectOperator;
    private EditText et_serviceNo;
    private Button btn_submit;
    /**
     * Copies of the text fields, taken when a button is clicked, so the validation and the request
     * use the same values.
     */
    private String mServiceNum;
    private EditText et_Amount;
    private Button checkBill;
    private EditText et_phone;
    private String mAmt;
    private RelativeLayout rl_electricity;
    /**
     * Credentials loaded from preferences in onCreate. They stay null if the "nameKey" entry is
     * missing and are sent unchanged with every request.
     */
    String mUserName;
    String mToken;
    String mUserID;
    String mPwd;
    private LinearLayout ll_accountDetails;
    private TextView tv_customerName;
    private TextView tv_BillAmount;
    private TextView tvDueDate;
    private TextView tv_BillDate;
    private TextView tvDueAmount;
    private TextView tvAcceptPayment;
    private TextView tvPartPayment;
    String mPhone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity);
        Button balTxt = (Button) findViewById(R.id.balanceView);
        // The balance is read once from MainActivity.mMainBal when the screen is created, so a
        // payment made here does not update this label.
        balTxt.setText("Bal " + MainActivity.mMainBal);
        tv_selectOperator = (TextView) findViewById(R.id.tv_selectOperator);
        et_serviceNo = (EditText) findViewById(R.id.et_serviceNo);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        et_Amount = (EditText) findViewById(R.id.et_Amount);
        checkBill = (Button) findViewById(R.id.checkBill);
        et_phone=(EditText) findViewById(R.id.et_phone);
        rl_electricity = (RelativeLayout) findViewById(R.id.rl_electricity);
          ll_accountDetails = (LinearLayout) findViewById(R.id.ll_accountDetails);
           tv_customerName = (TextView) findViewById(R.id.tv_customerName);
           tv_BillAmount = (TextView) findViewById(R.id.tv_BillAmount);
           tv_BillDate = (TextView) findViewById(R.id.tv_BillDate);
           tvDueDate = (TextView) findViewById(R.id.tvDueDate);
           tvDueAmount = (TextView) findViewById(R.id.tvDueAmount);
           tvAcceptPayment = (TextView) findViewById(R.id.tvAcceptPayment);
           tvPartPayment = (TextView) findViewById(R.id.tvPartPayment);
        // This uses LoginActivity.sharedpreferences before it is reassigned further down, so it
        // depends on that static already being set. Blanking the three keys stops an earlier
        // selection from carrying over into this visit, and onResume then shows the defaults.
        SharedPreferences.Editor editor = LoginActivity.sharedpreferences.edit();
        editor.putString("operatortypeKey", "");
        editor.putString("viewbilltypeKey", "");
        editor.putString("displayserviceNOKey", "");
        editor.commit();

        // This exact placeholder text is also how the submit handler detects that no operator has
        // been chosen, and onResume sets it again. Keep all three strings identical.
        tv_selectOperator.setText("Select Operator Type");


        ImageView back_arrow = (ImageView) findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Points the shared static at the private "mypref" file before the credentials are read
        // from it.
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Credentials are loaded only when a stored user id exists, so a missing login leaves all
        // four fields null.
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
        }
        // Opening the operator list does not return a result directly. onResume reads
        // operatortypeKey when this screen is shown again.
        tv_selectOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ElectricityActivity.this, OperatorDisplayActivity.class);
                intent.putExtra("OperatorType", "8");
                startActivity(intent);

            }
        }); checkBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check Bill validates only the connection and the service number. It does not
                // check the operator, so the request uses whatever
                // OperatorDisplayActivity.mOperatorID holds at that moment.
                mServiceNum = et_serviceNo.getText().toString();
                if (!isNetworkAvailable()) {
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.rl_electricity),
                                    "Please Connect Network Connection!", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                } else if (mServiceNum.equalsIgnoreCase("")) {
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.rl_electricity),
                                    "Please Enter Service Number", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                } else {
                    doCheckBill();


                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order (connection, service number, operator label, amount), and
                // only the first failure is shown. For example, an empty service number together
                // with an empty amount shows only "Please Enter Service Number".
                mPhone = et_phone.getText().toString();
                mServiceNum = et_serviceNo.getText().toString();
                mAmt = et_Amount.getText().toString();
                if (!isNetworkAvailable()) {
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.rl_electricity),
                                    "Please Connect Network Connection!", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                } else if (mServiceNum.equalsIgnoreCase("")) {
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.rl_electricity),
                                    "Please Enter Service Number", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                } else if(tv_selectOperator.getText().toString().equalsIgnoreCase("Select Operator Type")) {
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.rl_electricity),
                                    "Please Select Operator Type", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                } else if (mAmt.equalsIgnoreCase("")) {
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.rl_electricity),
                                    "Please Enter Amount", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                } else {
                    doBillPay();

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check-bill button is hidden only when the stored value is exactly "0" (ignoring
        // case). An empty value, which is what onCreate leaves behind, shows the button.
        if(LoginActivity.sharedpreferences.getString("viewbilltypeKey","").equalsIgnoreCase("0")){
            checkBill.setVisibility(View.GONE);
        }else{
            checkBill.setVisibility(View.VISIBLE);
        }
        // When no operator name is stored, the placeholder is restored, and that keeps the submit
        // validation blocking payment.
        String operatorType = LoginActivity.sharedpreferences.getString("operatortypeKey", "");
        if (operatorType.equalsIgnoreCase("")) {
            tv_selectOperator.setText("Select Operator Type");
        } else {
            tv_selectOperator.setText(operatorType);
        }
        // The stored value changes only the hint, not the text, so an empty service-number field
        // still fails validation.
        String displayServiceNo = LoginActivity.sharedpreferences.getString("displayserviceNOKey", "");
        Log.e("displayService", displayServiceNo);
        if (displayServiceNo.equalsIgnoreCase("")) {
            et_serviceNo.setHint("Service No");
        } else {
            et_serviceNo.setHint(displayServiceNo);
        }
    }

    /**
     * Shows a yes/no confirmation and sends the payment only on "yes". The service number is read
     * here, while the phone and amount are read again at the moment of confirmation.
     */
    private void doBillPay() {
        mServiceNum = et_serviceNo.getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(ElectricityActivity.this);
        builder.setTitle("Are you sure, You want to Pay Bill");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A non-cancelable progress dialog blocks the screen until a callback dismisses
                // it. Both onResponse and onFailure dismiss it first.
                final ProgressDialog progressDialog = new ProgressDialog(ElectricityActivity.this, R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                mPhone = et_phone.getText().toString();
                mAmt = et_Amount.getText().toString();
                APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
                // The argument order is username, password, user id, token, device id, service
                // number, operator id, an empty string, amount, phone. The interface defines what
                // each position means, so keep this order if the call changes.
                Call<DoRechargeModel> call = apiInterface.doRecharge(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id, mServiceNum, OperatorDisplayActivity.mOperatorID, "", mAmt,mPhone);
                call.enqueue(new Callback<DoRechargeModel>() {
                    @Override
                    public void onResponse(Call<DoRechargeModel> call, Response<DoRechargeModel> response) {
                        progressDialog.dismiss();
                        // The body is logged before the success check, so a non-2xx response logs
                        // "null".
                        Log.e("Response",new Gson().toJson(response.body()));
                        // Retrofit reports success for HTTP 2xx codes. Anything else falls to the
                        // "Connection Error" toast below, the same message shown when the request
                        // fails to send.
                        if (response.isSuccessful()) {
                            String message = response.body().getMessage().toString();
                            String status=response.body().getStatus().toString();
                            final Dialog dialog1 = new Dialog(ElectricityActivity.this);
                            dialog1.setContentView(R.layout.custom_success);
                            // The window attributes are copied first so that only width, height
                            // and gravity change: the dialog fills the screen width and is centred
                            // vertically.
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            lp.copyFrom(dialog1.getWindow().getAttributes());
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            lp.gravity = Gravity.CENTER;
                            dialog1.getWindow().setAttributes(lp);
                            TextView tv_Message = (TextView) dialog1.findViewById(R.id.tv_success);
                            ImageView success_img = (ImageView) dialog1.findViewById(R.id.success_icon);
                            TextView success_text = (TextView) dialog1.findViewById(R.id.success_view);
                            tv_Message.setText(message);
                            // The status is compared ignoring case. "Success" and "Processing"
                            // both get the green tick, and any other value, including an
                            // unexpected one, is shown as "Failed" in red.
                            if(status.equalsIgnoreCase("Success")){
                                Glide.with(ElectricityActivity.this).load(R.drawable.greentick).into(success_img);
                                success_text.setText("Success");
                                success_text.setBackgroundColor(getResources().getColor(R.color.green));
                            }else if(status.equalsIgnoreCase("Processing"))
                            {
                                Glide.with(ElectricityActivity.this).load(R.drawable.greentick).into(success_img);
                                success_text.setText("Processing");
                                success_text.setBackgroundColor(getResources().getColor(R.color.green));
                            }else{
                                Glide.with(ElectricityActivity.this).load(R.drawable.error).into(success_img);
                                success_text.setText("Failed");
                                success_text.setBackgroundColor(getResources().getColor(R.color.red));
                            }
                            Button btn_ok = (Button) dialog1.findViewById(R.id.btn_ok);
                            // OK clears the form and hides the bill details whatever the status,
                            // so the next payment starts empty. The operator label is kept.
                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ll_accountDetails.setVisibility(View.GONE);
                                    et_serviceNo.setText("");
                                    et_phone.setText("");
                                    et_Amount.setText("");
                                    dialog1.dismiss();
                                }
                            });
                            dialog1.show();
                        } else {
                            Toast.makeText(ElectricityActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<DoRechargeModel> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(ElectricityActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                        Log.e("ResponseF", String.valueOf(t.getMessage()));

                    }
                });
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Confirms, then asks the server for the bill. It relies on mServiceNum having been set by the
     * Check Bill click handler.
     */
    private void doCheckBill() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ElectricityActivity.this);
        builder.setTitle("Are you sure, You want to CheckBill");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                final ProgressDialog progressDialog = new ProgressDialog(ElectricityActivity.this, R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Processing...");
                progressDialog.show();

                APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
                // This call takes the operator id before the service number, which is the reverse
                // of the order used in doRecharge.
                Call<CheckBillModel> call = apiInterface.DoCheckBill(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id, OperatorDisplayActivity.mOperatorID,mServiceNum);
                call.enqueue(new Callback<CheckBillModel>() {
                    @Override
                    public void onResponse(Call<CheckBillModel> call, Response<CheckBillModel> response) {
                        progressDialog.dismiss();

                        // On a non-2xx response only the progress dialog is dismissed, and the
                        // form is left unchanged.
                        if (response.isSuccessful()) {
                            Log.e("checkBill", new Gson().toJson(response.body()));
                            // The server message is always shown as a toast. When the status is
                            // not a success, the else branch shows it a second time.
                            String message = response.body().getMsg().toString();
                            Toast.makeText(ElectricityActivity.this, message, Toast.LENGTH_SHORT).show();
                            String status=response.body().getStatus().toString();
                            // Only a status of "SUCCESS" (ignoring case) fills in the details. The
                            // amount field is then prefilled with the bill amount, so Pay can go
                            // ahead without typing, though the user can still edit it.
                            if(status.equalsIgnoreCase("SUCCESS")){
                                ll_accountDetails.setVisibility(View.VISIBLE);
                                tv_customerName.setText("Customer Name : "+ response.body().getName().toString());
                                tv_BillAmount.setText("Bill Amount : "+ response.body().getAmount());
                                tvDueDate.setText("Due Date : "+ response.body().getDuedate().toString());
                                tv_BillDate.setText("Bill Date : "+ response.body().getBilldate().toString());
                                tvDueAmount.setText("Net Amount : "+ response.body().getNetamount().toString());
                                tvAcceptPayment.setText("Accept Payment : "+ response.body().getAcceptpayment().toString());
                                tvPartPayment.setText("Part Payment : "+ response.body().getPartpayment().toString());
                                et_Amount.setVisibility(View.VISIBLE);
                                et_Amount.setText(response.body().getAmount().toString());
                            }else{
                                // Any other status hides details left from an earlier successful
                                // lookup, so stale bill data is not shown next to a new service
                                // number.
                                ll_accountDetails.setVisibility(View.GONE);
                                Toast.makeText(ElectricityActivity.this,message,Toast.LENGTH_SHORT).show();
                            }


                        }
                    }

                    @Override
                    public void onFailure(Call<CheckBillModel> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(ElectricityActivity.this, "Connection Error", Toast.LENGTH_LONG).show();


                    }
                });
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Returns true only when there is an active network and it reports connected. Both click
     * handlers check this first, so no request is attempted while offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
