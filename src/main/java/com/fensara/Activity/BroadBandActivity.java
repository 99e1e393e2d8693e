/*
 * Lets the user pay a broadband bill: pick an operator on OperatorDisplayActivity, enter a service
 * number, optionally look up the bill, then submit the payment. onCreate blanks three
 * shared-preference keys. onResume reads those keys back, so whatever is stored in them while the
 * operator screen is on top shows up here when the user returns. The chosen operator's ID is read
 * from the static OperatorDisplayActivity.mOperatorID at request time. The bill check and the
 * payment each follow the same path: input checks in a click handler, a yes/no confirmation, a
 * non-cancelable progress dialog, then an asynchronous Retrofit call whose callbacks update the
 * screen.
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

/**
 * Screen state lives in these fields, and the stored login values are loaded once in onCreate. The
 * button handlers, the confirmation dialogs and the Retrofit callbacks all share this state.
 */
public class BroadBandActivity extends AppCompatActivity {
    private TextView tv_selectOperator, tv_title;
    private EditText et_serviceNo,et_Amount, et_phone;
    private Button btn_submit,checkBill;
    /**
     * Text copied from the input fields when a button is tapped. doCheckBill reads mServiceNum as
     * it was captured by the check-bill click. doBillPay reads the fields again when the user
     * confirms.
     */
    private String mServiceNum, mAmt;
    /**
     * Login values are filled only if the preferences contain "nameKey". Otherwise they stay null
     * and are passed that way to both API calls.
     */
    String mUserName, mPwd,mUserID,mToken,mPhone;
    private RelativeLayout rl_fastag;
    private LinearLayout ll_accountDetails;
    /**
     * These bill-detail views sit inside ll_accountDetails and are filled only when a bill lookup
     * returns a SUCCESS status.
     */
    private TextView tv_customerName, tv_BillAmount, tv_BillDate,tvDueDate,tvDueAmount,tvAcceptPayment,tvPartPayment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        Button btn = (Button) findViewById(R.id.balanceView);
        // The balance is read once from MainActivity's static field when the screen is created,
        // and nothing in this class refreshes it after a payment.
        btn.setText("Bal " + MainActivity.mMainBal);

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
        tv_title.setText("BroadBand");

        // Blanking these keys makes the first onResume show the placeholder operator text and the
        // "Service No" hint. It also leaves the check-bill button visible, because "" is not "0".
        // This edit goes through whatever preferences object the static field holds before it is
        // reassigned below.
        SharedPreferences.Editor editor = LoginActivity.sharedpreferences.edit();
        editor.putString("operatortypeKey", "");
        editor.putString("viewbilltypeKey", "");
        editor.putString("displayserviceNOKey", "");
        editor.commit();

        tv_selectOperator.setText("Select Operator Type");

        ImageView back_arrow = (ImageView)findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Points the shared static field at the private "mypref" file. The credential reads just
        // below and every later preference read in this class go through it.
        LoginActivity.sharedpreferences = getSharedPreferences("mypref",
                Context.MODE_PRIVATE);
        // Missing login data is not treated as an error here. The screen still works, and the
        // requests carry null credentials.
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
        }

        tv_selectOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "OperatorType" is passed as "5" to the operator picker. No result is awaited:
                // the selection is picked up later through the preference keys in onResume and
                // through OperatorDisplayActivity.mOperatorID.
                Intent intent = new Intent(BroadBandActivity.this, OperatorDisplayActivity.class);
                intent.putExtra("OperatorType", "5");
                startActivity(intent);
            }
        });

        checkBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service number is captured before validation, so doCheckBill sees exactly
                // the value checked here. Connectivity is tested first, then emptiness.
                mServiceNum = et_serviceNo.getText().toString();
                if(!isNetworkAvailable()){
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_fastag),
                            "Please Connect Network Connection!",  Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }else if(mServiceNum.equalsIgnoreCase("")) {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_fastag),
                            "Please Enter Service Number", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }else {
                    doCheckBill();
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three inputs are read before any check runs. The checks then go in a fixed
                // order: network, service number, operator, amount. Only the first failure is
                // reported.
                mPhone = et_phone.getText().toString();
                mServiceNum = et_serviceNo.getText().toString();
                mAmt = et_Amount.getText().toString();

                if(!isNetworkAvailable()){
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_fastag),
                            "Please Connect Network Connection!",  Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }else if(mServiceNum.equalsIgnoreCase("")) {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_fastag),
                            "Please Enter Service Number", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }else if(tv_selectOperator.getText().toString().equalsIgnoreCase("Select Operator Type")){
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_fastag),
                            "Please Select Operator Type", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }else if(mAmt.equalsIgnoreCase("")){
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_fastag),
                            "Please Enter Amount", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }
                else{
                    // Reaching here means all four inputs passed. The payment itself waits for the
                    // user to confirm in doBillPay's dialog.
                    doBillPay();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The check-bill button is hidden only when this key holds "0". Any other value, including
        // the blank written in onCreate, shows it.
        String mViewBillStatus = LoginActivity.sharedpreferences.getString("viewbilltypeKey", "");
        if(mViewBillStatus.equalsIgnoreCase("0")){
            checkBill.setVisibility(View.GONE);
        }else{
            checkBill.setVisibility(View.VISIBLE);
        }

        // An empty key means no operator has been stored, so the label goes back to the
        // placeholder that the submit handler compares against.
        String mOpertaorType = LoginActivity.sharedpreferences.getString("operatortypeKey", "");
        if (mOpertaorType.equalsIgnoreCase("")) {
            tv_selectOperator.setText("Select Operator Type");
        } else {
            tv_selectOperator.setText(mOpertaorType);
        }

        String mShowServiceType = LoginActivity.sharedpreferences.getString("displayserviceNOKey", "");
        // The value is logged at error level even when nothing is wrong, and it is logged even
        // when empty.
        Log.e("displayService", mShowServiceType);
        if(mShowServiceType.equalsIgnoreCase("")){
            // The hint text follows the stored label for the service number and falls back to
            // "Service No" when none is stored.
            et_serviceNo.setHint("Service No");
        }else{
            et_serviceNo.setHint(mShowServiceType);
        }
    }

    /**
     * Asks for confirmation, then sends the payment request and shows the outcome in a custom
     * dialog. Tapping "No" only closes the confirmation, so no request is made.
     */
    private void doBillPay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BroadBandActivity.this);
        builder.setTitle("Are you sure, You want to Pay Bill");
        builder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0,
                                        int arg1) {
                        // The fields are read again on "yes", so any edit made between the submit
                        // tap and the confirmation is what gets sent.
                        mServiceNum = et_serviceNo.getText().toString();
                        final ProgressDialog progressDialog = new ProgressDialog(BroadBandActivity.this,
                                R.style.AppTheme_Dark_Dialog);
                        progressDialog.setIndeterminate(true);
                        // Making the progress dialog non-cancelable blocks taps on the screen
                        // while the request runs. Both callbacks dismiss it first so it never
                        // stays on screen.
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Processing...");
                        progressDialog.show();

                        mPhone = et_phone.getText().toString();
                        mAmt = et_Amount.getText().toString();

                        RetrofitInstance retrofitInstance = new RetrofitInstance();
                        Retrofit retrofit = retrofitInstance.getRetrofitInstance();
                        APIInterface apiInterface = retrofit.create(APIInterface.class);
                        // The arguments are positional and must match the APIInterface
                        // declaration. The operator ID comes from OperatorDisplayActivity's static
                        // field, and an empty string fills the eighth slot.
                        Call<DoRechargeModel> call = apiInterface.doRecharge(mUserName, mPwd, mUserID,
                                mToken, SplashActivity.android_id, mServiceNum, OperatorDisplayActivity.mOperatorID, "", mAmt, mPhone);
                        // enqueue returns at once. Retrofit on Android delivers the callbacks on
                        // the main thread, which is why they can touch views directly.
                        call.enqueue(new Callback<DoRechargeModel>() {
                            @Override
                            public void onResponse(Call<DoRechargeModel> call, Response<DoRechargeModel> response) {
                                progressDialog.dismiss();
                                // isSuccessful means an HTTP 2xx status. The code then expects a
                                // body with non-null message and status fields.
                                if (response.isSuccessful()) {

                                    String mResponseMsg = response.body().getMessage().toString();
                                    String mRechargeStatus = response.body().getStatus().toString();

                                    final Dialog dialog = new Dialog(BroadBandActivity.this);
                                    dialog.setContentView(R.layout.custom_success);

                                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                    // The dialog's current window attributes are copied and only
                                    // the size and gravity are changed, so the dialog spans the
                                    // screen width and sits centred.
                                    layoutParams.copyFrom(dialog.getWindow().getAttributes());
                                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    layoutParams.gravity = Gravity.CENTER;

                                    dialog.getWindow().setAttributes(layoutParams);
                                    TextView tv_success = (TextView) dialog.findViewById(R.id.tv_success);
                                    ImageView success_icon = (ImageView) dialog.findViewById(R.id.success_icon);
                                    TextView success_view = (TextView) dialog.findViewById(R.id.success_view);
                                    tv_success.setText(mResponseMsg);

                                    // The status is compared ignoring case. "Success" or
                                    // "processing" both get the green tick, and "Processing" keeps
                                    // its own label. Any other value, such as "FAILURE" or an
                                    // empty string, gets the error icon, the "Failed" label and a
                                    // red background.
                                    if (mRechargeStatus.equalsIgnoreCase("Success")) {
                                        Glide.with(BroadBandActivity.this).load(R.drawable.greentick).into(success_icon);
                                        success_view.setText("Success");
                                        success_view.setBackgroundColor(getResources().getColor(R.color.green));
                                    } else if (mRechargeStatus.equalsIgnoreCase("Processing")) {
                                        Glide.with(BroadBandActivity.this).load(R.drawable.greentick).into(success_icon);
                                        success_view.setText("Processing");
                                        success_view.setBackgroundColor(getResources().getColor(R.color.green));
                                    } else {
                                        Glide.with(BroadBandActivity.this).load(R.drawable.error).into(success_icon);
                                        success_view.setText("Failed");
                                        success_view.setBackgroundColor(getResources().getColor(R.color.red));
                                    }

                                    Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
                                    btn_ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The inputs are cleared only when OK is tapped. The
                                            // operator label and the bill-detail panel are left as
                                            // they were.
                                            et_serviceNo.setText("");
                                            et_phone.setText("");
                                            et_Amount.setText("");
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    // A non-2xx reply shows the same toast as a transport failure,
                                    // so the two cases look the same to the user.
                                    Toast.makeText(BroadBandActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<DoRechargeModel> call, Throwable t) {
                                progressDialog.dismiss();
                                // onFailure covers cases where no HTTP response arrived or the
                                // response could not be handled, for example no connection or a
                                // timeout.
                                Toast.makeText(BroadBandActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }
    /**
     * Asks for confirmation, then looks up the bill for the chosen operator and service number. On
     * success it fills the details panel and pre-fills the amount field.
     */
    private void doCheckBill() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BroadBandActivity.this);
        builder.setTitle("Are you sure, You want to CheckBill");
        builder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0,
                                        int arg1) {
                        final ProgressDialog progressDialog = new ProgressDialog(BroadBandActivity.this,
                                R.style.AppTheme_Dark_Dialog);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Processing...");
                        progressDialog.show();

                        RetrofitInstance retrofitInstance = new RetrofitInstance();
                        Retrofit retrofit = retrofitInstance.getRetrofitInstance();
                        APIInterface apiInterface = retrofit.create(APIInterface.class);
                        // mServiceNum here is the value captured in the check-bill click handler,
                        // not a fresh read of the field.
                        Call<CheckBillModel> call = apiInterface.DoCheckBill(mUserName, mPwd, mUserID,
                                mToken, SplashActivity.android_id, OperatorDisplayActivity.mOperatorID, mServiceNum);
                        call.enqueue(new Callback<CheckBillModel>() {
                            @Override
                            public void onResponse(Call<CheckBillModel> call, Response<CheckBillModel> response) {
                                progressDialog.dismiss();
                                if(response.isSuccessful()) {
                                    Gson gson = new Gson();
                                    // The parsed body is turned back into JSON only so it can be
                                    // logged in full.
                                    String mCheckData = gson.toJson(response.body());
                                    Log.e("checkBill", mCheckData);
                                    String mMsg = response.body().getMsg().toString();
                                    Toast.makeText(BroadBandActivity.this,
                                            mMsg ,Toast.LENGTH_SHORT).show();

                                    String mStatus = response.body().getStatus().toString();
                                    // The match ignores case, so "Success" or "success" also opens
                                    // the details panel. Every getter below is expected to return
                                    // non-null.
                                    if(mStatus.equalsIgnoreCase("SUCCESS")){
                                        ll_accountDetails.setVisibility(View.VISIBLE);
                                        tv_customerName.setText("Customer Name : "+response.body().getName().toString());
                                        // getAmount is concatenated directly here, but has
                                        // toString called on it below when it fills et_Amount.
                                        tv_BillAmount.setText("Bill Amount : "+response.body().getAmount());
                                        tvDueDate.setText("Due Date : "+response.body().getDuedate().toString());
                                        tv_BillDate.setText("Bill Date : "+response.body().getBilldate().toString());
                                        tvDueAmount.setText("Net Amount : "+response.body().getNetamount().toString());
                                        tvAcceptPayment.setText("Accept Payment : "+response.body().getAcceptpayment().toString());
                                        tvPartPayment.setText("Part Payment : "+response.body().getPartpayment().toString());

                                        et_Amount.setVisibility(View.VISIBLE);
                                        // The amount field is pre-filled with the bill amount, and
                                        // the user can still edit it before paying.
                                        et_Amount.setText(response.body().getAmount().toString());
                                    }else{
                                        // Hiding the panel on a non-success status keeps details
                                        // from an earlier successful lookup from staying on
                                        // screen.
                                        ll_accountDetails.setVisibility(View.GONE);
                                        Toast.makeText(BroadBandActivity.this,
                                                mMsg ,Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<CheckBillModel> call, Throwable t) {
                                progressDialog.dismiss();
                                Toast.makeText(BroadBandActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Reports whether an active network exists and is connected. It does not check that the server
     * can be reached, so requests may still end in onFailure. Both click handlers call it before
     * any other check.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager)  getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
