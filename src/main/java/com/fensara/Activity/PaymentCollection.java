/*
 * Lets the user record a collection against a credit account whose mobile number, credit amount
 * and holder name arrive as intent extras. onCreate fills the header views from those extras,
 * reads the stored login fields from the shared "mypref" preferences, and starts LoadPaymentModes,
 * which fills the mode spinner from the server in the background. The submit button checks
 * connectivity and the required inputs in order, then doCollectionSubmit asks for confirmation,
 * sends the collection with the stored credentials, and shows a success or failure dialog whose OK
 * button clears the form and closes the screen. The login fields are read before LoadPaymentModes
 * runs because that request sends them.
 */
package com.fensara.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fensara.APIInterface;
import com.fensara.Models.BankAccountDetailsModel;
import com.fensara.Models.PaymentCollectionModel;
import com.fensara.R;
import com.fensara.RetrofitInstance;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PaymentCollection extends AppCompatActivity  {
    Spinner payment_modeSpinner;
    TextView et_collectionToID,tv_creditAmount,tv_Name;
    EditText et_collectionAmount,et_collectionRemarks;
    Button btn_submit;
    /**
     * The credential fields come from preferences in onCreate, while the mode, id, amount and
     * remarks fields are captured on each submit tap and read later by the confirmation dialog and
     * its request, so both show and send the same values.
     */
    String mToken, mUserID,mUserName,mPwd,mSelectedMode,mCollectionId,mCollectionAmount,mRemarks;

    String[] collectionList = {"NEFT","IMPS","CASH","Other"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_collection);
        payment_modeSpinner=findViewById(R.id.payment_modeSpinner);
        et_collectionToID=findViewById(R.id.et_collectionToID);
        et_collectionAmount=findViewById(R.id.et_collectionAmount);
        et_collectionRemarks=findViewById(R.id.et_collectionRemarks);
        tv_creditAmount=findViewById(R.id.tv_creditAmount);
        tv_Name=findViewById(R.id.tv_Name);

        btn_submit=findViewById(R.id.btn_submit);

        String getCreditId=getIntent().getStringExtra("MobileNum");
        // The extra carries a "Mobile :" label before the number, and removing it leaves only the
        // id: "Mobile :12345" becomes "12345". Any space after the colon is kept.
        getCreditId=getCreditId.replace("Mobile :","");
        et_collectionToID.setText(getCreditId);
        String getCreditAmount=getIntent().getStringExtra("CreditAmt");
        String getCreditAccountHolder=getIntent().getStringExtra("CreditHolderName");
        tv_creditAmount.setText(getCreditAmount);
        tv_Name.setText(getCreditAccountHolder);

        // LoginActivity's static preferences field is reassigned here. The credential fields are
        // set only when "nameKey" is present; otherwise they stay null when the requests below are
        // built.
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
        }
        Button balanceView = (Button)findViewById(R.id.balanceView);
        // Shows the balance held in MainActivity's static field at the moment this screen opens;
        // nothing here refreshes it.
        balanceView.setText("Bal "+MainActivity.mMainBal);
        ImageView backImage=findViewById(R.id.back_arrow);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Runs before the submit listener is attached. Until the response arrives the spinner has
        // no adapter, so getSelectedItem returns null and submit reports a missing payment mode.
        LoadPaymentModes();
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null selection (no adapter yet, or an empty list) becomes "" so the mode check
                // below catches it.
                mSelectedMode=payment_modeSpinner.getSelectedItem()==null?"":payment_modeSpinner.getSelectedItem().toString();
                mCollectionId=et_collectionToID.getText().toString();
                mCollectionAmount=et_collectionAmount.getText().toString();
                mRemarks=et_collectionRemarks.getText().toString();
                // The checks run in this order and only the first failure is reported. The amount
                // is only checked for being non-empty, not for being numeric or positive.
                if(!isNetworkAvailable()) {
                    Toast.makeText(PaymentCollection.this,"Please Enter Network Connection!",Toast.LENGTH_SHORT).show();
                }else if(mCollectionId.isEmpty()){
                    Toast.makeText(PaymentCollection.this,"Please Enter Id",Toast.LENGTH_SHORT).show();
                }else if(mCollectionAmount.isEmpty()){
                    Toast.makeText(PaymentCollection.this,"Please Enter Amount",Toast.LENGTH_SHORT).show();
                }else if(mSelectedMode.isEmpty()){
                    Toast.makeText(PaymentCollection.this,"Please Select Payment Mode",Toast.LENGTH_SHORT).show();
                }else{
                    doCollectionSubmit();
                }
            }
        });

    }

    /**
     * Requests the payment-type list with the stored credentials and device id, passing empty
     * strings for the last two parameters, and fills the mode spinner with each entry's name in
     * server order. A non-successful response leaves the spinner untouched without a message. Any
     * exception thrown while reading the body is caught and only printed. A transport failure
     * shows a toast.
     */
    private void LoadPaymentModes() {
        RetrofitInstance retrofitInstance = new RetrofitInstance();
        Retrofit retrofit = retrofitInstance.getRetrofitInstance();
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        Call<BankAccountDetailsModel> call = apiInterface.PaymentRequestType(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id,"","");
        call.enqueue(new Callback<BankAccountDetailsModel>() {
            @Override
            public void onResponse(Call<BankAccountDetailsModel> call, Response<BankAccountDetailsModel> response) {
                if (response.isSuccessful()) {
                    try {
                        ArrayList <String> fundPayment= new ArrayList<String>();

                        for(int i=0;i<response.body().getPayment().length;i++){
                            fundPayment.add(response.body().getPayment()[i].getName().toString());
                        }
                        ArrayAdapter<String> fundPaymentDetails=new ArrayAdapter<String>(PaymentCollection.this,android.R.layout.simple_spinner_dropdown_item,fundPayment);
                        payment_modeSpinner.setAdapter(fundPaymentDetails);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<BankAccountDetailsModel> call, Throwable t) {
                Toast.makeText(PaymentCollection.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Builds the confirmation showing the id and amount captured at tap time. Nothing is sent
     * until "yes" is pressed, and "No" only dismisses the dialog.
     */
    private void doCollectionSubmit() {
       AlertDialog.Builder builder=new AlertDialog.Builder(this);
       builder.setTitle("Are you sure, You want to Close the Credit Amount");
       builder.setMessage("User ID : "+mCollectionId+" \n Amount : "+mCollectionAmount);
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // The dialog is non-cancelable, so it stays up until one of the callbacks below
                // dismisses it, which keeps the user from starting another submit while the
                // request runs.
                final ProgressDialog progressDialog = new ProgressDialog(PaymentCollection.this,
                        R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                // The two-argument getDrawable that takes a theme exists only from API 21, so
                // older devices keep the default indeterminate drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialog, null));
                }
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                RetrofitInstance retrofitInstance=new RetrofitInstance();
                Retrofit retrofit=retrofitInstance.getRetrofitInstance();
                APIInterface apiInterface=retrofit.create(APIInterface.class);
                // Parameters go in this order: credentials, device id, then the target id, amount,
                // selected mode name and remarks as entered. The remarks may be empty.
                Call<PaymentCollectionModel>call=apiInterface.doPaymentCollection(mUserName,mPwd,mUserID,mToken, SplashActivity.android_id,mCollectionId,mCollectionAmount,mSelectedMode,mRemarks);
                call.enqueue(new Callback<PaymentCollectionModel>() {
                    @Override
                    public void onResponse(Call<PaymentCollectionModel> call, Response<PaymentCollectionModel> response) {

                        progressDialog.dismiss();
                        // A non-successful HTTP response only dismisses the progress dialog and
                        // shows nothing further.
                        if(response.isSuccessful())
                        {
                            String status = response.body().getStatus();
                            String message = response.body().getMessage();
                            final Dialog dialog = new Dialog(PaymentCollection.this);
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
                            // Any status other than "Success", compared ignoring case, is shown in
                            // the failure style, including unrecognised values. The server message
                            // is shown either way.
                            if(status.equalsIgnoreCase("Success")) {
                                Glide.with(PaymentCollection.this).load(R.drawable.greentick).into(imageView);
                                buttonView.setText("Success");
                                buttonView.setBackgroundColor(getResources().getColor(R.color.green));
                            }
                            else {
                                Glide.with(PaymentCollection.this).load(R.drawable.error).into(imageView);
                                buttonView.setText("Failed");
                                buttonView.setBackgroundColor(getResources().getColor(R.color.red));
                            }

                            // OK clears the inputs, resets the spinner to its first entry,
                            // dismisses the dialog and then closes the activity.
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    et_collectionToID.setText("");
                                    et_collectionAmount.setText("");
                                    et_collectionRemarks.setText("");
                                    payment_modeSpinner.setSelection(0);
                                    dialog.dismiss();
                                    finish();
                                }
                            });

                            dialog.show();

                        }
                    }
                    @Override
                    public void onFailure(Call<PaymentCollectionModel> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(PaymentCollection.this, "Connection Error", Toast.LENGTH_LONG).show();
                    }
                });

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert=builder.create();
        alert.show();



    }



    /**
     * Returns true only when there is an active network that reports itself connected. A null
     * active network counts as offline. The result is a snapshot, so a request started after it
     * can still end in onFailure.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
