/*
 * Runs a screen for paying a bill against a service number: the user picks an operator, can
 * optionally fetch bill details, and then submits a payment. The operator choice is passed back
 * through the shared preferences in LoginActivity. onCreate blanks three keys there, onResume
 * reads them to set up the form, and the pay request uses OperatorDisplayActivity.mOperatorID.
 * Both doCheckBill and doBillPay ask the user to confirm in a dialog first, then send an
 * asynchronous Retrofit call. While the call runs they show a progress dialog that cannot be
 * cancelled, and the callbacks update the views on the activity. The fields mServiceNum, mAmt and
 * mPhone are shared between the click handlers and these dialogs.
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

public class FastagActivity extends AppCompatActivity {

    /**
     * Its text doubles as state: the literal "Select Operator Type" means no operator has been
     * chosen yet, and btn_submit checks for it.
     */
    private TextView tv_selectOperator;
    private EditText et_serviceNo,et_phone,et_Amount;
    private Button btn_submit,checkBill;
    /**
     * Input values shared with the request code, captured from the EditTexts at click time.
     * doCheckBill sends the mServiceNum that was read when checkBill was clicked and does not read
     * the field again.
     */
    private String mServiceNum,mAmt;
    private RelativeLayout rl_fastag;
    private LinearLayout ll_accountDetails;
    private TextView tv_customerName,tv_BillAmount,tv_BillDate;
    private TextView tvDueDate,tvDueAmount,tvAcceptPayment,tvPartPayment;
    /**
     * Session values loaded from the "mypref" preferences in onCreate. They stay null when no
     * "nameKey" entry exists, and in that case they are passed to the API as they are.
     */
    String mUserID,mUserName,mToken,mPwd,mPhone;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastag);
        Button bal=findViewById(R.id.balanceView);
        // The balance label shows the static MainActivity.mMainBal as it was when the screen was
        // created. It is not refreshed after a payment.
        bal.setText("Bal "+MainActivity.mMainBal);
        tv_selectOperator = findViewById(R.id.tv_selectOperator);
        et_serviceNo = findViewById(R.id.et_serviceNo);
        btn_submit = findViewById(R.id.btn_submit);
        et_Amount = findViewById(R.id.et_Amount);
        checkBill = findViewById(R.id.checkBill);
        et_phone = findViewById(R.id.et_phone);
        rl_fastag = findViewById(R.id.rl_fastag);
        ll_accountDetails = findViewById(R.id.ll_accountDetails);
        tv_customerName = findViewById(R.id.tv_customerName);
        tv_BillAmount = findViewById(R.id.tv_BillAmount);
        tv_BillDate = findViewById(R.id.tv_BillDate);
        tvDueDate = findViewById(R.id.tvDueDate);
        tvDueAmount = findViewById(R.id.tvDueAmount);
        tvAcceptPayment = findViewById(R.id.tvAcceptPayment);
        tvPartPayment = findViewById(R.id.tvPartPayment);

        // Clears the operator name, the view-bill flag and the service-number label, so an
        // operator picked on an earlier visit does not carry over. onResume then falls back to its
        // defaults until new values are stored under these keys. commit() writes synchronously, so
        // the blank values are in place before onResume reads them.
        SharedPreferences.Editor editor = LoginActivity.sharedpreferences.edit();
        editor.putString("operatortypeKey","");
        editor.putString("viewbilltypeKey","");
        editor.putString("displayserviceNOKey","");
        editor.commit();

        tv_selectOperator.setText("Select Operator Type");

        ImageView back_arrow=findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Points the shared static preferences at the private "mypref" file. The credential fields
        // are filled only if a user id is stored under "nameKey".
        LoginActivity.sharedpreferences =getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
        }

        tv_selectOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the operator list with OperatorType "13". The chosen operator reaches this
                // screen through the preference keys and OperatorDisplayActivity.mOperatorID, not
                // through an activity result.
                Intent intent = new Intent(FastagActivity.this,OperatorDisplayActivity.class);
                intent.putExtra("OperatorType","13");
                startActivity(intent);
            }
        });

        checkBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mServiceNum = et_serviceNo.getText().toString();
                // Checks are done in order, and only the first failing one shows a red snackbar.
                // Network comes before input, so an empty service number while offline reports
                // only the network message.
                if (!isNetworkAvailable()){
                    Snackbar snackbar = Snackbar
                        .make(findViewById(R.id.rl_fastag), "Please Connect Network Connection!", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }else if(mServiceNum.equalsIgnoreCase("")){
                    Snackbar snackbar = Snackbar
                        .make(findViewById(R.id.rl_fastag), "Please Enter Service Number", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }
                else{
                    doCheckBill();
                }

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three inputs are read now for validation, and doBillPay reads them again
                // when "yes" is tapped. Edits made while the confirm dialog is open are therefore
                // what gets sent.
                mPhone = et_phone.getText().toString();
                mServiceNum = et_serviceNo.getText().toString();
                mAmt = et_Amount.getText().toString();
                if (!isNetworkAvailable()) {
                    Snackbar snackbar = Snackbar
                        .make(findViewById(R.id.rl_fastag), "Please Connect Network Connection!", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }else if(mServiceNum.equalsIgnoreCase("")){
                    Snackbar snackbar = Snackbar
                        .make(findViewById(R.id.rl_fastag), "Please Enter Service Number", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }
                else if(tv_selectOperator.getText().toString().equalsIgnoreCase("Select Operator Type")){
                    Snackbar snackbar = Snackbar
                        .make(findViewById(R.id.rl_fastag), "Please Select Operator Type", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }else if(mAmt.equalsIgnoreCase("")){
                    Snackbar snackbar = Snackbar
                        .make(findViewById(R.id.rl_fastag), "Please Enter Amount", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }
                else{
                    doBillPay();
                }


            }
        });
    }

    /**
     * Runs after onCreate and again on each return from the operator list, so it is where the
     * stored operator choices are applied to the form.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String viewbill=LoginActivity.sharedpreferences.getString("viewbilltypeKey", "");
        // Only the exact value "0" hides the bill-check button. An empty string, the state after
        // onCreate's reset, leaves it visible.
        if(viewbill.equalsIgnoreCase("0")){
            checkBill.setVisibility(View.GONE);
        }
        else{
            checkBill.setVisibility(View.VISIBLE);
        }
        String mOperatornam=LoginActivity.sharedpreferences.getString("operatortypeKey", "");
        if(mOperatornam.equalsIgnoreCase("")){
            tv_selectOperator.setText("Select Operator Type");
        }else{
            tv_selectOperator.setText(mOperatornam);
        }

        String displayService=LoginActivity.sharedpreferences.getString("displayserviceNOKey", "");
        Log.e("displayService",displayService);
        // The phone field is hidden when the service label is "Registered Contact Number"
        // (case-insensitive) or contains "Mobile" (case-sensitive). For example, "Mobile Number"
        // hides it, but "mobile no" leaves it shown.
        if(displayService.equalsIgnoreCase("Registered Contact Number")||displayService.contains("Mobile")){
            et_phone.setVisibility(View.GONE);
        }else{
            et_phone.setVisibility(View.VISIBLE);
        }

        // An empty label falls back to the hint "Service No"; otherwise the stored label becomes
        // the hint, telling the user what kind of number to enter.
        if(displayService.equalsIgnoreCase("")){
            et_serviceNo.setHint("Service No");
        }else{
            et_serviceNo.setHint(displayService);
        }

    }
    /**
     * Shows a yes/no dialog, and only "yes" sends the payment. The request, the progress dialog
     * and the result dialog are all built inside that button's handler.
     */
    private void doBillPay() {
        AlertDialog.Builder ab=new AlertDialog.Builder(FastagActivity.this);
        ab.setTitle("Are you sure, You want to Pay Bill");
        ab.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mServiceNum = et_serviceNo.getText().toString();
                // A progress dialog the user cannot dismiss blocks more taps until a callback
                // runs. Both onResponse and onFailure dismiss it first, so it closes on every
                // outcome.
                final ProgressDialog progressDialog = new ProgressDialog(FastagActivity.this,
                    R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Processing...");
                progressDialog.show();


                mPhone = et_phone.getText().toString();
                mAmt = et_Amount.getText().toString();
        APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance()
            .create(APIInterface.class);
        // Arguments follow the doRecharge parameter order: credentials and token, the device id
        // from SplashActivity, the service number, the operator id, an empty string, the amount
        // and the phone. The operator id is the static value from OperatorDisplayActivity, not the
        // label text.
        Call<DoRechargeModel> call = apiInterface.doRecharge(mUserName,mPwd,mUserID,mToken,SplashActivity.android_id,
                mServiceNum,
                OperatorDisplayActivity.mOperatorID,
                "",
                mAmt,
                mPhone
        );
        call.enqueue(new Callback<DoRechargeModel>() {
            @Override
            public void onResponse(Call<DoRechargeModel> call, Response<DoRechargeModel> response) {
                progressDialog.dismiss();
                // An HTTP response outside 2xx only shows "Connection Error". For a 2xx response,
                // the server's message and status fill a custom result dialog sized to full width
                // and centred.
                if(response.isSuccessful()){
                    String mMsg=response.body().getMessage().toString();
                    final String mStatus=response.body().getStatus().toString();
                    final Dialog dialog = new Dialog(FastagActivity.this);
                    dialog.setContentView(R.layout.custom_success);

                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(dialog.getWindow().getAttributes());
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity= Gravity.CENTER;
                    dialog.getWindow().setAttributes(layoutParams);

                    final TextView tvSuccess=dialog.findViewById(R.id.tv_success);
                    ImageView imgStatus=dialog.findViewById(R.id.success_icon);
                    TextView tvStatus=dialog.findViewById(R.id.success_view);

                    tvSuccess.setText(mMsg);
                    // Status is matched without regard to case. "Success" and "Processing" both
                    // get the green tick and green colour and differ only in the label. Any other
                    // value, for example "Pending", is shown as "Failed" in red.
                    if(mStatus.equalsIgnoreCase("Success")){
                        Glide.with(FastagActivity.this)
                            .load(R.drawable.greentick)
                            .into(imgStatus);
                        tvStatus.setText("Success");
                        tvStatus.setBackgroundColor(getResources().getColor(R.color.green));
                    }else if(mStatus.equalsIgnoreCase("Processing")){
                        Glide.with(FastagActivity.this)
                            .load(R.drawable.greentick)
                            .into(imgStatus);
                        tvStatus.setText("Processing");
                        tvStatus.setBackgroundColor(getResources().getColor(R.color.green));
                    }
                    else{
                        Glide.with(FastagActivity.this)
                            .load(R.drawable.error)
                            .into(imgStatus);
                        tvStatus.setText("Failed");
                        tvStatus.setBackgroundColor(getResources().getColor(R.color.red));
                    }


                    Button btn_ok=dialog.findViewById(R.id.btn_ok);
                    // Tapping OK clears the service number, phone and amount, so a finished
                    // payment is not resent by tapping submit again. The chosen operator stays
                    // selected.
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            et_serviceNo.setText("");
                            et_phone.setText("");
                            et_Amount.setText("");
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(FastagActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DoRechargeModel> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(FastagActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        });
            }
        });
        ab. setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ab.create().show();
    }

    /**
     * Fetches bill details for the operator and service number. It uses the mServiceNum captured
     * by the checkBill click handler.
     */
    private void doCheckBill() {
        AlertDialog.Builder ab=new AlertDialog.Builder(FastagActivity.this);
        ab.setTitle("Are you sure, You want to CheckBill");
        ab.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                final ProgressDialog progressDialog = new ProgressDialog(FastagActivity.this,
                    R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Processing...");
                progressDialog.show();
        APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance()
            .create(APIInterface.class);
        Call<CheckBillModel> call = apiInterface.DoCheckBill(mUserName,mPwd,mUserID,mToken,SplashActivity.android_id,
                OperatorDisplayActivity.mOperatorID,
                mServiceNum
        );
        call.enqueue(new Callback<CheckBillModel>() {
            @Override
            public void onResponse(Call<CheckBillModel> call, Response<CheckBillModel> response) {
                progressDialog.dismiss();
                // A non-2xx response only closes the progress dialog and shows nothing else. The
                // raw body is logged as JSON before any field is read.
                if(response.isSuccessful()){
                    Log.e("checkBill",new Gson().toJson(response.body()));
                    String mMsg=response.body().getMsg().toString();
                    Toast.makeText(FastagActivity.this, mMsg, Toast.LENGTH_SHORT).show();
                    // A "SUCCESS" status, in any case, shows the account panel and copies each
                    // bill field into it with a label prefix. The amount field is then shown and
                    // filled with the bill amount, so the user can pay that amount or edit it
                    // first.
                    if(response.body().getStatus().toString().equalsIgnoreCase("SUCCESS")){
                        ll_accountDetails.setVisibility(View.VISIBLE);
                        tv_customerName.setText("Customer Name : "+response.body().getName().toString());
                        tv_BillAmount.setText("Bill Amount : "+response.body().getAmount());
                        tvDueDate.setText("Due Date : "+response.body().getDuedate().toString());
                        tv_BillDate.setText("Bill Date : "+response.body().getBilldate().toString());
                        tvDueAmount.setText("Net Amount : "+response.body().getNetamount().toString());
                        tvAcceptPayment.setText("Accept Payment : "+response.body().getAcceptpayment().toString());
                        tvPartPayment.setText("Part Payment : "+response.body().getPartpayment().toString());

                        et_Amount.setVisibility(View.VISIBLE);
                        et_Amount.setText(response.body().getAmount().toString());

                    }
                    else{
                        // For any other status the details panel is hidden, so details from an
                        // earlier successful check do not stay on screen for a number that failed.
                        ll_accountDetails.setVisibility(View.GONE);
                        Toast.makeText(FastagActivity.this, mMsg, Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<CheckBillModel> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(FastagActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        });
            }
        });
        ab. setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ab.create().show();
    }

    /**
     * Reports whether the active network is connected. getActiveNetworkInfo() returns null when
     * there is no default network, and that case counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
            = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
