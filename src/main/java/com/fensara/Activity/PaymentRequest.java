/*
 * Lets the user submit a payment request made of an amount, a reference number, a date, and a bank
 * account and payment mode chosen from lists fetched from the server. onCreate reads the stored
 * login fields from the "mypref" preferences, routes the date field and submit button to the
 * activity's own onClick, starts LoadAccountName to fill both spinners from one response, and sets
 * the date to today. Tapping the date opens a picker that rewrites the field as year-month-day.
 * Tapping submit runs PaymentRequestMethod, which validates, confirms, sends the request and shows
 * the server's status in a result dialog.
 */
package com.fensara.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fensara.APIInterface;
import com.fensara.Models.BankAccountDetailsModel;
import com.fensara.Models.PaymentRequestModel;
import com.fensara.R;
import com.fensara.RetrofitInstance;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PaymentRequest extends AppCompatActivity implements View.OnClickListener {

    ImageView back_arrow;
    /**
     * ReqAmt, UtrRef and the selected-value fields are captured from the form on each submit and
     * read later by the confirmation's callback, so the request carries the values shown in the
     * confirmation.
     */
    String mUserName, mUserID, mToken, ReqAmt, UtrRef, mSelectedDate,mSelectedAccountName,mSelectedMode,mPwd,mDate;
    TextView mRequestedDate;
    EditText mRequestedAmt, mUtrRefNo;
    Spinner payment_accountSpinner, payment_modeSpinner;
    Button mRequestSubmit;

    /**
     * Set to today's date each time the picker opens and used as its starting date. The picked
     * value never updates them, so reopening the picker always starts at today rather than at the
     * date already chosen.
     */
    private int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_request);

        // The credential fields are set only when "nameKey" is present; otherwise they stay null
        // when LoadAccountName and the request build their calls.
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd =LoginActivity.sharedpreferences.getString("passwordKey","");
        }

        back_arrow=(ImageView)findViewById(R.id.back_arrow);
        payment_accountSpinner=(Spinner) findViewById(R.id.payment_accountSpinner);
        payment_modeSpinner=(Spinner) findViewById(R.id.payment_modeSpinner);
        mRequestedAmt=(EditText) findViewById(R.id.mRequestedAmt);
        mUtrRefNo=(EditText) findViewById(R.id.mUtrRefNo);
        mRequestedDate=(TextView) findViewById(R.id.mRequestedDate);
        // The date field and the submit button both route to this activity's onClick, which tells
        // them apart by comparing view references.
        mRequestedDate.setOnClickListener(this);
        mRequestSubmit=(Button)findViewById(R.id.mRequestSubmit);
        mRequestSubmit.setOnClickListener(this);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button balanceView=(Button)findViewById(R.id.balanceView);
        balanceView.setText("Bal "+MainActivity.mMainBal);
        // Started before the default date is set. The spinners stay without adapters until the
        // response arrives, so a submit before then reports a missing bank or mode.
        LoadAccountName();

        Date date=new Date();
        // The pattern matches the year-month-day form the date picker writes, so the field has the
        // same shape whether or not the user picks a date.
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
        String strDate=dateFormat.format(date);
        mRequestedDate.setText(strDate);
    }

    /**
     * Reads the form and stops at the first failing check with a toast. Only when every check
     * passes and a network is available does it show the confirmation, and the request itself is
     * sent only from the "yes" button.
     */
    private void PaymentRequestMethod() {

        ReqAmt=mRequestedAmt.getText().toString();
        UtrRef=mUtrRefNo.getText().toString();
        mSelectedAccountName=payment_accountSpinner.getSelectedItem()==null?"":payment_accountSpinner.getSelectedItem().toString();
        mSelectedMode=payment_modeSpinner.getSelectedItem()==null?"":payment_modeSpinner.getSelectedItem().toString();
        // For the numeric dates written by onCreate and the picker, lower-casing leaves the text
        // unchanged. This string is the date that is sent.
        mSelectedDate=mRequestedDate.getText().toString().toLowerCase(Locale.getDefault());

                // The checks run in this order: amount, reference, date, then bank and mode
                // together. The network check comes last here, while PaymentCollection checks it
                // first. The amount is only checked for being non-empty.
                if(ReqAmt.isEmpty()){
                    Toast.makeText(this, "Please enter Requested Amount", Toast.LENGTH_LONG).show();
                }else if(UtrRef.isEmpty()){
                    Toast.makeText(this, "Please enter UTRRef No", Toast.LENGTH_LONG).show();
                }else if(mRequestedDate.getText().toString().isEmpty()){
                    Toast.makeText(this, "Please Select Date", Toast.LENGTH_LONG).show();
                }else if(mSelectedAccountName.isEmpty()||mSelectedMode.isEmpty()){
                    Toast.makeText(this, "Please Select Bank and Payment Mode", Toast.LENGTH_LONG).show();
                }else if(isNetworkAvailable()) {

                    AlertDialog.Builder builder=new AlertDialog.Builder(this);
                    builder.setTitle("Are you sure, You want to Request");
                    builder.setMessage("Amount : "+ReqAmt+" \n UTR No : "+UtrRef);
                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is non-cancelable, so it stays until one of the callbacks
                            // dismisses it, which keeps the user from starting a repeat request
                            // while this one runs.
                            final ProgressDialog progressDialog = new ProgressDialog(PaymentRequest.this,
                                    R.style.AppTheme_Dark_Dialog);
                            progressDialog.setIndeterminate(true);
                            progressDialog.setCancelable(false);
                            // The two-argument getDrawable that takes a theme exists only from API
                            // 21, so older devices keep the default drawable.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialog, null));
                            }
                            progressDialog.setMessage("Processing...");
                            progressDialog.show();

                            RetrofitInstance retrofitInstance = new RetrofitInstance();
                            Retrofit retrofit = retrofitInstance.getRetrofitInstance();
                            APIInterface apiInterface = retrofit.create(APIInterface.class);
                            // Sends the credentials, device id, amount, account name, mode name,
                            // reference and date as strings, with a constant "1" as the final
                            // argument.
                            Call<PaymentRequestModel> call = apiInterface.PaymentRequest(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id, ReqAmt, mSelectedAccountName, mSelectedMode, UtrRef, mSelectedDate, "1");
                            call.enqueue(new Callback<PaymentRequestModel>() {
                                @Override
                                public void onResponse(Call<PaymentRequestModel> call, Response<PaymentRequestModel> response) {
                                    progressDialog.dismiss();
                                    // A non-successful HTTP response shows the same toast as a
                                    // transport failure.
                                    if (response.isSuccessful()) {
                                        String message = response.body().getMessage();
                                        String status = response.body().getStatus();
                                        final Dialog dialog = new Dialog(PaymentRequest.this);
                                        dialog.setContentView(R.layout.custom_success);

                                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                        lp.copyFrom(dialog.getWindow().getAttributes());
                                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                         lp.gravity = Gravity.CENTER;

                                        dialog.getWindow().setAttributes(lp);

                                        TextView tv_success = dialog.findViewById(R.id.tv_success);
                                        ImageView imageView = dialog.findViewById(R.id.success_icon);
                                        TextView buttonView= dialog.findViewById(R.id.success_view);
                                        Button btnOk = dialog.findViewById(R.id.btn_ok);

                                        tv_success.setText(message);
                                        // "Success" and "Processing", compared ignoring case, both
                                        // show the green tick and differ only in the label. Any
                                        // other status gets the failure style. The server message
                                        // is displayed in every case.
                                        if(status.equalsIgnoreCase("Success")) {
                                            Glide.with(PaymentRequest.this).load(R.drawable.greentick).into(imageView);
                                            buttonView.setText("Success");
                                            buttonView.setBackgroundColor(getResources().getColor(R.color.green));
                                        }
                                        else if(status.equalsIgnoreCase("Processing")) {
                                            Glide.with(PaymentRequest.this).load(R.drawable.greentick).into(imageView);
                                            buttonView.setText("Processing");
                                            buttonView.setBackgroundColor(getResources().getColor(R.color.green));
                                        }
                                        else {
                                            Glide.with(PaymentRequest.this).load(R.drawable.error).into(imageView);
                                            buttonView.setText("Failed");
                                            buttonView.setBackgroundColor(getResources().getColor(R.color.red));
                                        }

                                        // OK clears only the amount and reference and keeps the
                                        // screen open, so the date, bank and mode stay selected
                                        // for another request.
                                        btnOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                mRequestedAmt.setText("");
                                                mUtrRefNo.setText("");
                                                dialog.dismiss();
                                            }
                                        });

                                        dialog.show();
                                    } else {
                                        Toast.makeText(PaymentRequest.this, "Connection Error", Toast.LENGTH_LONG).show();
                                    }

                                }

                                @Override
                                public void onFailure(Call<PaymentRequestModel> call, Throwable t) {
                                    Toast.makeText(PaymentRequest.this, "Connection Error", Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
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
                    AlertDialog alertDialog=builder.create();
                    alertDialog.show();
                }else {
                    Toast.makeText(this, "Please Check your network connection!", Toast.LENGTH_SHORT).show();
                }

    }


    /**
     * One payment-type request fills both spinners: the account spinner gets each report entry's
     * bank value and the mode spinner gets each payment entry's name, both in server order. The
     * whole body is also logged as JSON at error level under the tag "PayRequest". Exceptions
     * while reading the body are caught and printed, and if the report loop throws, the mode
     * spinner is not filled. A non-successful response is ignored without a message.
     */
    private void LoadAccountName() {
        RetrofitInstance retrofitInstance = new RetrofitInstance();
        Retrofit retrofit = retrofitInstance.getRetrofitInstance();
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        Call<BankAccountDetailsModel> call = apiInterface.PaymentRequestType(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id,"","");
        call.enqueue(new Callback<BankAccountDetailsModel>() {
            @Override
            public void onResponse(Call<BankAccountDetailsModel> call, Response<BankAccountDetailsModel> response) {
                if (response.isSuccessful()) {
                    String produtInfo = new Gson().toJson(response.body());
                    Log.e("PayRequest", produtInfo);
                    try {

                        ArrayList <String> bankAccount= new ArrayList<String>();

                        for(int i=0;i<response.body().getReport().length;i++){
                            bankAccount.add(response.body().getReport()[i].getBank());
                        }
                        ArrayAdapter<String> accountDetails=new ArrayAdapter<String>(PaymentRequest.this,android.R.layout.simple_spinner_dropdown_item,bankAccount);
                        payment_accountSpinner.setAdapter(accountDetails);

                        ArrayList <String> fundPayment= new ArrayList<String>();

                        for(int i=0;i<response.body().getPayment().length;i++){
                            fundPayment.add(response.body().getPayment()[i].getName().toString());
                        }
                        ArrayAdapter<String> fundPaymentDetails=new ArrayAdapter<String>(PaymentRequest.this,android.R.layout.simple_spinner_dropdown_item,fundPayment);
                        payment_modeSpinner.setAdapter(fundPaymentDetails);
                        // Pre-selects the entry at index 3, the fourth, in the mode list. Which
                        // mode that is depends on the order the server returns.
                        payment_modeSpinner.setSelection(3);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<BankAccountDetailsModel> call, Throwable t) {
                Toast.makeText(PaymentRequest.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {

        // The two checks are separate ifs, but the views are distinct, so each tap runs at most
        // one branch.
        if (v == mRequestedDate) {

            // Get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            // monthOfYear is zero-based, so 1 is added before formatting. Zero
                            // padding makes month index 0 print as 01 and day 5 as 05, which
                            // matches the onCreate format.
                            mRequestedDate.setText(String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }

        if(v==mRequestSubmit){
            PaymentRequestMethod();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A null active
     * network counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
