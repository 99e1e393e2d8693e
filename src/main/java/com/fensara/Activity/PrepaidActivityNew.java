/*
 * Runs a prepaid mobile recharge screen where the user enters a 10-digit number, sets the
 * operator, enters an amount and confirms before a recharge request is sent through Retrofit. The
 * operator is set either by choosing it in the spinner or by tapping the "Fetch Network" label,
 * which asks the server to detect it. Tapping the label then shows the detected name and hides the
 * spinner. The static oprType holds the operator code and is written by the spinner listener, by
 * the fetch response and again by inputValidation. The label text "Fetch Network" marks manual
 * mode, where no operator has been detected. Contacts flow through getPermission, getShowContacts
 * and onActivityResult, and plan amounts come back through the static mSelectedPlan, which
 * onResume copies into the amount field.
 */
package com.fensara.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fensara.APIInterface;
import com.fensara.Adapter.PostpaidOperatorAdapter;
import com.fensara.Adapter.PrepaidAutoOfferAdapter;
import com.fensara.Models.DoRechargeModel;
import com.fensara.Models.PrepaidFetchModel;
import com.fensara.Models.PrepaidOfferModel;
import com.fensara.R;
import com.fensara.RetrofitInstance;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrepaidActivityNew extends AppCompatActivity {

    /**
     * Request code for the READ_CONTACTS runtime permission, matched in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    /**
     * Request code for the contact picker, matched by the switch in onActivityResult.
     */
    private static final int PICK_CONTACT = 2;
    TextView mBalance;
    /**
     * Public statics keep their values across instances of this screen, so onCreate clears
     * mSelectedPlan and oprType. mSelectedNum receives the typed number before the plan page
     * opens, and mOperator receives the server-detected operator name.
     */
    public static String mSelectedNum, mSelectedContactNumPrepaid = "", mOperator, mSelectedContactNumPrepaidAuto = "", mAutoPrepaidNum, mSelectedOperator = "", mSelectedPlan = "", mSelectedOffer;
    /**
     * Operator code sent with the recharge request. It is reset to "" in onCreate, then set by a
     * spinner selection, a successful network fetch or the label check in inputValidation.
     */
    public static String oprType;
    /**
     * Credentials are read from shared preferences in onCreate and passed to every API call. They
     * stay null if the "nameKey" entry is absent.
     */
    String mPrepaidNum, mPrepaidAmt, mPrepaidType, mToken, mPwd, mUserName, mUserID, mId;
    EditText et_prepaidNum, prepaid_amt;
    TextView tv_operatorView;
    Button btn_prepaid_recharge, offerPlans, btn_prepaid_cancel;
    Spinner spinner_prepaid_operator, mAutospin;
    /**
     * Parallel to images: index i of both arrays describes the same spinner row, and index 0 is
     * the placeholder. normalSpinnerView maps positions 1 to 6 onto operator codes in this same
     * order.
     */
    String[] prepaidOperator = {"Select Operator", "Airtel", "BSNL", "Idea", "Vodafone", "Tata Docomo", "Jio"};
    int[] images = {R.drawable.operator, R.drawable.airtel, R.drawable.bsnl, R.drawable.idea, R.drawable.vodafone, R.drawable.docomo, R.drawable.jio};
    LinearLayout ll_operatorView, ll_auto, ll_normal;
    ImageView imv_contactPrepaidNormal;
    EditText et_postpaidNum;
    private float from;
    private float to;
    private ProgressBar progressBar;
    private PrepaidAutoOfferAdapter prepaidAutoOfferAdapter;
    private RecyclerView recyclerView;
    private ArrayList<PrepaidOfferModel.Record> offerData;
    /**
     * Last spinner position chosen. Zero means the placeholder is selected, which blocks both the
     * plans button and the recharge while the label still reads "Fetch Network".
     */
    int mOprPosition;
    TextView fetchNW_normal;
    /**
     * Opens the plan page only when a connected network exists, otherwise it shows a toast.
     */
    private View.OnClickListener offerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isNetworkAvailable()) {
                getOffer();
            } else {
                Toast.makeText(PrepaidActivityNew.this, "Please Connect Network Connection!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaid_new);
        Toolbar toolbar = findViewById(R.id.toolbar_top);
        ((Button) findViewById(R.id.balanceView)).setText("Bal " + MainActivity.mMainBal);
        final ImageView backIcon = findViewById(R.id.back_arrow);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_prepaidNum = findViewById(R.id.et_prepaidNum);
        prepaid_amt = findViewById(R.id.prepaid_amt);
        tv_operatorView = findViewById(R.id.tv_operatorView);
        offerPlans = findViewById(R.id.offerPlans);
        spinner_prepaid_operator = findViewById(R.id.spinner_prepaid_operator);
        ll_operatorView = findViewById(R.id.ll_operatorView);
        et_postpaidNum = findViewById(R.id.et_postpaidNum);
        fetchNW_normal=findViewById(R.id.fetchNW_normal);

        // The preferences object is stored in LoginActivity's static field. Every key is read only
        // when "nameKey" exists, so a missing login leaves all five credentials null.
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
            mId = LoginActivity.sharedpreferences.getString("loginIdKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
        }
        btn_prepaid_recharge = findViewById(R.id.btn_prepaid_recharge);
        btn_prepaid_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All checks and the operator code derivation happen in inputValidation. A
                // recharge is attempted only if every check passes.
                inputValidation();
            }
        });
        btn_prepaid_cancel = findViewById(R.id.btn_prepaid_cancel);
        btn_prepaid_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity without calling finish, so this screen stays on the back
                // stack.
                Intent intent = new Intent(PrepaidActivityNew.this, MainActivity.class);
                startActivity(intent);
            }
        });
        //Normal recharge

        normalSpinnerView();
        imv_contactPrepaidNormal = findViewById(R.id.imv_contactPrepaidNormal);
        imv_contactPrepaidNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPermission();
            }
        });
        // Clears the leftovers from an earlier visit: onResume runs after onCreate and would
        // otherwise put an old plan amount into the amount field.
        et_prepaidNum.setText("");
        mSelectedPlan = "";
        oprType = "";
        offerPlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is published in the static mSelectedNum before any plan page is
                // opened.
                mSelectedNum = et_prepaidNum.getText().toString();
                if (mSelectedNum.length() != 10) {
                    Toast.makeText(PrepaidActivityNew.this, "Please Enter Number", Toast.LENGTH_SHORT).show();
                } else if (fetchNW_normal.getText().toString().equalsIgnoreCase("Fetch Network")) {
                    if (mOprPosition == 0) {
                        Toast.makeText(PrepaidActivityNew.this, "Please Select Network", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isNetworkAvailable()) {
                            getOffer();
                        } else {
                            Toast.makeText(PrepaidActivityNew.this, "Please Check Your Network Connection!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (isNetworkAvailable()) {
                        getOffer();
                    } else {
                        Toast.makeText(PrepaidActivityNew.this, "Please Check Your Network Connection!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Tapping the label triggers server-side operator detection for the typed number.
        fetchNW_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doFetchNetwork();

            }
        });
    }

    /**
     * Sends the 10-digit number to getOperator behind a non-cancelable progress dialog. On
     * "Success" it writes the operator name into the label and mOperator, derives oprType and
     * hides the spinner. For example, a response operator of "Vodafone" sets the label to
     * "Vodafone" and oprType to "17". A name outside the six listed leaves oprType unchanged.
     */
    private void doFetchNetwork() {
        final String mNum = et_prepaidNum.getText().toString();
        if (mNum.length() == 10) {
            if (isNetworkAvailable()) {
                final ProgressDialog progressDialog = new ProgressDialog(PrepaidActivityNew.this,
                        R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialog, null));
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                RetrofitInstance retrofitInstance = new RetrofitInstance();
                APIInterface apiInterface = retrofitInstance.getRetrofitInstance().create(APIInterface.class);
                // SplashActivity.android_id is sent with the credentials on this call, as it is on
                // the recharge call.
                Call<PrepaidFetchModel> call = apiInterface.getOperator(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id, mNum);
                call.enqueue(new Callback<PrepaidFetchModel>() {
                    @Override
                    public void onResponse(Call<PrepaidFetchModel> call, Response<PrepaidFetchModel> response) {
                        if (response.isSuccessful()) {
                            // The dialog is dismissed before the body is read. The unsuccessful
                            // branch below dismisses it after showing its toast.
                            progressDialog.dismiss();
                            PrepaidFetchModel prepaidFetchModel = response.body();
                            String status = prepaidFetchModel.getStatus();
                            if (status.equalsIgnoreCase("Success")) {
                                mOperator = prepaidFetchModel.getOperator();
                                fetchNW_normal.setText(mOperator);
                                // Same name-to-code mapping as in inputValidation and the spinner
                                // positions, compared without regard to case.
                                if(mOperator.equalsIgnoreCase("Airtel")){
                                    oprType = "2";
                                }else if(mOperator.equalsIgnoreCase("BSNL")){
                                    oprType = "3";
                                }else if(mOperator.equalsIgnoreCase("Idea")){
                                    oprType="5";
                                }else if(mOperator.equalsIgnoreCase("Vodafone")){
                                    oprType="17";
                                }else if(mOperator.equalsIgnoreCase("Tata Docomo")){
                                    oprType="10";
                                }else if(mOperator.equalsIgnoreCase("Jio")){
                                    oprType="7";
                                }
                                // The spinner is hidden because the operator is now known. The OK
                                // button of the result dialog shows it again.
                                spinner_prepaid_operator.setVisibility(View.GONE);
                            } else {
                                String msg = prepaidFetchModel.getMessage();
                                // A nxt value of "LOGIN" sends the user to the login screen and
                                // closes this one. Any other failure only shows the server's
                                // message.
                                String nxt = prepaidFetchModel.getNxt().toString();
                                if (nxt.equalsIgnoreCase("LOGIN")) {
                                    Intent intent = new Intent(PrepaidActivityNew.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Toast.makeText(PrepaidActivityNew.this, msg, Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Toast.makeText(PrepaidActivityNew.this, "Connection Error", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<PrepaidFetchModel> call, Throwable t) {
                        Toast.makeText(PrepaidActivityNew.this, "Connection Error", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                });


            } else {
                Toast.makeText(this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            // On grant, getPermission runs again. It now finds the permission held and opens the
            // contact picker.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPermission();
            } else {
                Toast.makeText(this, "Until you grant the permission, we canot display the names", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void getPermission() {
        // Runtime permissions exist only from API 23 up. Below that the permission is granted at
        // install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
            } else {
                getShowContacts();
            }
        } else {
            getShowContacts();
        }
    }

    private void getShowContacts() {
        //Get contacts
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // The picked contact's URI returns to onActivityResult under PICK_CONTACT.
        startActivityForResult(intent, PICK_CONTACT);
    }


    /**
     * First re-derives oprType from the label when an operator was fetched. It then checks, in
     * order: empty number, length not 10, spinner placeholder (manual mode only), empty amount and
     * connectivity. Only after all pass does it open the confirmation dialog. Example: the number
     * "12345" fails the length check and shows "Please Valid Number".
     */
    private void inputValidation() {
        if (fetchNW_normal.getText().toString().equalsIgnoreCase("Fetch Network")) {
            // In manual mode the code already set by the spinner listener is kept.
            oprType = oprType;
        } else if (fetchNW_normal.getText().toString().equalsIgnoreCase("Airtel")) {
            oprType = "2";
        } else if (fetchNW_normal.getText().toString().equalsIgnoreCase("BSNL")) {
            oprType = "3";
        } else if (fetchNW_normal.getText().toString().equalsIgnoreCase("Idea")) {
            oprType = "5";
        } else if (fetchNW_normal.getText().toString().equalsIgnoreCase("Vodafone")) {
            oprType = "17";
        } else if (fetchNW_normal.getText().toString().equalsIgnoreCase("Tata Docomo")) {
            oprType = "10";
        } else if (fetchNW_normal.getText().toString().equalsIgnoreCase("Jio")) {
            oprType = "7";
        }
        mPrepaidNum = et_prepaidNum.getText().toString();
        mPrepaidAmt = prepaid_amt.getText().toString();
        // The recharge type "1" is sent with every request from this screen.
        mPrepaidType = "1";

        if (mPrepaidNum.isEmpty()) {
            Toast.makeText(this, "Please Enter Number", Toast.LENGTH_SHORT).show();
        } else if (mPrepaidNum.length() != 10) {
            Toast.makeText(this, "Please Valid Number", Toast.LENGTH_SHORT).show();
        } else if (fetchNW_normal.getText().toString().equalsIgnoreCase("Fetch Network")) {
            if (mOprPosition == 0) {
                Toast.makeText(this, "Please Select Operator", Toast.LENGTH_SHORT).show();
            } else if (mPrepaidAmt.isEmpty()) {
                Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
            } else if (!isNetworkAvailable()) {
                Toast.makeText(this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
            } else {
                doPrePaidRecharge();
            }
        } else if (mPrepaidAmt.isEmpty()) {
            Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
        } else if (!isNetworkAvailable()) {
            Toast.makeText(this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
        } else {
            doPrePaidRecharge();
        }

    }


    /**
     * Registers a one-shot global layout listener on progressBar that removes itself at its first
     * callback. progressBar must be assigned before this is called, because it is dereferenced at
     * once.
     */
    private void setUpObserver() {
        progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The removal method was renamed at API 16, so the call is chosen by SDK level.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    progressBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    progressBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                }
            }
        });
    }


    /**
     * Shows a confirmation with the number and amount. On "yes" it sends doRecharge with the
     * credentials, device id, number, oprType, type "1", amount and an empty final argument. It
     * then shows a result dialog whose icon and banner follow the returned status.
     */
    private void doPrePaidRecharge() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PrepaidActivityNew.this);
        builder.setTitle("Please Check and Confirm , Reversal Not Possible...");
        builder.setMessage("Recharge Number : " + mPrepaidNum + " \nAmount : " + mPrepaidAmt);
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final ProgressDialog progressDialog = new ProgressDialog(PrepaidActivityNew.this,
                        R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialog, null));
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                RetrofitInstance retrofitInstance = new RetrofitInstance();
                APIInterface apiInterface = retrofitInstance.getRetrofitInstance().create(APIInterface.class);
                Call<DoRechargeModel> call = apiInterface.doRecharge(mUserName, mPwd, mUserID, mToken,
                        SplashActivity.android_id, mPrepaidNum, oprType, mPrepaidType, mPrepaidAmt, "");
                call.enqueue(new Callback<DoRechargeModel>() {
                    @Override
                    public void onResponse(Call<DoRechargeModel> call, Response<DoRechargeModel> response) {
                        // Dismissed before branching, so the progress dialog closes on every HTTP
                        // response.
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            btn_prepaid_recharge.clearAnimation();
                            DoRechargeModel doRechargeModel = response.body();
                            String mMessage = doRechargeModel.getMessage();
                            String status = doRechargeModel.getStatus();

                            final Dialog dialog = new Dialog(PrepaidActivityNew.this);
                            dialog.setContentView(R.layout.custom_success);
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            // The current window attributes are copied first so that only width,
                            // height and gravity change, giving a full-width dialog centered on
                            // screen.
                            lp.copyFrom(dialog.getWindow().getAttributes());
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            lp.gravity = Gravity.CENTER;
                            dialog.getWindow().setAttributes(lp);
                            TextView tv_success = (TextView) dialog.findViewById(R.id.tv_success);
                            ImageView success_icon = dialog.findViewById(R.id.success_icon);
                            TextView success_view = dialog.findViewById(R.id.success_view);
                            tv_success.setText(mMessage);

                            // "Processing" gets the same green tick as "Success". Any other status
                            // shows the error icon and "Failed" on red.
                            if (status.equalsIgnoreCase("Success")) {
                                Glide.with(PrepaidActivityNew.this)
                                        .load(R.drawable.greentick).into(success_icon);
                                success_view.setText("Success");
                                success_view.setBackgroundColor(getResources().getColor(R.color.green));
                            } else if (status.equalsIgnoreCase("Processing")) {
                                Glide.with(PrepaidActivityNew.this)
                                        .load(R.drawable.greentick).into(success_icon);
                                success_view.setText("Processing");
                                success_view.setBackgroundColor(getResources().getColor(R.color.green));
                            } else {
                                Glide.with(PrepaidActivityNew.this)
                                        .load(R.drawable.error).into(success_icon);
                                success_view.setText("Failed");
                                success_view.setBackgroundColor(getResources().getColor(R.color.red));
                            }
                            Button dialogButton = (Button) dialog.findViewById(R.id.btn_ok);
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Resets the form to manual mode: both fields are cleared, the
                                    // spinner returns visible at position 0 and the label reads
                                    // "Fetch Network" again. The next validation therefore uses
                                    // the spinner path.
                                    et_prepaidNum.setText("");
                                    prepaid_amt.setText("");
                                    spinner_prepaid_operator.setVisibility(View.VISIBLE);
                                    spinner_prepaid_operator.setSelection(0);
                                    fetchNW_normal.setText("Fetch Network");
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();
                        } else {
                            Toast.makeText(PrepaidActivityNew.this, "Connection Error", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<DoRechargeModel> call, Throwable t) {
                        Toast.makeText(PrepaidActivityNew.this, "Connection Error", Toast.LENGTH_LONG).show();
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
        AlertDialog alert11 = builder.create();
        alert11.show();
    }


    /**
     * Maps spinner positions to operator codes: 1 to "2", 2 to "3", 3 to "5", 4 to "17", 5 to "10"
     * and 6 to "7". These match the name mapping used for fetched operators. Position 0 only
     * records mOprPosition, which validation rejects in manual mode.
     */
    private void normalSpinnerView() {
        spinner_prepaid_operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mOprPosition = position;
                if (position == 1) {
                    oprType = "2";
                } else if (position == 2) {
                    oprType = "3";
                } else if (position == 3) {
                    oprType = "5";
                } else if (position == 4) {
                    oprType = "17";
                } else if (position == 5) {
                    oprType = "10";
                } else if (position == 6) {
                    oprType = "7";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The adapter gets the application context plus the parallel images and name arrays, so
        // their order must stay aligned with the position mapping above.
        PostpaidOperatorAdapter postpaidOperatorAdapter = new PostpaidOperatorAdapter(getApplicationContext(), images, prepaidOperator);
        spinner_prepaid_operator.setAdapter(postpaidOperatorAdapter);
    }


    /**
     * Opens PlanWebview. When this screen resumes, onResume copies whatever mSelectedPlan holds
     * into the amount field.
     */
    private void getOffer() {
        Intent intent = new Intent(PrepaidActivityNew.this, PlanWebview.class);
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            case PICK_CONTACT:
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                        String displayName = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        boolean hasNumber = hasPhone.equalsIgnoreCase("1");
                        if (hasNumber) {
                            // The contact id is bound to the "?" placeholder instead of being
                            // joined into the selection string.
                            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                            while (phones.moveToNext()) {
                                String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                                mSelectedContactNumPrepaid = number;
                                mSelectedContactNumPrepaidAuto = number;
                                // Only the "+91" prefix and spaces are stripped. Other formats,
                                // such as a leading 0 or dashes, stay and then fail the 10-digit
                                // check.
                                et_prepaidNum.setText(mSelectedContactNumPrepaid.replace("+91", "").trim().replace(" ", ""));
                            }
                            // Only this query's cursor is closed here. The picker cursor comes
                            // from managedQuery, whose lifecycle is tied to the activity.
                            phones.close();
                        }
                    }
                }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and after every return from another screen. The amount is therefore
        // overwritten with mSelectedPlan each time, even when that value is empty.
        prepaid_amt.setText(mSelectedPlan);
    }


    /**
     * Animates a progress bar linearly between two values over the animation's duration.
     */
    public class ProgressBarAnimation extends Animation {
        private ProgressBar progressBar;
        private float from;
        private float to;

        public ProgressBarAnimation(ProgressBar progressBar, float from, float to) {
            super();
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear interpolation: from 0 to 100 at interpolatedTime 0.25 gives 25. The int cast
            // truncates, so 25.9 becomes 25.
            float value = from + (to - from) * interpolatedTime;
            progressBar.setProgress((int) value);
        }
    }


    /**
     * True only when an active network exists and reports itself connected. It does not check that
     * the server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


}
