/*
 * Lets the user pay a cable TV bill: pick an operator on OperatorDisplayActivity, enter a service
 * number, optionally fetch the bill, then submit an amount and phone number. State passes between
 * the screens through three keys in LoginActivity.sharedpreferences. onCreate clears them, and
 * onResume reads them back after the operator screen returns, to set the check-bill button, the
 * operator label and the service-number hint. Each request sends the stored credentials,
 * SplashActivity.android_id and OperatorDisplayActivity.mOperatorID. Both network actions first
 * ask for confirmation in an AlertDialog, then enqueue an asynchronous Retrofit call whose
 * callbacks update the screen.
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
import retrofit2.Retrofit;

public class CableTvActivity extends AppCompatActivity {
    private TextView tv_selectOperator;
    private EditText et_serviceNo,et_Amount,et_phone;
    private Button btn_submit,checkBill;
    /**
     * Credentials are filled in onCreate only when the prefs contain nameKey; otherwise they stay
     * null and are passed to the API as they are.
     */
    String mUserID, mUserName, mToken, mPwd,mPhone;
    private RelativeLayout rl_fastag;
    /**
     * Both are re-read from their EditTexts before use, so they only hold the last captured input,
     * not live field contents.
     */
    private String mServiceNum, mAmt;
    private TextView tv_title;
    private  LinearLayout ll_accountDetails;
    /**
     * These views belong to the account-details panel, which is filled and shown only after a
     * check-bill response with status SUCCESS.
     */
    private TextView tv_customerName,tv_BillAmount,tv_BillDate,tvDueDate,tvDueAmount,tvAcceptPayment,tvPartPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        Button balView=(Button) findViewById(R.id.balanceView);
        // The balance is read from the static MainActivity.mMainBal once, at creation; onResume
        // does not refresh it.
        balView.setText("Bal "+MainActivity.mMainBal);

        tv_selectOperator=findViewById(R.id.tv_selectOperator);
        et_serviceNo=findViewById(R.id.et_serviceNo);
        btn_submit=findViewById(R.id.btn_submit);
        et_Amount=findViewById(R.id.et_Amount);
        checkBill=findViewById(R.id.checkBill);
        et_phone=findViewById(R.id.et_phone);
        rl_fastag=findViewById(R.id.rl_fastag);
        tv_title=findViewById(R.id.tv_title);
        ll_accountDetails=findViewById(R.id.ll_accountDetails);
        tv_customerName=findViewById(R.id.tv_customerName);
        tv_BillAmount=findViewById(R.id.tv_BillAmount);
        tv_BillDate=findViewById(R.id.tv_BillDate);
        tvDueDate=findViewById(R.id.tvDueDate);
        tvDueAmount=findViewById(R.id.tvDueAmount);
        tvAcceptPayment=findViewById(R.id.tvAcceptPayment);
        tvPartPayment=findViewById(R.id.tvPartPayment);
        tv_title.setText("Cable Tv");

        // Empties the operator, view-bill and service-hint keys so a selection from an earlier
        // visit does not carry over; onResume maps the empty values back to the default label, a
        // visible check-bill button and the "Service No" hint.
        SharedPreferences.Editor editors = LoginActivity.sharedpreferences.edit();
        editors.putString("operatortypeKey","");
        editors.putString("viewbilltypeKey","");
        editors.putString("displayserviceNOKey","");
        editors.commit();
        // This text is also a sentinel: both click handlers compare the label against "Select
        // Operator Type" to detect that no operator was chosen, and onResume restores it, so all
        // four places must change together.
        tv_selectOperator.setText("Select Operator Type");
        ImageView backView=findViewById(R.id.back_arrow);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Points the shared static preferences at the private "mypref" file, which the credential
        // reads below and onResume then use.
        LoginActivity.sharedpreferences = getSharedPreferences("mypref",
                Context.MODE_PRIVATE);

        if(LoginActivity.sharedpreferences.contains("nameKey")){
            mUserID=LoginActivity.sharedpreferences.getString("nameKey","");
            mUserName=LoginActivity.sharedpreferences.getString("userKey","");
            mToken=LoginActivity.sharedpreferences.getString("tokenKey","");
            mPwd=LoginActivity.sharedpreferences.getString("passwordKey","");
        }

        tv_selectOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the operator list with OperatorType "15"; the choice comes back through
                // the prefs keys read in onResume and through OperatorDisplayActivity.mOperatorID
                // read by the API calls.
                Intent intent=new Intent(CableTvActivity.this, OperatorDisplayActivity.class);
                intent.putExtra("OperatorType","15");
                startActivity(intent);


            }
        });
        checkBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service number is captured here because doCheckBill does not read the field
                // itself; it sends this stored value.
                mServiceNum = et_serviceNo.getText().toString();

                // The checks run in this order: network, then operator selected, then service
                // number non-empty; only the first failure is reported.
                if (!isNetworkAvailable()){
                    Snackbar snackbar=Snackbar.make(findViewById(R.id.rl_fastag), "Please Connect Network Connection!", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView=snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }else {
                    String mOperatortypeValue = tv_selectOperator.getText().toString();
                    if (mOperatortypeValue.equalsIgnoreCase("Select Operator Type")) {

                        Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_fastag), "Please Select Operator Type", Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(getResources().getColor(R.color.red));
                        snackbar.show();
                    } else if (mServiceNum.equalsIgnoreCase("")) {

                        Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_fastag), "Please Enter Service Number", Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(getResources().getColor(R.color.red));
                        snackbar.show();
                    } else {
                        // Only shows the confirmation dialog; the request starts when the user
                        // taps "yes".
                        doCheckBill();
                    }

                }

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the order is network, service number, operator, then amount. The amount is
                // only checked for being empty, not for being numeric or positive, and the phone
                // is not checked at all.
                mPhone=et_phone.getText().toString();
                mServiceNum=et_serviceNo.getText().toString();
                mAmt=et_Amount.getText().toString();
                if (!isNetworkAvailable()){
                    Snackbar snackbar=Snackbar.make(findViewById(R.id.rl_fastag), "Please Connect Network Connection!", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView=snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }else if(mServiceNum.equalsIgnoreCase("")){

                    Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_fastag), "Please Enter Service Number", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }else {
                    String mOperatortypeValue = tv_selectOperator.getText().toString();
                    if (mOperatortypeValue.equalsIgnoreCase("Select Operator Type")) {

                        Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_fastag), "Please Select Operator Type", Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(getResources().getColor(R.color.red));
                        snackbar.show();
                    }else if(mAmt.equalsIgnoreCase("")){

                        Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_fastag), "Please Enter Amount", Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(getResources().getColor(R.color.red));
                        snackbar.show();
                    }
                    else {
                        doBillPay();
                    }

                }




            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, when all three keys are empty. Only the exact
        // value "0" (any case) hides the check-bill button; an empty or any other value shows it.
        String viewbill= LoginActivity.sharedpreferences.getString("viewbilltypeKey","");
        if(viewbill.equalsIgnoreCase("0")){
            checkBill.setVisibility(View.GONE);
        }else {
            checkBill.setVisibility(View.VISIBLE);
        }
        // An empty operator key restores the sentinel label, which again blocks both actions until
        // an operator is picked.
        String operatortype= LoginActivity.sharedpreferences.getString("operatortypeKey","");
        if(operatortype.equalsIgnoreCase("")){
            tv_selectOperator.setText("Select Operator Type");
        }else {
            tv_selectOperator.setText(operatortype);

        }
        String displayService= LoginActivity.sharedpreferences.getString("displayserviceNOKey","");
        // Logs the hint value at error level for debugging; an empty value falls back to the
        // "Service No" hint below.
        Log.e("displayService",displayService);

        if(displayService.equalsIgnoreCase("")){
            et_serviceNo.setHint("Service No");
        }else {
            et_serviceNo.setHint(displayService);
        }
    }

    /**
     * Asks for confirmation. On "yes" it re-reads the inputs, posts the recharge request and shows
     * the outcome in a custom dialog; "No" just closes the dialog.
     */
    private void doBillPay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Are you sure, You want to Pay Bill")
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        mServiceNum=et_serviceNo.getText().toString();

                        // The progress dialog cannot be cancelled, which blocks a second submit
                        // while the request is pending; both callbacks dismiss it.
                        final ProgressDialog progressDialog = new ProgressDialog(CableTvActivity.this,R.style.AppTheme_Dark_Dialog);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Processing...");
                        progressDialog.show();

                        mPhone=et_phone.getText().toString();
                        mAmt=et_Amount.getText().toString();
                        // A new Retrofit instance and API proxy are built for every request, not
                        // reused.
                        RetrofitInstance retrofitInstance=new RetrofitInstance();
                        Retrofit retrofit = retrofitInstance.getRetrofitInstance();
                        APIInterface apiInterface = retrofit.create(APIInterface.class);

                        // The arguments go in this order: user name, password, user id, token,
                        // device id, service number, operator id, an empty string, amount, phone.
                        Call<DoRechargeModel> doRechargeModelCall=apiInterface.doRecharge(mUserName,mPwd,mUserID,mToken,SplashActivity.android_id
                                ,mServiceNum, OperatorDisplayActivity.mOperatorID,"",mAmt,mPhone);

                        // enqueue runs the request off the main thread; on Android, Retrofit
                        // delivers the callbacks on the main thread, so they may touch views
                        // directly.
                        doRechargeModelCall.enqueue(new Callback<DoRechargeModel>() {
                            @Override
                            public void onResponse(Call<DoRechargeModel> call, Response<DoRechargeModel> response) {
                                progressDialog.dismiss();
                                // isSuccessful means an HTTP 2xx code. Any other code gets the
                                // same "Connection Error" toast as a transport failure in
                                // onFailure.
                                if(response.isSuccessful()){
                                    // Message and status come straight from the response body.
                                    String mStatusMsg=response.body().getMessage().toString();
                                    String mTransStatus=response.body().getStatus().toString();

                                    final Dialog dialog=new Dialog(CableTvActivity.this);


                                    dialog.setContentView(R.layout.custom_success);



                                    // Copies the dialog window's current attributes, then
                                    // overrides width to match parent, height to wrap content and
                                    // gravity to center, so the result dialog spans the screen
                                    // width.
                                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                    layoutParams.copyFrom(dialog.getWindow().getAttributes());
                                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    layoutParams.gravity = Gravity.CENTER;
                                    dialog.getWindow().setAttributes(layoutParams);


                                    TextView mStatusView=(TextView) dialog.findViewById(R.id.tv_success);
                                    ImageView img_icon=(ImageView) dialog.findViewById(R.id.success_icon);
                                    TextView title_view=(TextView) dialog.findViewById(R.id.success_view);
                                    mStatusView.setText(mStatusMsg);

                                    // Status matching ignores case, so "SUCCESS" or "processing"
                                    // match. "Processing" shows the same green tick as success.
                                    // Any other value, including an unexpected one, is shown as
                                    // Failed in red.
                                    if(mTransStatus.equalsIgnoreCase("Success")){
                                        Glide.with(CableTvActivity.this).load(R.drawable.greentick).into(img_icon);
                                        title_view.setText("Success");
                                        title_view.setBackgroundColor(getResources().getColor(R.color.green));
                                    }else if(mTransStatus.equalsIgnoreCase("Processing")){
                                        Glide.with(CableTvActivity.this).load(R.drawable.greentick).into(img_icon);
                                        title_view.setText("Processing");
                                        title_view.setBackgroundColor(getResources().getColor(R.color.green));
                                    }else {
                                        Glide.with(CableTvActivity.this).load(R.drawable.error).into(img_icon);
                                        title_view.setText("Failed");
                                        title_view.setBackgroundColor(getResources().getColor(R.color.red));
                                    }
                                    Button btn_ok=(Button)dialog.findViewById(R.id.btn_ok);
                                    btn_ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The inputs are cleared only through OK; dismissing
                                            // the dialog another way, such as with the back key,
                                            // leaves the entered values in place.
                                            et_serviceNo.setText("");
                                            et_phone.setText("");
                                            et_Amount.setText("");
                                            dialog.dismiss();


                                        }
                                    });
                                    dialog.show();
                                } else {
                                    // Error toast for a non-2xx HTTP code.
                                    Toast.makeText(CableTvActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<DoRechargeModel> call, Throwable t) {
                                progressDialog.dismiss();
                                Toast.makeText(CableTvActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                            }
                        });


                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.dismiss();
                    }
                });

        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();

    }
    /**
     * Confirms, then fetches the bill for the operator in OperatorDisplayActivity.mOperatorID and
     * the service number stored by the click handler. On a SUCCESS status it fills the account
     * panel and pre-fills the amount.
     */
    private void doCheckBill() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Are you sure, You want to CheckBill")
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        final ProgressDialog progressDialog = new ProgressDialog(CableTvActivity.this,R.style.AppTheme_Dark_Dialog);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Processing...");
                        progressDialog.show();


                        RetrofitInstance retrofitInstance=new RetrofitInstance();
                        Retrofit retrofit = retrofitInstance.getRetrofitInstance();
                        APIInterface apiInterface = retrofit.create(APIInterface.class);

                        // Unlike the recharge call, this request carries no amount or phone, only
                        // the credentials, device id, operator id and service number.
                        Call<CheckBillModel> checkBillModelCall=apiInterface.DoCheckBill(mUserName,mPwd,mUserID,mToken,
                                SplashActivity.android_id, OperatorDisplayActivity.mOperatorID,mServiceNum);

                        checkBillModelCall.enqueue(new Callback<CheckBillModel>() {
                            @Override
                            public void onResponse(Call<CheckBillModel> call, Response<CheckBillModel> response) {
                                progressDialog.dismiss();

                                // A non-2xx response only dismisses the progress dialog; no
                                // message or panel change follows.
                                if(response.isSuccessful()){
                                    // The body is serialized back to JSON only for the log line
                                    // that follows.
                                    Gson gson=new Gson();
                                    String data=gson.toJson(response.body());
                                    Log.e("checkBill",data);
                                    // The server message is toasted for every 2xx response,
                                    // whatever its status.
                                    String mMsg=response.body().getMsg().toString();
                                    Toast.makeText(CableTvActivity.this,mMsg,Toast.LENGTH_SHORT).show();

                                    // SUCCESS is matched ignoring case. The panel is shown and the
                                    // amount field is filled with the bill amount, so a following
                                    // submit sends that amount unless the user edits it.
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

                                    }else {
                                        // Hides the panel so details from an earlier successful
                                        // lookup do not stay on screen after a failed one.
                                        ll_accountDetails.setVisibility(View.GONE);
                                        Toast.makeText(CableTvActivity.this,mMsg,Toast.LENGTH_SHORT).show();

                                    }


                                }

                            }

                            @Override
                            public void onFailure(Call<CheckBillModel> call, Throwable t) {
                                progressDialog.dismiss();
                                Toast.makeText(CableTvActivity.this, "Connection Error", Toast.LENGTH_LONG).show();

                            }
                        });


                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.dismiss();
                    }
                });

        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();

    }
    /**
     * Returns true only when a default network exists and reports connected. getActiveNetworkInfo
     * returns null with no active network, which yields false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
