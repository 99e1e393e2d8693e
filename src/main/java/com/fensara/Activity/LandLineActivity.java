/*
 * Runs the landline bill payment screen. onCreate binds the views, clears three preference keys
 * and loads the stored login fields. Tapping the operator label opens OperatorDisplayActivity with
 * type "11". onResume then reads the operator name, the view-bill flag and the service-number hint
 * back from those preference keys. The operator ID itself is read from the static
 * OperatorDisplayActivity.mOperatorID. Check-bill and submit each validate the form and then call
 * doCheckBill or doBillPay. Each of those asks for a yes/no confirmation before sending the
 * credentials, SplashActivity.android_id and the form values through APIInterface.
 */
package com.fensara.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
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
 * Form values live in fields so that the click listeners and the two request methods share them;
 * mServiceNum, mAmt and mPhone are overwritten from the edit texts on each click.
 */
public class LandLineActivity extends AppCompatActivity {

    private TextView tv_selectOperator;
    private EditText et_serviceNo,et_phone,et_Amount;
    private Button btn_submit,checkBill;
    private RelativeLayout rl_fastag;
    /**
     * doCheckBill sends mServiceNum as captured when check-bill was tapped, while doBillPay reads
     * service number, amount and phone again when yes is tapped.
     */
    private String mServiceNum,mAmt;
    private TextView tv_title;
    /**
     * These are filled in onCreate only when "mypref" contains "nameKey"; otherwise they stay null
     * and are passed as null to both API calls.
     */
    String mUserID,mUserName,mToken,mPwd,mPhone;
    private LinearLayout ll_accountDetails;
    /**
     * The account-detail views are only filled and shown when a check-bill response has status
     * SUCCESS.
     */
    private TextView tv_customerName,tv_BillAmount,tv_BillDate,tvDueDate,tvDueAmount,tvAcceptPayment,tvPartPayment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        // The balance comes from the static MainActivity.mMainBal when the screen is created, and
        // this screen does not update it after a payment.
        Button mainbal = (Button) findViewById(R.id.balanceView);
        mainbal.setText("Bal "+ MainActivity.mMainBal);
        tv_selectOperator = (TextView) findViewById(R.id.tv_selectOperator);
        et_serviceNo = (EditText) findViewById(R.id.et_serviceNo);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        et_Amount = (EditText) findViewById(R.id.et_Amount);
        checkBill= (Button) findViewById(R.id.checkBill);
        et_phone = (EditText) findViewById(R.id.et_phone);
        rl_fastag = (RelativeLayout) findViewById(R.id.rl_fastag);
        tv_title= (TextView) findViewById(R.id.tv_title);
        ll_accountDetails= (LinearLayout) findViewById(R.id.ll_accountDetails);
        tv_customerName= (TextView) findViewById(R.id.tv_customerName);
        tv_BillAmount= (TextView) findViewById(R.id.tv_BillAmount);
        tv_BillDate= (TextView) findViewById(R.id.tv_BillDate);
        tvDueDate= (TextView) findViewById(R.id.tvDueDate);
        tvDueAmount= (TextView) findViewById(R.id.tvDueAmount);
        tvAcceptPayment= (TextView) findViewById(R.id.tvAcceptPayment);
        tvPartPayment= (TextView) findViewById(R.id.tvPartPayment);
        tv_title.setText("LandLine");
        // Clearing these keys means the onResume that follows onCreate shows the operator prompt,
        // a visible check-bill button and the "Service No" hint until an operator is picked. This
        // editor uses LoginActivity.sharedpreferences before it is reassigned below, so that
        // static must already have been set before this activity starts.
        SharedPreferences.Editor editor = LoginActivity.sharedpreferences .edit();
        editor.putString("operatortypeKey", "");
        editor.putString("viewbilltypeKey", "");
        editor.putString("displayserviceNOKey", "");
        editor.commit();
        // The prompt text doubles as the "no operator chosen" marker, because both click handlers
        // compare the label against this exact string to block a request.
        tv_selectOperator.setText("Select Operator Type");
        ImageView back_arrow = (ImageView) findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Binds the shared static to the private "mypref" file, which is the file onResume and the
        // credential reads below use.
        LoginActivity.sharedpreferences= this.getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.sharedpreferences.contains("nameKey")){
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
        }

        // The operator choice does not come back as an activity result. It is picked up in
        // onResume from the preference keys and from OperatorDisplayActivity.mOperatorID.
        tv_selectOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(LandLineActivity.this,OperatorDisplayActivity.class);
                intent.putExtra("OperatorType","11");
                startActivity(intent);
            }
        });
        // Checks run in this order: network, operator, service number. The first check that fails
        // shows a red snackbar and the bill request is not made.
        checkBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value is captured here, so text edited after this tap but before confirming
                // is not what doCheckBill sends.
                mServiceNum=   et_serviceNo.getText().toString();
                if (!isNetworkAvailable()) {
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.rl_fastag), "Please Connect Network Connection!", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }else if (tv_selectOperator.getText().toString().equalsIgnoreCase("Select Operator Type")){
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.rl_fastag), "Please Select Operator Type", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }else if (mServiceNum.equalsIgnoreCase("")){
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.rl_fastag), "Please Enter Service Number", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }else {
                    doCheckBill();
                }
            }
        });
        // Checks run in this order: network, service number, operator, amount. The amount is only
        // checked for being empty, so any other text reaches the server as typed.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPhone = et_phone.getText().toString();
                mServiceNum=   et_serviceNo.getText().toString();
                mAmt=   et_Amount.getText().toString();
                if (!isNetworkAvailable()) {
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.rl_fastag), "Please Connect Network Connection!", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }else if (mServiceNum.equalsIgnoreCase("")){
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.rl_fastag), "Please Enter Service Number", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }else if (tv_selectOperator.getText().toString().equalsIgnoreCase("Select Operator Type")){
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.rl_fastag), "Please Select Operator Type", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }else if (mAmt.equalsIgnoreCase("")){
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.rl_fastag), "Please Enter Amount", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }else {
                    doBillPay();
                }
            }
        });
    }
    /**
     * This runs after onCreate and again each time the user returns from the operator picker, so
     * the form always reflects the latest saved operator.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String mviewbill = LoginActivity.sharedpreferences.getString("viewbilltypeKey", "");
        // A view-bill flag of "0" hides check-bill. Any other value, including the empty string
        // written in onCreate, shows it.
        if (mviewbill.equalsIgnoreCase("0")){
            checkBill.setVisibility(View.GONE);
        }else {
            checkBill.setVisibility(View.VISIBLE);
        }
        String mOperatorType= LoginActivity.sharedpreferences.getString("operatortypeKey", "");
        // An empty operator name resets the label to the prompt, which keeps both submit paths
        // blocked until an operator is chosen.
        if (mOperatorType.equalsIgnoreCase("")){
            tv_selectOperator.setText("Select Operator Type");
        }else {
            tv_selectOperator.setText(mOperatorType);
        }
        String displayService= LoginActivity.sharedpreferences.getString("displayserviceNOKey", "");
        // The provider-specific hint is logged at error level on every resume.
        Log.e("displayService",displayService);
        if (displayService.equalsIgnoreCase("")){
            et_serviceNo.setHint("Service No");
        }else {
            et_serviceNo.setHint(displayService);
        }
    }

    /**
     * Nothing is sent until the user taps yes in the confirmation dialog; tapping no only
     * dismisses it.
     */
    private void doBillPay(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Set the dialog title
        builder.setTitle("Are you sure, You want to Pay Bill")
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The form is read again at confirmation time, so the request uses
                        // whatever the fields hold now, not only what passed validation.
                        mServiceNum=et_serviceNo.getText().toString();
                        // The progress dialog cannot be cancelled, and onResponse and onFailure
                        // both dismiss it, so the screen stays blocked until one of them runs.
                        final ProgressDialog progressDialog = new ProgressDialog(LandLineActivity.this, R.style.AppTheme_Dark_Dialog);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Processing...");
                        progressDialog.show();
                        mPhone = et_phone.getText().toString();
                        mAmt=   et_Amount.getText().toString();
                        APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
                        // The arguments are sent in this order: username, password, user ID,
                        // token, device ID, service number, operator ID, an empty string, amount,
                        // phone.
                        Call<DoRechargeModel> call = apiInterface.doRecharge(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id, mServiceNum,
                                OperatorDisplayActivity.mOperatorID,
                                "", mAmt,mPhone);
                        call.enqueue(new Callback<DoRechargeModel>() {
                            @Override
                            public void onResponse(Call<DoRechargeModel> call, Response<DoRechargeModel> response) {
                                progressDialog.dismiss();
                                // Only an HTTP success reads the body's status. Any other HTTP
                                // response shows the same "Connection Error" toast as a transport
                                // failure.
                                if (response.isSuccessful()){
                                    String msg=  response.body().getMessage().toString();
                                    String status =  response.body().getStatus().toString();

                                    final Dialog dialog = new Dialog(LandLineActivity.this);
                                    dialog.setContentView(R.layout.custom_success);
                                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                    // The dialog's current window attributes are copied first, so
                                    // only width, height and gravity change: full width, wrapped
                                    // height, centred.
                                    lp.copyFrom(dialog.getWindow().getAttributes());
                                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    lp.gravity = Gravity.CENTER;
                                    dialog.getWindow().setAttributes(lp);
                                    TextView tv_success=(TextView)dialog.findViewById(R.id.tv_success);
                                    ImageView success_icon = (ImageView) dialog.findViewById(R.id.success_icon);
                                    TextView success_view= (TextView)dialog.findViewById(R.id.success_view);
                                    tv_success.setText(msg);
                                    // "Success" and "Processing" (any letter case) both get the
                                    // green tick. Any other status, such as "Failure", gets the
                                    // error icon and a red "Failed" label. The server message is
                                    // shown in every case.
                                    if (status.equalsIgnoreCase("Success")){
                                        Glide.with(LandLineActivity.this).load(R.drawable.greentick).into(success_icon);
                                        success_view.setText("Success");
                                        success_view.setBackgroundColor(getResources().getColor(R.color.green));
                                    }else if (status.equalsIgnoreCase("Processing")){
                                        Glide.with(LandLineActivity.this).load(R.drawable.greentick).into(success_icon);
                                        success_view.setText("Processing");
                                        success_view.setBackgroundColor(getResources().getColor(R.color.green));
                                    }else {
                                        Glide.with(LandLineActivity.this).load(R.drawable.error).into(success_icon);
                                        success_view.setText("Failed");
                                        success_view.setBackgroundColor(getResources().getColor(R.color.red));
                                    }
                                    Button btn_ok =(Button) dialog.findViewById(R.id.btn_ok);
                                    // OK clears the three inputs, but the operator label, the
                                    // stored operator ID and any shown account details stay as
                                    // they were.
                                    btn_ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            et_serviceNo.setText("");
                                            et_phone.setText("");
                                            et_Amount.setText("");
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    Toast.makeText(LandLineActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                                }
                            }
                            @Override
                            public void onFailure(Call<DoRechargeModel> call, Throwable t) {
                                progressDialog.dismiss();
                                Toast.makeText(LandLineActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // Create the alert dialog
        AlertDialog dialog = builder.create();
        // Show the alert dialog
        dialog.show();
    }


    /**
     * Asks for confirmation and then fetches the bill details for the chosen operator and service
     * number, pre-filling the amount field on success.
     */
    private void doCheckBill(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Set the dialog title
        builder.setTitle("Are you sure, You want to CheckBill")
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        final ProgressDialog progressDialog = new ProgressDialog(LandLineActivity.this, R.style.AppTheme_Dark_Dialog);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Processing...");
                        progressDialog.show();
                        APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
                        // Sends the service number captured at the check-bill tap and the operator
                        // ID from the static set by the operator picker.
                        Call<CheckBillModel> call = apiInterface.DoCheckBill(
                                mUserName, mPwd, mUserID, mToken, SplashActivity.android_id,
                                OperatorDisplayActivity.mOperatorID, mServiceNum
                        );
                        call.enqueue(new Callback<CheckBillModel>() {
                            @Override
                            public void onResponse(Call<CheckBillModel> call, Response<CheckBillModel> response) {
                                progressDialog.dismiss();
                                // A non-successful HTTP response only dismisses the progress
                                // dialog, with no message and no change to the details panel.
                                if (response.isSuccessful()){
                                    Log.e("checkBill",new Gson().toJson(response.body()));
                                    // The server message is toasted for every successful HTTP
                                    // response, whatever the status.
                                    String message= response.body().getMsg().toString();
                                    Toast.makeText(LandLineActivity.this, message, Toast.LENGTH_SHORT).show();
                                    String mstatus= response.body().getStatus().toString();
                                    // On "SUCCESS" (any letter case) the details panel is shown.
                                    // The bill amount is copied into et_Amount, so submit pays
                                    // that amount unless the user edits it.
                                    if (mstatus.equalsIgnoreCase("SUCCESS")){
                                        ll_accountDetails.setVisibility(View.VISIBLE);
                                        tv_customerName.setText("Customer Name : "+response.body().getName().toString());
                                        tv_BillAmount.setText("Bill Amount : "+response.body().getAmount());
                                        tvDueDate.setText("Due Date : "+ response.body().getDuedate().toString());
                                        tv_BillDate.setText("Bill Date : "+response.body().getBilldate().toString());
                                        tvDueAmount.setText("Net Amount : "+response.body().getNetamount().toString());
                                        tvAcceptPayment.setText("Accept Payment : "+response.body().getAcceptpayment().toString());
                                        tvPartPayment.setText("Part Payment : "+response.body().getPartpayment().toString());
                                        et_Amount.setVisibility(View.VISIBLE);
                                        et_Amount.setText(response.body().getAmount().toString());
                                    }else {
                                        // Any other status hides the panel, so details from an
                                        // earlier lookup are not left on screen.
                                        ll_accountDetails.setVisibility(View.GONE);
                                        Toast.makeText(LandLineActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            @Override
                            public void onFailure(Call<CheckBillModel> call, Throwable t) {
                                progressDialog.dismiss();
                                Toast.makeText(LandLineActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // Create the alert dialog
        AlertDialog dialog = builder.create();
        // Show the alert dialog
        dialog.show();
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A null
     * NetworkInfo, for example with no network at all, gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnected()) {
            // Network is present and connected
            isAvailable = true;
        }
        return isAvailable;
    }
}
