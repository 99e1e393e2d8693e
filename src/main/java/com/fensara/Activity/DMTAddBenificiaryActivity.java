/*
 * Runs the screen that adds a money-transfer beneficiary for the logged-in user. onCreate reads
 * the session values from shared preferences and wires the views. Tapping the bank label fetches
 * the bank list, stores it in the static dmtbankList, opens DMTBankListActivity and finishes this
 * screen. When a new instance resumes, onResume rebuilds the bank label from the static
 * mDMTSelectedBank and the account number from the "dmtaccountnumberKey" preference. An optional
 * verify call fills the holder name and sets isVerifiedAcc to "1", and any edit of the account
 * number sets it back to "0". addBenificiary validates the form, asks for confirmation, posts the
 * beneficiary and then opens DMTUserAccountDetails.
 */
package com.fensara.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fensara.APIInterface;
import com.fensara.Adapter.DMTBankAdapter;
import com.fensara.Models.AccountVerifyModel;
import com.fensara.Models.AddBenificiaryModel;
import com.fensara.Models.DMTBankList;
import com.fensara.R;
import com.fensara.RetrofitInstance;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DMTAddBenificiaryActivity extends AppCompatActivity {
    /**
     * Session values read in onCreate. They stay null when "nameKey" is missing from the
     * preferences, and each API call in this class sends them as they are.
     */
    String mUserID, mUserName, mToken, mPwd;
    ArrayList<String> BankName;
    EditText et_accountNum, et_MobileNum, et_ifscCode;
    RadioButton radio_Vefify, radio_notVefify;
    Spinner spn_bankName;
    Button btn_benificiary, getIFSC;
    private LinearLayout ll_addBenificiary;
    /**
     * Public static, so the list survives getBankList finishing this activity right after it fills
     * the list.
     */
    public static ArrayList<DMTBankList.Datum> dmtbankList;
    public static DMTBankAdapter dmtBankAdapter;
    public static EditText et_benificiaryName;
    public static TextView tv_choosedBank,btn_verify;
    /**
     * Shared static selection state. isVerifiedAcc is the string "1" after a successful verify and
     * "0" otherwise, and it is sent unchanged to the add call. An empty or "0" mDMTPenny hides the
     * verify control in onResume.
     */
    public static String mDMTSelectedBank = "", mDMTSelectedBankID = "", isVerifiedAcc = "0",mBankIFSC ="",mAccountNumber="",mDMTPenny="";
    private TextView tv_selectManual;
    /**
     * IFSC code chosen by addBenificiary: the verified mBankIFSC when isVerifiedAcc is "1",
     * otherwise the text typed in the IFSC field.
     */
    private String mFinalIFSCCode ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmt_add_benificiery);
        BankName = new ArrayList<String>();
        // Assigns LoginActivity's static preferences field, which onResume, onBackPressed and the
        // add-success path later reuse to read and clear "dmtaccountnumberKey".
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // The four session values are read only when a user id is stored, and they are read
        // together.
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
        }

        btn_verify = (TextView) findViewById(R.id.btn_verify);
        radio_Vefify = (RadioButton) findViewById(R.id.radio_Vefify);
        radio_notVefify = (RadioButton) findViewById(R.id.radio_notVefify);
        et_MobileNum = (EditText) findViewById(R.id.et_MobileNum);
        et_accountNum = (EditText) findViewById(R.id.et_accountNum);
        et_benificiaryName = (EditText) findViewById(R.id.et_benificiaryName);
        spn_bankName = (Spinner) findViewById(R.id.spn_bankName);
        btn_benificiary = (Button) findViewById(R.id.btn_benificiary);
        tv_choosedBank = (TextView) findViewById(R.id.tv_choosedBank);
        tv_selectManual = (TextView) findViewById(R.id.tv_selectManual);
        et_ifscCode = (EditText) findViewById(R.id.et_ifscCode);
        ll_addBenificiary = (LinearLayout) findViewById(R.id.ll_addBenificiary);
        getIFSC = (Button) findViewById(R.id.getIFSC);

        // Prefills the remitter mobile number from the static value held by
        // MoneyTransferDMTActivity.
        et_MobileNum.setText(MoneyTransferDMTActivity.mCheckNum);
        et_accountNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the account number cancels an earlier verification, so a verified
                // holder name cannot stay attached to a different account. Programmatic setText
                // calls also trigger this, including the ones in onResume and after a successful
                // add.
                isVerifiedAcc = "0";
                btn_verify.setText("Verify Account");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tv_selectManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals the manual IFSC field. Nothing in this class hides it again.
                et_ifscCode.setVisibility(View.VISIBLE);
            }
        });

        getIFSC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever mBankIFSC holds into the field. If it is empty, the field is
                // cleared.
                et_ifscCode.setText(mBankIFSC);
            }
        });

        btn_benificiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBenificiary();

            }
        });

        tv_choosedBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                    if (isNetworkAvailable()) {
                        // Stores the typed account number in the static field before this screen
                        // is replaced by the bank list.
                        mAccountNumber = et_accountNum.getText().toString();
                        // On a successful response getBankList finishes this activity, so the form
                        // comes back as a new instance built in onCreate and onResume.
                        getBankList();

                    } else {
                        final Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_addBenificiary), "Please Check Your Network Connection!", Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                        snackbar.show();
                    }

            }
        });

        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button label holds the verify state. Clicks act only while it reads "Verify
                // Account". After a success it reads "Verified" and clicks do nothing until the
                // account number is edited, which restores the label.
                if (btn_verify.getText().toString().equalsIgnoreCase("Verify Account")) {

                    final String mMobileNumber = et_MobileNum.getText().toString();
                    final String mAccountNum = et_accountNum.getText().toString();


                    // The checks run in order: mobile, account number, bank, IFSC. Only the first
                    // failing check shows a message, and no request is sent.
                    if (mMobileNumber.isEmpty()) {

                        final Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_addBenificiary), "Please Enter Mobile Number", Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                        snackbar.show();
                    } else if (mAccountNum.equalsIgnoreCase("")) {
                        final Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_addBenificiary), "Please Enter Account Number", Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                        snackbar.show();
                    } else if (tv_choosedBank.getText().toString().equalsIgnoreCase("Select Bank Name")) {
                        final Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_addBenificiary), "Please Select Bank", Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                        snackbar.show();
                    } else if (et_ifscCode.getText().toString().equalsIgnoreCase("")) {
                        final Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_addBenificiary), "Please Enter IFSC Code", Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                        snackbar.show();
                    } else {

                        if (isNetworkAvailable()) {
                            final ProgressDialog progressDialog = new ProgressDialog(DMTAddBenificiaryActivity.this,
                                    R.style.AppTheme_Dark_Dialog);
                            progressDialog.setIndeterminate(true);
                            // The dialog cannot be cancelled, so the user stays blocked until one
                            // of the two callbacks below dismisses it.
                            progressDialog.setCancelable(false);
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialog, null));
                            }
                            progressDialog.setMessage("Verifying...");
                            progressDialog.show();
                            // Captures the IFSC that is being verified into the static field. A
                            // later add after a successful verify sends this value rather than the
                            // field's text.
                            mBankIFSC = et_ifscCode.getText().toString();
                            APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
                            // Sends the session values, device id, mobile number, account number,
                            // the bank id and name from the bank selection, and the captured IFSC.
                            Call<AccountVerifyModel> call = apiInterface.DMR_Accounts_Verify(mUserName, mPwd, mUserID, mToken,
                                    SplashActivity.android_id, mMobileNumber, mAccountNum, mDMTSelectedBankID, mDMTSelectedBank, mBankIFSC);
                            call.enqueue(new Callback<AccountVerifyModel>() {
                                @Override
                                public void onResponse(Call<AccountVerifyModel> call, Response<AccountVerifyModel> response) {
                                    // The dialog is dismissed first so every response branch
                                    // leaves the screen usable.
                                    progressDialog.dismiss();
                                    if (response.isSuccessful()) {
                                        String status = response.body().getStatus();

                                        if (status.equalsIgnoreCase("Success")) {
                                            String mBenificiaryName = response.body().getAccountHolderName();

                                            // Marks the account as verified, so addBenificiary
                                            // sends "1" together with mBankIFSC.
                                            isVerifiedAcc = "1";

                                            // Fills the name returned by the server. The field
                                            // stays editable, and the add call sends whatever text
                                            // it holds at that point.
                                            et_benificiaryName.setText(mBenificiaryName);
                                            et_ifscCode.setText(mBankIFSC);
                                            // The label change is the state change that stops
                                            // further verify clicks.
                                            btn_verify.setText("Verified");
                                        } else {
                                            final Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_addBenificiary), "Verification Failed", Snackbar.LENGTH_LONG);
                                            snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                                            View snackbarView = snackbar.getView();
                                            snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                                            snackbar.show();
                                        }
                                    } else {
                                        // A non-2xx HTTP response ends up here, and the server's
                                        // status is not read.
                                        final Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_addBenificiary), "Connection Error", Snackbar.LENGTH_LONG);
                                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                                        View snackbarView = snackbar.getView();
                                        snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                                        snackbar.show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<AccountVerifyModel> call, Throwable t) {
                                    // Network or parsing failure. Verification state is left
                                    // unchanged.
                                    progressDialog.dismiss();
                                    final Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_addBenificiary), "Connection Error", Snackbar.LENGTH_LONG);
                                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                                    View snackbarView = snackbar.getView();
                                    snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                                    snackbar.show();
                                }
                            });

                        } else {
                            final Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_addBenificiary), "Please Check your network connection!", Snackbar.LENGTH_LONG);
                            snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                            View snackbarView = snackbar.getView();
                            snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                            snackbar.show();
                        }
                    }
                }
            }

        });


    }

    /**
     * Collects the form fields, picks the IFSC to send, validates, shows a yes/no summary and
     * sends the add request only on "yes".
     */
    private void addBenificiary() {
        String mMobileNumber = et_MobileNum.getText().toString();
        String mAccountNum = et_accountNum.getText().toString();
        String mBenificiaryName = et_benificiaryName.getText().toString();
        String mEditedIFSCCode = et_ifscCode.getText().toString();
        // A verified account sends the IFSC captured at verify time, even if the field was edited
        // afterwards. For example, verified with code A and the field later changed to B, the
        // request carries A.
        if(isVerifiedAcc.equalsIgnoreCase("1")){
            mFinalIFSCCode = mBankIFSC;
        } else {
                mFinalIFSCCode = mEditedIFSCCode;

        }


        // The checks run in order: mobile, account number, beneficiary name, bank, IFSC. Only the
        // first failure is reported.
        if (mMobileNumber.isEmpty()) {

            final Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_addBenificiary), "Please Enter Mobile number", Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
            snackbar.show();
        } else if (mAccountNum.isEmpty()) {
            final Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_addBenificiary), "Please Enter Account number", Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
            snackbar.show();


        } else if (mBenificiaryName.isEmpty()) {
            final Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_addBenificiary), "Please Enter Benificiary name", Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
            snackbar.show();


        } else if (tv_choosedBank.getText().toString().equalsIgnoreCase("Select Bank Name")) {
            final Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_addBenificiary), "Please Select Bank", Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
            snackbar.show();
        } else if (mEditedIFSCCode.equalsIgnoreCase("")) {
            final Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_addBenificiary), "Please Enter IFSC Code", Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
            snackbar.show();
        } else {
            // Connectivity is checked before the confirmation dialog appears and is not checked
            // again when "yes" is pressed.
            if (isNetworkAvailable()) {

                // setup the alert builder
                AlertDialog.Builder builder = new AlertDialog.Builder(DMTAddBenificiaryActivity.this);
                builder.setTitle("Are you sure, you want to Add Benificiary");
                // The summary shows mobile, account, name and bank label so the user can confirm
                // the details. The IFSC code is not included.
                builder.setMessage("Mobile Number : " + mMobileNumber + "\n Account Number : "+mAccountNum+"\nBenificiary Name : " + mBenificiaryName + "\nBank Name : " + tv_choosedBank.getText().toString());
                // add the buttons
                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // A new progress dialog is built for each confirmation, and the callbacks
                        // close over it.
                        final ProgressDialog progressDialog = new ProgressDialog(DMTAddBenificiaryActivity.this,
                                R.style.AppTheme_Dark_Dialog);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialog, null));
                        }
                        progressDialog.setMessage("Processing...");
                        progressDialog.show();
                        APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
                        // Besides the session values, the request carries the mobile number, name,
                        // account number, bank id, the "1"/"0" verify flag and the IFSC chosen
                        // above.
                        Call<AddBenificiaryModel> call = apiInterface.DMTADD_BENIFICIARY(mUserName, mPwd, mUserID, mToken,
                                SplashActivity.android_id, mMobileNumber, mBenificiaryName, mAccountNum, mDMTSelectedBankID, isVerifiedAcc, mFinalIFSCCode);
                        call.enqueue(new Callback<AddBenificiaryModel>() {
                            @Override
                            public void onResponse(Call<AddBenificiaryModel> call, Response<AddBenificiaryModel> response) {
                                if (response.isSuccessful()) {
                                    Log.e("beni", new Gson().toJson(response.body()));
                                    // Here the dialog is dismissed only after the HTTP success
                                    // check. The non-2xx branch below dismisses it separately.
                                    progressDialog.dismiss();
                                    String mMsg = response.body().getMsg();
                                    String status = response.body().getStatus();
                                    // Only the exact status "Success", ignoring case, counts as
                                    // added. Any other status shows the server's message and keeps
                                    // the form as it is.
                                    if (status.equalsIgnoreCase("Success")) {
                                        final Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_addBenificiary), mMsg, Snackbar.LENGTH_LONG);
                                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                                        View snackbarView = snackbar.getView();
                                        snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                                        snackbar.show();
                                        // Clearing the selection and the fields makes the next
                                        // resumed instance start with the placeholder bank label
                                        // and an empty account number.
                                        mDMTSelectedBank ="";
                                        et_benificiaryName.setText("");
                                        et_accountNum.setText("");
                                        // Clears the stored account number that onResume restores.
                                        // commit writes it synchronously before the activity
                                        // switch.
                                        SharedPreferences.Editor editor = LoginActivity.sharedpreferences.edit();
                                        editor.putString("dmtaccountnumberKey","");
                                        editor.commit();
                                        // Moves to the account details screen and removes this
                                        // form from the back stack.
                                        Intent intent = new Intent(DMTAddBenificiaryActivity.this, DMTUserAccountDetails.class);
                                        startActivity(intent);
                                        finish();

                                    } else {
                                        // Shows the server's message for a non-success status. The
                                        // form stays as it is so the user can correct it and try
                                        // again.
                                        final Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_addBenificiary), mMsg, Snackbar.LENGTH_LONG);
                                        snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                                        View snackbarView = snackbar.getView();
                                        snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                                        snackbar.show();
                                    }
                                } else {
                                    // Non-2xx response: the dialog is dismissed here because the
                                    // success branch above does its own dismiss.
                                    progressDialog.dismiss();
                                    final Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_addBenificiary), "Connection Error!", Snackbar.LENGTH_LONG);
                                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                                    View snackbarView = snackbar.getView();
                                    snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                                    snackbar.show();
                                }
                            }

                            @Override
                            public void onFailure(Call<AddBenificiaryModel> call, Throwable t) {
                                // Transport failure. Nothing is cleared, so the user can retry
                                // from the confirmation dialog.
                                progressDialog.dismiss();
                                final Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_addBenificiary), "Connection Error!", Snackbar.LENGTH_LONG);
                                snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                                View snackbarView = snackbar.getView();
                                snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                                snackbar.show();
                            }
                        });
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling the confirmation only closes the dialog. Fields and
                        // verification state stay as they are.
                        dialog.dismiss();
                    }
                });

                // create and show the alert dialog
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                final Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_addBenificiary), "Please Check Your Network Connection!", Snackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                snackbar.show();
            }
        }

    }

    /**
     * Runs after onCreate and each time the screen returns to the foreground. It rebuilds the bank
     * label, account number and verify button from shared static state and preferences.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // With no bank selected, the IFSC field is also cleared so it cannot hold a code from an
        // earlier bank.
        if (mDMTSelectedBank == null || mDMTSelectedBank.equalsIgnoreCase("")) {
            tv_choosedBank.setText("Select Bank Name");
            et_ifscCode.setText("");
        } else {

            tv_choosedBank.setText(mDMTSelectedBank);
        }

        // The account number comes from preferences and not from mAccountNumber. An empty or
        // missing key gives "", which clears the field.
        String  mAccountNum = LoginActivity.sharedpreferences.getString("dmtaccountnumberKey", "");
        // The beneficiary name is cleared on every resume. Together with the account setText that
        // triggers the watcher, this means a verification does not survive the screen being paused
        // and resumed.
        et_benificiaryName.setText("");
        if (mAccountNum.equalsIgnoreCase("")) {
            et_accountNum.setText("");
        } else {
            et_accountNum.setText(mAccountNum);
        }
        // An empty or "0" penny flag hides the verify control. Any other value shows it.
        if (mDMTPenny.equalsIgnoreCase("0") || mDMTPenny.equalsIgnoreCase("")) {
            btn_verify.setVisibility(View.GONE);
        } else {
            btn_verify.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Loads the bank list, publishes it through the static dmtbankList, then replaces this screen
     * with DMTBankListActivity.
     */
    private void getBankList() {

        final ProgressDialog progressDialog = new ProgressDialog(DMTAddBenificiaryActivity.this,
                R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        // The dialog cannot be cancelled, so it stays up until one of the callbacks below
        // dismisses it.
        progressDialog.setCancelable(false);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialog, null));
        }
        progressDialog.setMessage("Processing...");
        progressDialog.show();
        APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
        // Only the session values and device id are sent. The selection is made on the next
        // screen.
        Call<DMTBankList> call = apiInterface.DMTBANK_LIST(mUserName, mPwd, mUserID, mToken,
                SplashActivity.android_id);
        call.enqueue(new Callback<DMTBankList>() {
            @Override
            public void onResponse(Call<DMTBankList> call, Response<DMTBankList> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    Log.e("banklist", new Gson().toJson(response.body()));
                    String status = response.body().getStatus();
                    // For any other status the dialog is already dismissed, no message is shown,
                    // and the user stays on this form.
                    if (status.equalsIgnoreCase("Success")) {
                        // Copies the returned array into a resizable ArrayList so the list screen
                        // gets a mutable collection.
                        dmtbankList = new ArrayList<DMTBankList.Datum>(Arrays.asList(response.body().getData()));
                        Intent intent = new Intent(DMTAddBenificiaryActivity.this, DMTBankListActivity.class);
                        startActivity(intent);
                        // Finishing here is why selection results come back through static fields
                        // instead of an activity result.
                        finish();
                    }
                } else {
                    // A non-2xx response shows a connection message. The bank list and the
                    // selection are left unchanged.
                    final Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_addBenificiary), "Connection Error!", Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<DMTBankList> call, Throwable t) {
                // On transport failure the dialog is dismissed and a connection message is shown,
                // with the current form left as it was.
                progressDialog.dismiss();
                final Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_addBenificiary), "Connection Error!", Snackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.parseColor("#FFFFFFFF"));
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                snackbar.show();
            }
        });

    }


    /**
     * super finishes the activity, and the resets after it clear the shared selection and stored
     * account number so the next instance starts blank.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        tv_choosedBank.setText("Select Bank Name");
        et_ifscCode.setText("");
        // mBankIFSC is cleared too, so the get-IFSC button cannot copy a code left from this
        // session.
        mBankIFSC ="";
        mDMTSelectedBank = "";
        // Removes the stored account number so the next onResume leaves the field empty.
        SharedPreferences.Editor editor = LoginActivity.sharedpreferences.edit();
        editor.putString("dmtaccountnumberKey","");
        editor.commit();

    }

    /**
     * Returns true only when an active network exists and reports itself connected. With no active
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
