/*
 * A screen for looking up and paying a water bill for a selected operator and service number. The
 * user picks an operator on OperatorDisplayActivity, enters the service number, amount and phone,
 * and can fetch bill details before paying. Both actions check the network and inputs first, ask
 * for confirmation, and then make an asynchronous Retrofit call while a blocking progress dialog
 * is shown. The call sends the credentials read from shared preferences and the static
 * OperatorDisplayActivity.mOperatorID. onResume re-reads three preference keys, which onCreate
 * clears, and applies them to the operator label, the check-bill button and the service-number
 * hint.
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
 * Holds the field text and saved credentials between the listeners and the network callbacks; all
 * work runs from UI events on the main thread.
 */
public class WaterBillActivity extends AppCompatActivity {
    /**
     * Credentials copied from preferences in onCreate and sent with every API call; mPhone is only
     * read when paying and is never validated.
     */
    String mPhone, mToken, mUserID, mUserName, mPwd;
    private TextView tv_selectOperator, tv_title, tv_customerName, tv_BillAmount, tv_BillDate;
    private EditText et_serviceNo, et_phone, et_Amount;
    private Button btn_submit, checkBill;
    private RelativeLayout rl_fastag;
    /**
     * Snapshots of the input fields taken on each click; doCheckBill relies on mServiceNum having
     * been set by the check-bill listener just before it runs.
     */
    private String mServiceNum, mAmt;
    private LinearLayout ll_accountDetails;
    /**
     * Filled only when a bill lookup returns a SUCCESS status; otherwise their containing panel is
     * hidden.
     */
    private TextView tvDueDate, tvDueAmount, tvAcceptPayment, tvPartPayment;

    /**
     * Binds the views, resets the operator-related preference keys, loads the credentials and
     * wires the back, operator, check-bill and submit listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        final Button balanceView = (Button) findViewById(R.id.balanceView);
        // Shows the static MainActivity.mMainBal as it was when the screen was created; it is not
        // updated after a payment here.
        balanceView.setText("Bal " + MainActivity.mMainBal);
        tv_selectOperator = (TextView) findViewById(R.id.tv_selectOperator);
        et_serviceNo = (EditText) findViewById(R.id.et_serviceNo);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        et_Amount = (EditText) findViewById(R.id.et_Amount);
        checkBill = (Button) findViewById(R.id.checkBill);
        et_phone = (EditText) findViewById(R.id.et_phone);
        rl_fastag = (RelativeLayout) findViewById(R.id.rl_fastag);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_accountDetails = (LinearLayout) findViewById(R.id.ll_accountDetails);
        tv_customerName = (TextView) findViewById(R.id.tv_customerName);
        tv_BillAmount = (TextView) findViewById(R.id.tv_BillAmount);
        tv_BillDate = (TextView) findViewById(R.id.tv_BillDate);
        tvDueDate = (TextView) findViewById(R.id.tvDueDate);
        tvDueAmount = (TextView) findViewById(R.id.tvDueAmount);
        tvAcceptPayment = (TextView) findViewById(R.id.tvAcceptPayment);
        tvPartPayment = (TextView) findViewById(R.id.tvPartPayment);

        tv_title.setText("Water Bill");
        // Blanks the three keys read in onResume, so a fresh screen starts with the placeholder
        // label, a visible check-bill button and the default hint. commit writes synchronously, so
        // the values are stored before onResume runs.
        SharedPreferences.Editor editor = LoginActivity.sharedpreferences.edit();
        editor.putString("operatortypeKey", "");
        editor.putString("viewbilltypeKey", "");
        editor.putString("displayserviceNOKey", "");
        editor.commit();
        tv_selectOperator.setText("Select Operator Type");
        ImageView backArrow = (ImageView) findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Points the static LoginActivity.sharedpreferences at the private "mypref" file; the
        // credential reads below and every later onResume use this instance.
        LoginActivity.sharedpreferences =
                getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // If "nameKey" is absent, all four credential fields stay null and are passed as null to
        // both API calls.
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");

        }

        tv_selectOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(WaterBillActivity.this, OperatorDisplayActivity.class);
                // The operator type is passed as the string "16", not as an int extra, so the
                // receiving screen must read it with getStringExtra.
                i.putExtra("OperatorType", "16");
                startActivity(i);
            }
        });


        // Checks run in order: network, service number, operator. The first failure shows a red
        // snackbar anchored on rl_fastag and stops; only when all pass is the confirmation dialog
        // opened.
        checkBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mServiceNum = et_serviceNo.getText().toString();

                if (!isNetworkAvailable())
                {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_fastag), "Please Connect Network Connection!", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();

                }
                else
                {

                    // Only an exactly empty string is rejected, so a value of spaces passes. The
                    // operator check below works by comparing the label with the placeholder text
                    // set in onCreate and onResume, so all three strings must stay identical.
                    if (mServiceNum.equalsIgnoreCase(""))
                    {
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_fastag), "Please Enter Service Number", Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(getResources().getColor(R.color.red));
                        snackbar.show();
                    }
                    else if (tv_selectOperator.getText().toString().equalsIgnoreCase("Select Operator Type"))
                    {
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_fastag), "Please Select Operator Type", Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(getResources().getColor(R.color.red));
                        snackbar.show();
                    }
                    else
                    {
                        doCheckBill();
                    }
                }
            }
        });

        // Same checks as check-bill plus a non-empty amount, in this order: network, service
        // number, operator, amount. For example, an empty amount with a valid service number and
        // operator reaches only the "Please Enter Amount" snackbar.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPhone = et_phone.getText().toString();
                mServiceNum = et_serviceNo.getText().toString();
                mAmt = et_Amount.getText().toString();
                if (!isNetworkAvailable())
                {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_fastag), "Please Connect Network Connection!", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();

                }
                else
                {
                    if (mServiceNum.equalsIgnoreCase(""))
                    {
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_fastag), "Please Enter Service Number", Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(getResources().getColor(R.color.red));
                        snackbar.show();
                    }
                    else if (tv_selectOperator.getText().toString().equalsIgnoreCase("Select Operator Type"))
                    {
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_fastag), "Please Select Operator Type", Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(getResources().getColor(R.color.red));
                        snackbar.show();
                    }
                    else if (mAmt.equalsIgnoreCase(""))
                    {
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_fastag), "Please Enter Amount", Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(getResources().getColor(R.color.red));
                        snackbar.show();
                    }
                    else
                    {
                        // The fields are read again inside the confirmation handler, so edits made
                        // while the dialog is open are what gets sent.
                        doBillPay();
                    }
                }
            }
        });


    }

    /**
     * Runs after onCreate and again each time the user comes back from the operator picker, so the
     * screen picks up any values stored under the three keys.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String viewType = LoginActivity.sharedpreferences.getString("viewbilltypeKey", "");
        // Only the exact value "0" (ignoring case) hides check-bill; an empty or any other value
        // shows it.
        if (viewType.equalsIgnoreCase("0")) {
            checkBill.setVisibility(View.GONE);
        } else {
            checkBill.setVisibility(View.VISIBLE);
        }

        String operatorType = LoginActivity.sharedpreferences.getString("operatortypeKey", "");
        if (operatorType.equalsIgnoreCase("")) {
            tv_selectOperator.setText("Select Operator Type");
        } else {
            tv_selectOperator.setText(operatorType);
        }
        String displayService = LoginActivity.sharedpreferences.getString("displayserviceNOKey", "");
        // Logs the hint value at error level on every resume.
        Log.e("displayService", displayService);
        if (displayService.equalsIgnoreCase("")) {
            et_serviceNo.setHint("Service No");
        } else {
            et_serviceNo.setHint(displayService);
        }
    }

    /**
     * Asks for confirmation; only "yes" sends the payment request, and "No" just closes the dialog
     * with no state changed.
     */
    private void doBillPay()
    {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(WaterBillActivity.this);
        dialogBuilder.setTitle("Are you sure, You want to Pay Bill");
        dialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                mServiceNum = et_serviceNo.getText().toString();
                final ProgressDialog progressDialog = new
                        ProgressDialog(WaterBillActivity.this, R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                // Not cancelable, so the user cannot dismiss it; only the response or failure
                // callback closes it.
                progressDialog.setCancelable(false);

                progressDialog.setMessage("Processing...");
                progressDialog.show();

                mPhone = et_phone.getText().toString();
                mAmt = et_Amount.getText().toString();

                RetrofitInstance retrofitInstance = new RetrofitInstance();
                // Sends credentials, device id, service number, operator id, an empty string,
                // amount and phone in the order the interface method declares them; the operator
                // id is read from the static field at call time.
                retrofitInstance.getRetrofitInstance().create(APIInterface.class)
                        .doRecharge(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id, mServiceNum, OperatorDisplayActivity.mOperatorID, "", mAmt, mPhone)
                        .enqueue(new Callback<DoRechargeModel>() {
                            @Override
                            public void onResponse(Call<DoRechargeModel> call, Response<DoRechargeModel> response) {

                                progressDialog.dismiss();
                                // isSuccessful is true only for HTTP 2xx; the body's own status
                                // then decides which result is shown.
                                if (response.isSuccessful()) {


                                    String mMessage = response.body().getMessage().toString();
                                    String mStatus = response.body().getStatus().toString();

                                    final Dialog dialog = new Dialog(WaterBillActivity.this);
                                    dialog.setContentView(R.layout.custom_success);
                                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                    layoutParams.copyFrom(dialog.getWindow().getAttributes());
                                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    layoutParams.gravity = Gravity.CENTER;
                                    dialog.getWindow().setAttributes(layoutParams);
                                    TextView tv_success = (TextView) dialog.findViewById(R.id.tv_success);
                                    ImageView success_icon = (ImageView) dialog.findViewById(R.id.success_icon);
                                    TextView success_view = (TextView) dialog.findViewById(R.id.success_view);
                                    // The server message is shown whatever the status, with the
                                    // label and icon chosen below.
                                    tv_success.setText(mMessage);
                                    // Matches ignore case, so "SUCCESS" or "processing" also
                                    // count. "Success" and "Processing" both get the green tick,
                                    // and any other value, for example "Pending", is shown as
                                    // "Failed" in red.
                                    if (mStatus.equalsIgnoreCase("Success")) {
                                        Glide.with(WaterBillActivity.this).load(R.drawable.greentick).into(success_icon);
                                        success_view.setText("Success");
                                        success_view.setBackgroundColor(getResources().getColor(R.color.green));
                                    } else if (mStatus.equalsIgnoreCase("Processing")) {
                                        Glide.with(WaterBillActivity.this).load(R.drawable.greentick).into(success_icon);
                                        success_view.setText("Processing");
                                        success_view.setBackgroundColor(getResources().getColor(R.color.green));
                                    } else {
                                        Glide.with(WaterBillActivity.this).load(R.drawable.error).into(success_icon);
                                        success_view.setText("Failed");
                                        success_view.setBackgroundColor(getResources().getColor(R.color.red));
                                    }

                                    Button mOkButton = (Button) dialog.findViewById(R.id.btn_ok);
                                    mOkButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Clears the service number, phone and amount only
                                            // when OK is pressed, whatever the status. The
                                            // operator label and any bill details stay on screen.
                                            et_serviceNo.setText("");
                                            et_phone.setText("");
                                            et_Amount.setText("");
                                            dialog.dismiss();

                                        }
                                    });
                                    dialog.show();
                                } else {
                                    // A non-2xx reply shows the same "Connection Error" toast as a
                                    // transport failure in onFailure.
                                    Toast.makeText(WaterBillActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<DoRechargeModel> call, Throwable t) {
                                // Network errors and unparseable bodies land here; the progress
                                // dialog is dismissed first so the screen is usable again.
                                progressDialog.dismiss();
                                Toast.makeText(WaterBillActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                            }
                        });


            }


        });

        dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();

    }

    /**
     * Confirms, then asks the server for the bill of mServiceNum at the selected operator. On a
     * SUCCESS status it fills the details panel and pre-fills the amount.
     */
    private void doCheckBill()
    {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(WaterBillActivity.this);
        dialogBuilder.setTitle("Are you sure, You want to CheckBill");
        dialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                final ProgressDialog progressDialog = new
                        ProgressDialog(WaterBillActivity.this, R.style.AppTheme_Dark_Dialog);
                // Not cancelable, as with payment; the callbacks are the only path that dismisses
                // it.
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);

                progressDialog.setMessage("Processing...");
                progressDialog.show();

                RetrofitInstance retrofitInstance = new RetrofitInstance();
                retrofitInstance.getRetrofitInstance().create(APIInterface.class)
                        .DoCheckBill(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id, OperatorDisplayActivity.mOperatorID, mServiceNum)
                        .enqueue(new Callback<CheckBillModel>() {
                            @Override
                            public void onResponse(Call<CheckBillModel> call, Response<CheckBillModel> response) {

                                progressDialog.dismiss();
                                if (response.isSuccessful())
                                {

                                    // Dumps the whole response body as JSON to the error log on
                                    // every successful HTTP reply.
                                    Log.e("checkBill",new Gson().toJson(response.body()));

                                    String msg = response.body().getMsg().toString();
                                    // The server message is toasted for every status before the
                                    // status is checked.
                                    Toast.makeText(WaterBillActivity.this,msg,Toast.LENGTH_SHORT).show();

                                    String status = response.body().getStatus().toString();
                                    // Only "SUCCESS" (ignoring case) reveals the details; any
                                    // other status hides the panel.
                                    if (status.equalsIgnoreCase("SUCCESS"))
                                    {
                                        ll_accountDetails.setVisibility(View.VISIBLE);
                                        tv_customerName.setText("Customer Name : " + response.body().getName().toString() );
                                        // The amount is concatenated directly while the other
                                        // fields call toString.
                                        tv_BillAmount.setText("Bill Amount : " + response.body().getAmount() );
                                        tvDueDate.setText("Due Date : " + response.body().getDuedate().toString() );
                                        tv_BillDate.setText("Bill Date : " + response.body().getBilldate().toString() );
                                        tvDueAmount.setText("Net Amount : " + response.body().getNetamount().toString() );
                                        tvAcceptPayment.setText("Accept Payment : " + response.body().getAcceptpayment().toString() );
                                        tvPartPayment.setText("Part Payment : " + response.body().getPartpayment().toString() );

                                        et_Amount.setVisibility(View.VISIBLE);
                                        // Shows the amount field and fills it with the billed
                                        // amount. The user can still edit it before paying, and
                                        // btn_submit sends whatever the field holds.
                                        et_Amount.setText(response.body().getAmount().toString());
                                    }
                                    else
                                    {
                                        // Hides the panel so details from an earlier successful
                                        // lookup are not left on screen; the amount field keeps
                                        // its previous value.
                                        ll_accountDetails.setVisibility(View.GONE);
                                        Toast.makeText(WaterBillActivity.this,msg,Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<CheckBillModel> call, Throwable t) {
                                progressDialog.dismiss();
                                Toast.makeText(WaterBillActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                            }
                        });


            }


        });

        dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();

    }

    /**
     * Returns true only when an active network exists and reports connected. With no active
     * network, as in airplane mode, getActiveNetworkInfo returns null and the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
