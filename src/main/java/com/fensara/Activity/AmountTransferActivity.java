/*
 * Lets the signed-in user send an amount either to a recipient typed in or picked from the phone
 * contacts, or to a mobile number passed in through the launching intent's "MobileNum" extra.
 * onCreate loads the saved credentials, switches the layout between those two modes and starts an
 * async request that fills the payment-mode spinner. The transfer button checks the fields, and
 * both modes end in doTransferAmountViaViewUser, which asks for confirmation, posts the transfer
 * and shows a result dialog whose OK button closes the screen. A lookup button fetches and shows
 * the recipient's details. The contact icon checks the READ_CONTACTS permission before opening the
 * picker, and the picker's result fills the recipient field.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fensara.APIInterface;
import com.fensara.Models.AmountTransferModel;
import com.fensara.Models.AmountTransferUserDetailsModel;
import com.fensara.Models.BankAccountDetailsModel;
import com.fensara.R;
import com.fensara.RetrofitInstance;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AmountTransferActivity extends AppCompatActivity {

    /**
     * Request code for the contact picker; onActivityResult handles a result only when it carries
     * this code.
     */
    private static final int PICK_CONTACT = 1;
    /**
     * Request code passed with the READ_CONTACTS permission request in getPermission.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;

    private Button btn_moneyTransfer, getUserDetails;
    private RadioGroup radioGroupId;
    private RadioButton radioGenderButton;
    Spinner payment_mode_amountTransfer;
    EditText transferID, transfer_amount, transfer_remark;
    /**
     * Whether mMobileNumViaViewUser is null picks the mode: null means the recipient is typed or
     * picked into transferID, non-null means it is fixed from the intent. mToUserId,
     * mTransferAmount and mSelectMode are read from the fields when a button is clicked and then
     * used by the transfer call.
     */
    String mUserID, mUserName, mToken, mPwd, mFromWhere = "", mToUserId, mTransferAmount, mSelectMode, mMobileNumViaViewUser = "";
    LinearLayout ll_userDetails;
    TextView userMobileNum, userName, userBalance, userCreditAmt, tv_Name, transferMobile;
    public static ImageView imv_contact;
    /**
     * Holds the last phone number taken from a picked contact, before the prefix and spaces are
     * stripped; it is written in onActivityResult.
     */
    public static String mSelectedContactNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amount_transfer);

        radioGroupId = findViewById(R.id.radioGenderGroup);
        btn_moneyTransfer = findViewById(R.id.btn_moneyTransfer);
        transferID = findViewById(R.id.transferID);
        transfer_amount = findViewById(R.id.transfer_amount);
        getUserDetails = findViewById(R.id.getUserDetails);
        ll_userDetails = findViewById(R.id.ll_userDetails);
        userMobileNum = findViewById(R.id.userMobileNum);
        userName = findViewById(R.id.userName);
        tv_Name = findViewById(R.id.tv_Name);
        userBalance = findViewById(R.id.userBalance);
        userCreditAmt = findViewById(R.id.userCreditAmt);
        transferMobile = findViewById(R.id.transferMobile);
        imv_contact = findViewById(R.id.imv_contact);
        transfer_remark = findViewById(R.id.transfer_remark);
        payment_mode_amountTransfer = findViewById(R.id.payment_mode_amountTransfer);
        // Tapping the contact icon opens the picker only when contacts may be read, so it goes
        // through the permission check.
        imv_contact.setOnClickListener(view -> {
            getPermission();
        });

        Button balanceView = findViewById(R.id.balanceView);
        // Shows the balance held in MainActivity at the time this screen is created; it is not
        // refreshed after a transfer.
        balanceView.setText("Bal " + MainActivity.mMainBal);
        ImageView back_arrow = findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(view -> finish());

        String hName = getIntent().getStringExtra("CreditHolderName");
        tv_Name.setText(hName);

        //Assign in SharedPreferences
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
        }

        mFromWhere = getIntent().getStringExtra("FromWhere");
        mMobileNumViaViewUser = getIntent().getStringExtra("MobileNum");
        // Strip the label prefix from the passed mobile number
        if (mMobileNumViaViewUser != null) {
            mMobileNumViaViewUser = mMobileNumViaViewUser.replace("Mobile :", "");
        }
        // Without a passed number the user types or picks the recipient and can look them up; with
        // one, the input, picker and lookup are hidden and the fixed number is shown in its place.
        if (mMobileNumViaViewUser == null) {
            imv_contact.setVisibility(View.VISIBLE);
            transferID.setVisibility(View.VISIBLE);
            transferMobile.setVisibility(View.GONE);
            getUserDetails.setVisibility(View.VISIBLE);
        } else {
            imv_contact.setVisibility(View.GONE);
            transferID.setVisibility(View.GONE);
            getUserDetails.setVisibility(View.GONE);
            transferMobile.setVisibility(View.VISIBLE);
            transferMobile.setText(mMobileNumViaViewUser);
        }

        // Runs asynchronously, so the spinner may still be empty when the user taps transfer; the
        // null-selection checks below cover that case.
        LoadPaymentModes();

        btn_moneyTransfer.setOnClickListener(view -> {

            // Both branches check the fields in a fixed order and show only the first problem
            // found: recipient, then amount, then network, then payment mode.
            if (mMobileNumViaViewUser == null) {
                int selectedId = radioGroupId.getCheckedRadioButtonId();
                radioGenderButton = (RadioButton) findViewById(selectedId);
                mToUserId = transferID.getText().toString();
                mTransferAmount = transfer_amount.getText().toString();

                if (mToUserId.isEmpty()) {
                    Toast.makeText(AmountTransferActivity.this, "Please Enter UserId", Toast.LENGTH_SHORT).show();
                } else if (mTransferAmount.isEmpty()) {
                    Toast.makeText(AmountTransferActivity.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                } else if (!isNetworkAvailable()) {
                    Toast.makeText(AmountTransferActivity.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
                } else if (payment_mode_amountTransfer.getSelectedItem() == null) {
                    Toast.makeText(AmountTransferActivity.this, "Please Select Payment Mode", Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only when a spinner item is selected, which doTransferAmount relies
                    // on when it calls toString on the selection.
                    doTransferAmount();
                }
            } else {
                int selectedId = radioGroupId.getCheckedRadioButtonId();
                radioGenderButton = (RadioButton) findViewById(selectedId);
                mTransferAmount = transfer_amount.getText().toString();
                // An empty spinner is turned into an empty string here, so the isEmpty check below
                // can reject it.
                mSelectMode = payment_mode_amountTransfer.getSelectedItem() == null ? "" : payment_mode_amountTransfer.getSelectedItem().toString();

                if (mMobileNumViaViewUser == null) {
                    Toast.makeText(AmountTransferActivity.this, "Please Select Again", Toast.LENGTH_SHORT).show();
                } else if (mTransferAmount.isEmpty()) {
                    Toast.makeText(AmountTransferActivity.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                } else if (!isNetworkAvailable()) {
                    Toast.makeText(AmountTransferActivity.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
                } else if (mSelectMode.isEmpty()) {
                    Toast.makeText(AmountTransferActivity.this, "Please Select Payment Mode", Toast.LENGTH_SHORT).show();
                } else {
                    doTransferAmountViaViewUser(mMobileNumViaViewUser);
                }
            }


        });

        // The lookup sends only the typed recipient id; an empty id is refused only when a network
        // is available, otherwise the network message is shown first.
        getUserDetails.setOnClickListener(view -> {

            mToUserId = transferID.getText().toString();
            if (isNetworkAvailable()) {
                if (mToUserId.isEmpty()) {
                    Toast.makeText(AmountTransferActivity.this, "Please Enter UserId", Toast.LENGTH_SHORT).show();
                } else {
                    ViewUserDetails();
                }
            } else {
                Toast.makeText(AmountTransferActivity.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
            }
        });

        // Any edit of the recipient id hides the previously fetched details, so details never stay
        // next to a different id.
        transferID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                userMobileNum.setVisibility(View.GONE);
                userName.setVisibility(View.GONE);
                userBalance.setVisibility(View.GONE);
                userCreditAmt.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Takes the selected payment mode and sends the typed recipient id through the same
     * confirm-and-transfer path used for a passed mobile number.
     */
    private void doTransferAmount() {
        mSelectMode = payment_mode_amountTransfer.getSelectedItem().toString();
        doTransferAmountViaViewUser(mToUserId);
    }

    /**
     * Nothing is sent until the user confirms. The remark is read when the dialog is built, so
     * later edits to it are not sent; toId is shown as the mobile number in both modes.
     */
    private void doTransferAmountViaViewUser(final String toId) {
        String mRemark = transfer_remark.getText().toString();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(AmountTransferActivity.this);
        builder.setTitle("Are you sure, You want to Transfer");
        builder.setMessage("Mobile Number : " + toId + " \n Amount :" + mTransferAmount);

        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Non-cancelable, so the user cannot leave it while the request is running; each
                // callback path below dismisses it.
                final ProgressDialog progressDialog = new ProgressDialog(AmountTransferActivity.this, R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialog, null));
                }
                progressDialog.setMessage("Processing...");
                progressDialog.show();

                APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
                // Sends the saved credentials, the device id from SplashActivity, the recipient,
                // amount, mode and remark as strings, without any numeric parsing here.
                Call<AmountTransferModel> transferModelCall = apiInterface.amountTransfer(mUserName, mPwd, mUserID,
                        mToken, SplashActivity.android_id, toId, mTransferAmount, mSelectMode, mRemark);
                transferModelCall.enqueue(new Callback<AmountTransferModel>() {
                    @Override
                    public void onResponse(Call<AmountTransferModel> call, Response<AmountTransferModel> response) {
                        // Any HTTP-successful reply opens the result dialog, even when the server
                        // reports a failed transfer; non-2xx replies and network failures give
                        // only a toast.
                        if (response.isSuccessful()) {
                            ll_userDetails.setVisibility(View.GONE);
                            progressDialog.dismiss();
                            String message = response.body().getMessage();
                            String status = response.body().getStatus();

                            final Dialog successDialog = new Dialog(AmountTransferActivity.this);
                            successDialog.setContentView(R.layout.custom_success);

                            // Copies the dialog window's current attributes and widens it to the
                            // screen width, keeping height to content and centring it.
                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            layoutParams.copyFrom(successDialog.getWindow().getAttributes());
                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            layoutParams.gravity = Gravity.CENTER;
                            successDialog.getWindow().setAttributes(layoutParams);

                            TextView tv_text = successDialog.findViewById(R.id.tv_success);
                            ImageView success_icon = successDialog.findViewById(R.id.success_icon);
                            TextView successView = successDialog.findViewById(R.id.success_view);
                            tv_text.setText(message);

                            // The status is compared case-insensitively: "Success" and
                            // "Processing" both get the green tick, with their own label, and any
                            // other value, for example "Failed" or "Pending", is shown as Failed
                            // in red.
                            if (status.equalsIgnoreCase("Success")) {
                                Glide.with(AmountTransferActivity.this).load(R.drawable.greentick).into(success_icon);
                                successView.setText("Success");
                                successView.setBackgroundColor(getResources().getColor(R.color.green));
                            } else if (status.equalsIgnoreCase("Processing")) {
                                Glide.with(AmountTransferActivity.this).load(R.drawable.greentick).into(success_icon);
                                successView.setText("Processing");
                                successView.setBackgroundColor(getResources().getColor(R.color.green));
                            } else {
                                Glide.with(AmountTransferActivity.this).load(R.drawable.error).into(success_icon);
                                successView.setText("Failed");
                                successView.setBackgroundColor(getResources().getColor(R.color.red));
                            }

                            Button btn_ok = successDialog.findViewById(R.id.btn_ok);
                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Clears the form before finishing the activity, so the screen
                                    // closes after each reply shown in this dialog, whatever the
                                    // status.
                                    transferMobile.setText("");
                                    transfer_amount.setText("");
                                    transfer_remark.setText("");
                                    successDialog.dismiss();
                                    finish();
                                }
                            });
                            successDialog.show();
                        } else {
                            Toast.makeText(AmountTransferActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<AmountTransferModel> call, Throwable t) {
                        Toast.makeText(AmountTransferActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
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
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Loads the payment-mode names into the spinner. It uses the same request as
     * BankDetailsActivity but reads the payment array rather than the report.
     */
    private void LoadPaymentModes() {
        APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
        Call<BankAccountDetailsModel> bankAccountDetailsModelCall = apiInterface.PaymentRequestType(
                mUserName, mPwd, mUserID, mToken, SplashActivity.android_id, "", "");
        bankAccountDetailsModelCall.enqueue(new Callback<BankAccountDetailsModel>() {
            @Override
            public void onResponse(Call<BankAccountDetailsModel> call, Response<BankAccountDetailsModel> response) {
                // Logs the reply body as JSON before isSuccessful is checked, so error replies are
                // logged too.
                Log.e("Response", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    try {
                        ArrayList<String> serviceList = new ArrayList<>();
                        // Keeps the server's order of the payment array; each entry contributes
                        // its name.
                        for (int i = 0; i < response.body().getPayment().length; i++) {
                            serviceList.add(response.body().getPayment()[i].getName().toString());
                        }
                        payment_mode_amountTransfer.setAdapter(new ArrayAdapter<>(AmountTransferActivity.this, android.R.layout.simple_spinner_dropdown_item, serviceList));

                        // Preselects the item at index 5 of the list just built.
                        payment_mode_amountTransfer.setSelection(5);

                    } catch (Exception e) {
                        Log.e("error", e.getMessage());
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<BankAccountDetailsModel> call, Throwable t) {
                Log.e("ResponseE", String.valueOf(t.getMessage()));
                Toast.makeText(AmountTransferActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Looks up the recipient by mToUserId, which the lookup click has just set, and shows mobile,
     * name, balance and credit when the status is "success" in any letter case.
     */
    private void ViewUserDetails() {
        APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
        Call<AmountTransferUserDetailsModel> amountTransferUserDetailsModelCall = apiInterface.AmountTransferUserDetails(mToUserId);
        amountTransferUserDetailsModelCall.enqueue(new Callback<AmountTransferUserDetailsModel>() {
            @Override
            public void onResponse(Call<AmountTransferUserDetailsModel> call, Response<AmountTransferUserDetailsModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        ll_userDetails.setVisibility(View.VISIBLE);
                        String mMobile = response.body().getMobile();
                        String mName = response.body().getName();
                        String mBalance = response.body().getBalance();
                        String mCredit = response.body().getCredit();

                        userMobileNum.setVisibility(View.VISIBLE);
                        userName.setVisibility(View.VISIBLE);
                        userBalance.setVisibility(View.VISIBLE);
                        userCreditAmt.setVisibility(View.VISIBLE);

                        userMobileNum.setText(mMobile);
                        userName.setText(mName);
                        userBalance.setText(mBalance);
                        userCreditAmt.setText(mCredit);
                    } else {
                        userMobileNum.setVisibility(View.GONE);
                        userName.setVisibility(View.GONE);
                        userBalance.setVisibility(View.GONE);
                        userCreditAmt.setVisibility(View.GONE);
                        Toast.makeText(AmountTransferActivity.this, "No User Details!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<AmountTransferUserDetailsModel> call, Throwable t) {
                Toast.makeText(AmountTransferActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFromWhere = getIntent().getStringExtra("FromWhere");
        mMobileNumViaViewUser = getIntent().getStringExtra("MobileNum");
        if (mMobileNumViaViewUser != null) {
            mMobileNumViaViewUser = mMobileNumViaViewUser.replace("Mobile :", "");
        }
        if (mMobileNumViaViewUser == null) {
            imv_contact.setVisibility(View.VISIBLE);
            transferID.setVisibility(View.VISIBLE);
            transferMobile.setVisibility(View.GONE);
            getUserDetails.setVisibility(View.VISIBLE);
        } else {
            imv_contact.setVisibility(View.GONE);
            getUserDetails.setVisibility(View.GONE);
            transferID.setVisibility(View.GONE);
            transferMobile.setVisibility(View.VISIBLE);
            transferMobile.setText(mMobileNumViaViewUser);
        }


    }

    private void getPermission() {
        // Below API 23, or when the permission is already granted, the picker opens at once;
        // otherwise only the permission request is made and this method does not open the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
        } else {
            getShowContacts();
        }
    }

    private void getShowContacts() {
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT);
    }

    /**
     * Only a PICK_CONTACT result with RESULT_OK is used; cancelled picks and other request codes
     * change nothing.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            case (PICK_CONTACT):
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        // The contacts provider reports HAS_PHONE_NUMBER as "1" when the contact
                        // has at least one number; otherwise no phone query is run.
                        boolean hasNumber = hasPhone.equalsIgnoreCase("1");
                        if (hasNumber) {
                            Cursor cp = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                            // Each row overwrites the field, so with several numbers the last one
                            // returned wins.
                            while (cp.moveToNext()) {
                                String phoneNo = cp.getString(cp.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                mSelectedContactNum = phoneNo;
                                // Normalises the number, e.g. "+91 98765 43210" drops "+91" to "
                                // 98765 43210", is trimmed to "98765 43210", and ends as
                                // "9876543210".
                                transferID.setText(phoneNo.replace("+91", "").trim().replace(" ", ""));
                            }

                            // Only the phone cursor is closed here.
                            cp.close();
                        }
                    }

                }
                break;
        }
    }
}
