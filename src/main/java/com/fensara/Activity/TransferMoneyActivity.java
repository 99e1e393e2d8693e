/*
 * Shows a confirmation form for a money transfer whose recipient, amount and mode were stored
 * earlier as static fields of DMTUserAccountsDetailAdapter, lets the user pick one of three banks
 * whose limits cover the amount, and sends the transfer request. Login values come from the
 * "mypref" shared preferences and the PIN from CreatePinActivity's preferences, both read in
 * onCreate. Once a bank is chosen, the transfer button runs a chain of checks, then a confirmation
 * dialog, then an asynchronous Retrofit call. A successful reply is stored in the static
 * datumArrayList and TransferSuccessActivity is opened to show it; every other outcome is reported
 * as a red Snackbar.
 */
package com.fensara.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fensara.APIInterface;
import com.fensara.Adapter.DMTUserAccountsDetailAdapter;
import com.fensara.Adapter.TransferAdapter;
import com.fensara.Models.DMTTransferModel;
import com.fensara.R;
import com.fensara.RetrofitInstance;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferMoneyActivity extends AppCompatActivity {
    /**
     * Static so that TransferSuccessActivity can create and hold the adapter that lists the
     * transfer result rows.
     */
    public  static TransferAdapter transferAdapter;
    /**
     * Login values read from shared preferences in onCreate and sent with the transfer request;
     * being static, they keep their last values between screens.
     */
    public static String mUserName;
    public static String mPwd;
    public static String mToken;
    LinearLayout ll_transferMoney;
    Button mCancel;
    ImageView imv_close;
    /**
     * PIN saved under "pinKey"; the typed MPIN must match it before the confirmation dialog is
     * shown.
     */
    String mStoredPin;
    /**
     * Filled only after a "Success" reply and read by TransferSuccessActivity, which treats null
     * as a failed transfer.
     */
    public static ArrayList<DMTTransferModel.Datum> datumArrayList;
    private CheckBox checkedbox;
    private EditText et_mPin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_money);
        ll_transferMoney=findViewById(R.id.ll_transferMoney);
        // Reassigns LoginActivity's shared static preferences handle; the login fields are loaded
        // only when "nameKey" exists, otherwise the static fields keep whatever they held before.
        LoginActivity.sharedpreferences = getSharedPreferences("mypref",MODE_PRIVATE);
        if (LoginActivity.sharedpreferences.contains("nameKey"))
        {
            UserAccountDetails.mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
        }
        EditText etMoney = findViewById(R.id.et_money);
        TextView etConfirmMoney = findViewById(R.id.et_confirm_money);
        TextView et_Name = findViewById(R.id.et_Name);
        TextView et_MobileNumber = findViewById(R.id.et_MobileNumber);
        TextView tvAccountNumber = findViewById(R.id.et_AccountNumber);
        TextView tvBankName = findViewById(R.id.et_BankName);
        TextView tvIfscCode = findViewById(R.id.et_ifsc_code);
        TextView tvRemarks = findViewById(R.id.et_remarks);
        TextView tvTransferType = findViewById(R.id.tv_transferType);
        tvTransferType.setText("TYPE  : "+ DMTUserAccountsDetailAdapter.mTransferType);
        TextView tvNameRemitter = findViewById(R.id.et_Name_remitter);
        mCancel = findViewById(R.id.mCancel);
        imv_close = findViewById(R.id.imv_close);
        checkedbox=findViewById(R.id.checkedbox);
        et_mPin = findViewById(R.id.et_mPin);
        // Reads CreatePinActivity's static preferences handle, so that screen must already have
        // set it; the default is an empty string when no PIN was saved.
        mStoredPin= CreatePinActivity.msharedpreferences.getString("pinKey", "");
        final Button mTransferMoney = findViewById(R.id.mTransferMoney);
        tvNameRemitter.setText("NAME  : "+ DMTUserAccountsDetailAdapter.mName);
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });

        // Each value gets a fixed label prefix, and the click handler strips these exact prefixes
        // again, so a change to a prefix here must be matched there.
        et_Name.setText("NAME  : "+ DMTUserAccountsDetailAdapter.mName);
        et_MobileNumber.setText("MOBILE  : "+ DMTUserAccountsDetailAdapter.mPhone);
        tvAccountNumber.setText("ACC NO  : "+ DMTUserAccountsDetailAdapter.accno);
        tvBankName.setText("BANK  : "+ DMTUserAccountsDetailAdapter.mBankName);
        tvIfscCode.setText("IFSC  : "+ DMTUserAccountsDetailAdapter.mIfsc);
        etConfirmMoney.setText("AMOUNT  : "+ DMTUserAccountsDetailAdapter.mTransferAmt);
        final RadioGroup transferModeGroup = (RadioGroup)findViewById(R.id.transferModeGroup);
        final RadioGroup radioGroupBank = (RadioGroup)findViewById(R.id.radioGroupBank);
        final int mTransferMode = transferModeGroup.getCheckedRadioButtonId();
        final int mBankValue =radioGroupBank.getCheckedRadioButtonId();
        RadioButton  rbBankTypes = (RadioButton) findViewById(mBankValue);
        final RadioButton rbBank1 =(RadioButton)findViewById(R.id.rb_bank1);
        final RadioButton rbBank2 =(RadioButton)findViewById(R.id.rb_bank2);
        final RadioButton rbBank3 =(RadioButton)findViewById(R.id.rb_bank3);
        // The raw strings are shown in the radio labels, while the parsed copies below decide
        // which banks are enabled.
        String bank1limit = LoginActivity.sharedpreferences.getString("bank1tokenKey", "");
        String bank2limit = LoginActivity.sharedpreferences.getString("bank2tokenKey", "");
        String bank3limit = LoginActivity.sharedpreferences.getString("bank3tokenKey", "");
        // Integer.parseInt throws NumberFormatException for an empty or non-numeric value, so each
        // stored limit must be a plain integer string by the time this screen opens.
        int Bank1Limit=Integer.parseInt(LoginActivity.sharedpreferences.getString("bank1tokenKey", ""));
        int Bank2Limit=Integer.parseInt(LoginActivity.sharedpreferences.getString("bank2tokenKey", ""));
        int Bank3Limit=Integer.parseInt(LoginActivity.sharedpreferences.getString("bank3tokenKey", ""));
        rbBank1.setText("Bank1(Rs. "+bank1limit+")");
        rbBank2.setText("Bank2(Rs. "+bank2limit+")");
        rbBank3.setText("Bank3(Rs. "+bank3limit+")");
        // A bank stays selectable only when its limit covers the amount, inclusive: an amount of
        // 5000 with limits 10000, 2000 and 5000 enables bank1 and bank3 and disables bank2.
        int transferAmount=Integer.parseInt( DMTUserAccountsDetailAdapter.mTransferAmt);
        if (transferAmount<=Bank1Limit){
            rbBank1.setEnabled(true);
        }else{
            rbBank1.setEnabled(false);
        }
        if (transferAmount<=Bank2Limit){
            rbBank2.setEnabled(true);
        }else{
            rbBank2.setEnabled(false);
        }
        if (transferAmount<=Bank3Limit){
            rbBank3.setEnabled(true);
        }else{
            rbBank3.setEnabled(false);
        }

        // The choice is stored in the static DMTUserAccountDetails.mSelectedBank, which the
        // transfer request reads, and makes the transfer button visible.
        radioGroupBank.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This will get the radiobutton that has changed in its check state
                View checkedRadioButton = radioGroupBank.findViewById(checkedId);
                // indexOfChild counts every child view of the group, so the cases follow the
                // layout order: the third child gives index 2 and selects "bank3", and any other
                // index leaves the selection unchanged.
                int which = radioGroupBank.indexOfChild(checkedRadioButton);
                switch(which) {
                    case 0:
                        DMTUserAccountDetails.mSelectedBank ="bank1";
                        mTransferMoney.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        DMTUserAccountDetails.mSelectedBank ="bank2";
                        mTransferMoney.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        DMTUserAccountDetails.mSelectedBank ="bank3";
                        mTransferMoney.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        mTransferMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection shows "Please Select Bank" instead of running the checks
                // below.
                if(!DMTUserAccountDetails.mSelectedBank.equalsIgnoreCase("")) {
                    // Values are read back from the labels by removing their prefixes, so each
                    // field is empty only when the adapter value it was built from was empty.
                    final String mName = et_Name.getText().toString().replace("NAME  : ", "");
                    final String mobileNumber = et_MobileNumber.getText().toString().replace("MOBILE  : ", "");
                    final String accountNumber = tvAccountNumber.getText().toString().replace("ACC NO  : ", "");
                    final String mBankName = tvBankName.getText().toString().replace("BANK  : ", "");
                    final String ifscCode = tvIfscCode.getText().toString().replace("IFSC  : ", "");
                    final String mRemark = tvRemarks.getText().toString();
                    // Checks run in a fixed order and stop at the first failure, showing one red
                    // Snackbar: network, then each recipient field, then the MPIN, then the
                    // checkbox.
                    if (!isNetworkAvailable()) {
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_transferMoney), "Please Connect Network Connection", Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(TransferMoneyActivity.this.getResources().getColor(R.color.red));
                        snackbar.show();
                    } else if (mName.isEmpty()) {
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_transferMoney), "Please Enter Name", Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(TransferMoneyActivity.this.getResources().getColor(R.color.red));
                        snackbar.show();
                    } else if (mobileNumber.isEmpty()) {
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_transferMoney), "Please Enter MobileNumber", Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(TransferMoneyActivity.this.getResources().getColor(R.color.red));
                        snackbar.show();
                    } else if (accountNumber.isEmpty()) {
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_transferMoney), "Please Enter Account Number", Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(TransferMoneyActivity.this.getResources().getColor(R.color.red));
                        snackbar.show();
                    } else if (mBankName.isEmpty()) {
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_transferMoney), "Please Enter Bank Name", Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(TransferMoneyActivity.this.getResources().getColor(R.color.red));
                        snackbar.show();
                    } else if (ifscCode.isEmpty()) {
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_transferMoney), "Please Enter IFSC Code", Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(TransferMoneyActivity.this.getResources().getColor(R.color.red));
                        snackbar.show();
                    }
                    else if(!et_mPin.getText().toString().equalsIgnoreCase(mStoredPin)) {
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_transferMoney), "Please Enter Valid MPIN", Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(TransferMoneyActivity.this.getResources().getColor(R.color.red));
                        snackbar.show();
                    }
                    else if (!checkedbox.isChecked()){
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_transferMoney), "Please Enable Checkbox", Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(TransferMoneyActivity.this.getResources().getColor(R.color.red));
                        snackbar.show();
                    }
                    else {
                        // Nothing is sent until the user taps "yes"; "No" only closes the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(TransferMoneyActivity.this);
                        builder.setTitle("If Timeout Or Pending Status Updated Within 3 Bank Working days.");
                        // The summary mixes stripped label values (name, bank) with the adapter's
                        // static account number, IFSC, mode and amount.
                        builder.setMessage("Name : " + mName + " \nAccount No : " + DMTUserAccountsDetailAdapter.accno +
                                " \nBank : " + mBankName + " \nIFSC : " + DMTUserAccountsDetailAdapter.mIfsc +
                                " \nMode : " + DMTUserAccountsDetailAdapter.mTransferType +
                                " \nAmount : " + DMTUserAccountsDetailAdapter.mTransferAmt);

                        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // A non-cancelable spinner stays up until onResponse or onFailure
                                // dismisses it, so the screen cannot be used while the request is
                                // pending.
                                final ProgressDialog progressDialog = new ProgressDialog(TransferMoneyActivity.this, R.style.AppTheme_Dark_Dialog);
                                progressDialog.setIndeterminate(true);
                                progressDialog.setCancelable(false);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialog, null));// Setting A Custom Loader To Progress Bar
                                }
                                progressDialog.setMessage("Transfering...");
                                progressDialog.show();

                                APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
                                // The request carries the stored login values, the device id from
                                // SplashActivity, the adapter's recipient and amount fields, the
                                // chosen bank key and the remark text.
                                Call<DMTTransferModel> call = apiInterface.DMTTRANSFER_MONEY(mUserName, mPwd, UserAccountDetails.mUserID,
                                        mToken, SplashActivity.android_id,DMTUserAccountsDetailAdapter.mPhone, DMTUserAccountsDetailAdapter.mbid,
                                        DMTUserAccountsDetailAdapter.accno, DMTUserAccountsDetailAdapter.mTransferAmt, DMTUserAccountsDetailAdapter.mIfsc, mName, DMTUserAccountsDetailAdapter.mTransferType, mBankName, DMTUserAccountDetails.mSelectedBank, mRemark);
                                // enqueue runs the call in the background and, with Retrofit on
                                // Android, delivers the callbacks on the main thread, where the
                                // views below are touched.
                                call.enqueue(new Callback<DMTTransferModel>() {
                                    @Override
                                    public void onResponse(Call<DMTTransferModel> call, Response<DMTTransferModel> response) {
                                        // An HTTP success code is not enough on its own: the
                                        // body's status must also equal "Success" ignoring case,
                                        // otherwise the server's msg text is shown.
                                        if (response.isSuccessful()){
                                            Log.e("trnsfer",new Gson().toJson(response.body()));
                                            progressDialog.dismiss();
                                            final String status = response.body().getStatus();
                                            final String msg = response.body().getMsg();
                                            // Exceptions raised while handling the body, such as a
                                            // null status, are only printed and leave the form as
                                            // it is.
                                            try {
                                                if (status.equalsIgnoreCase("Success")) {
                                                    // getData returns an array, which is copied into a
                                                    // new list that TransferSuccessActivity reads after
                                                    // this activity finishes.
                                                    datumArrayList=new ArrayList<>(Arrays.asList(response.body().getData()));
                                                    Intent intent=new Intent(TransferMoneyActivity.this, TransferSuccessActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }else {
                                                    Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_transferMoney), msg, Snackbar.LENGTH_LONG);
                                                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                                                    View sbView = snackbar.getView();
                                                    sbView.setBackgroundColor(TransferMoneyActivity.this.getResources().getColor(R.color.red));
                                                    snackbar.show();
                                                }
                                            }catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }else {
                                            // Reached for a non-2xx HTTP reply; the dialog is
                                            // dismissed after the Snackbar is shown.
                                            Snackbar snackbar= Snackbar.make(findViewById(R.id.ll_transferMoney), "Connection Error", Snackbar.LENGTH_LONG);
                                            snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                                            View sbView= snackbar.getView();
                                            sbView.setBackgroundColor(TransferMoneyActivity.this.getResources().getColor(R.color.red));
                                            snackbar.show();
                                            progressDialog.dismiss();
                                        }

                                    }
                                    @Override
                                    public void onFailure(Call<DMTTransferModel> call, Throwable t) {
                                        // Called when no response arrives or the body cannot be
                                        // converted; the same generic error is shown.
                                        progressDialog.dismiss();
                                        Snackbar snackbar= Snackbar.make(findViewById(R.id.ll_transferMoney), "Connection Error", Snackbar.LENGTH_LONG);
                                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                                        View sbView= snackbar.getView();
                                        sbView.setBackgroundColor(TransferMoneyActivity.this.getResources().getColor(R.color.red));
                                        snackbar.show();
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
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
                else {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_transferMoney), "Please Select Bank", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(TransferMoneyActivity.this.getResources().getColor(R.color.red));
                    snackbar.show();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the static transfer type only when the activity is closing, not when another
        // screen merely covers it; onStop repeats the same reset.
        if (isFinishing()) DMTUserAccountsDetailAdapter.mTransferType="";
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) DMTUserAccountsDetailAdapter.mTransferType="";
    }

    public boolean isNetworkAvailable() {
        // Returns true only when an active network exists and reports itself connected; a null
        // active network counts as offline.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
