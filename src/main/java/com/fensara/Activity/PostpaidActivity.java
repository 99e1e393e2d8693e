/*
 * Pays a postpaid mobile bill. The user picks an operator from an icon spinner, types a 10-digit
 * number or takes one from a contact, and enters an amount. spinnerView turns the spinner position
 * into an operator code in oprType. The recharge button validates the input, and
 * doPostPaidRecharge asks for confirmation before sending the Retrofit request and showing a
 * result dialog. Contact picking runs getPermission, then onRequestPermissionsResult if a prompt
 * was needed, then getShowContacts, and finally onActivityResult, which writes the chosen number
 * into the number field.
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
import android.os.Build;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.fensara.Models.DoRechargeModel;
import com.fensara.R;
import com.fensara.RetrofitInstance;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostpaidActivity extends AppCompatActivity {
    ProgressBar progressBar;
    Spinner spin;
    EditText et_postpaidNum, et_PostPaidAmt;
    Button btn_postpaid_cancel, btn_postpaid_recharge, mBalance;
    TextView mUserDetail;
    /**
     * Index 0 is a prompt, not an operator; each index lines up with images and with the positions
     * handled in spinnerView.
     */
    String[] postpaidOperator = {"Select Operator","Airtel","BSNL","Idea","Vodafone","Tata Docomo","Jio"};
    String oprType, mUserID, mUserName, mToken, mPwd, mPostpaidType;
    String mPostpaidNum, mPostpaidAmt;
    /**
     * This is the spinner position of the current choice; 0 means no operator is picked and blocks
     * submission.
     */
    int mOprPosition;
    PostpaidOperatorAdapter customAdapter;
    /**
     * Public and static, so it is reachable from other classes; onCreate rebinds it on every
     * creation.
     */
    public static ImageView imv_contact;
    /**
     * These request codes separate the contact-picker result from the permission-prompt result.
     */
    private static final int PICK_CONTACT = 1;
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    RecyclerView recyclerView;
    /**
     * Holds the raw number of the last phone row read from a picked contact, before "+91" and
     * spaces are stripped.
     */
    public static String mSelectedContactNum = "";
    /**
     * The icons are in the same order as postpaidOperator, so the adapter shows icon i beside name
     * i.
     */
    int[] images = {R.drawable.operator, R.drawable.airtel, R.drawable.bsnl, R.drawable.idea, R.drawable.vodafone, R.drawable.docomo, R.drawable.jio};
    List<Contacts> contactVOList = new ArrayList<>();
    Contacts contactVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postpaid);
        spin = findViewById(R.id.spinner_postpaid_operator);
        et_postpaidNum = findViewById(R.id.et_postpaidNum);
        et_PostPaidAmt = findViewById(R.id.et_PostPaidAmt);
        btn_postpaid_recharge = findViewById(R.id.btn_postpaid_recharge);
        btn_postpaid_cancel = findViewById(R.id.btn_postpaid_cancel);
        imv_contact = findViewById(R.id.imv_contact);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        Button balanceView = findViewById(R.id.balanceView);
        balanceView.setText("Bal " + MainActivity.mMainBal);
        final ImageView imageView = (ImageView) findViewById(R.id.back_arrow);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
        }

        spinnerView();

        // Cancel starts MainActivity on top of this screen without finishing it.
        btn_postpaid_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PostpaidActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });


        imv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPermission();
            }
        });

        btn_postpaid_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is captured into fields at tap time, so the confirmation dialog and the
                // request both use these exact values.
                mPostpaidNum = et_postpaidNum.getText().toString();
                mPostpaidAmt = et_PostPaidAmt.getText().toString();
                // A fixed type value is sent with every request from this screen.
                mPostpaidType = "3";

                // The checks run in order and stop at the first failure. For example, "98765"
                // fails the length check with "Please Valid Number" before the operator is looked
                // at. The amount only has to be non-empty.
                if (mPostpaidNum.isEmpty()) {
                    Toast.makeText(PostpaidActivity.this, "Please Enter Number", Toast.LENGTH_SHORT).show();
                } else if (mPostpaidNum.length() != 10) {
                    Toast.makeText(PostpaidActivity.this, "Please Valid Number", Toast.LENGTH_SHORT).show();
                } else if (mOprPosition == 0) {
                    Toast.makeText(PostpaidActivity.this, "Please Select Operator", Toast.LENGTH_SHORT).show();
                } else if (mPostpaidAmt.isEmpty()) {
                    Toast.makeText(PostpaidActivity.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                } else {
                    if (isNetworkAvailable()) {
                        doPostPaidRecharge();
                    } else {
                        Toast.makeText(PostpaidActivity.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Nothing is sent until the user taps yes; No only closes the dialog.
     */
    private void doPostPaidRecharge() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Setting Dialog Title
        builder.setTitle("Are you sure, You want to Recharge");

        // Setting Dialog Message
        builder.setMessage("Postpaid Number : " + mPostpaidNum + " \n Amount : " + mPostpaidAmt);
        // On pressing yes button
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is not cancelable, so it stays up while the request is in flight;
                // both callbacks dismiss it.
                final ProgressDialog progressDialog = new ProgressDialog(PostpaidActivity.this, R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                // The two-argument getDrawable(id, theme) exists from API 21, so older devices
                // keep the default indeterminate drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialog, null));
                }
                progressDialog.setMessage("Processing...");
                progressDialog.show();


                RetrofitInstance retrofitInstance = new RetrofitInstance();
                APIInterface api = retrofitInstance.getRetrofitInstance().create(APIInterface.class);
                // The arguments are sent in this order: credentials, the device id from
                // SplashActivity, the number, the operator code from the spinner, the type, the
                // amount, and a trailing empty string.
                Call<DoRechargeModel> doRechargeModelCall = api.doRecharge(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id, mPostpaidNum, oprType, mPostpaidType, mPostpaidAmt, "");
                doRechargeModelCall.enqueue(new Callback<DoRechargeModel>() {
                    @Override
                    public void onResponse(Call<DoRechargeModel> call, Response<DoRechargeModel> response) {
                        // The progress dialog is dismissed before the result dialog is built, so
                        // the result is not shown behind it.
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            String msg = response.body().getMessage();
                            String status = response.body().getStatus();
                            final Dialog dialog1 = new Dialog(PostpaidActivity.this);
                            dialog1.setContentView(R.layout.custom_success);
                            // The dialog's current window attributes are copied and then
                            // overridden, so it spans the full width and is centred.
                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            layoutParams.copyFrom(dialog1.getWindow().getAttributes());
                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            layoutParams.gravity = Gravity.CENTER;
                            dialog1.getWindow().setAttributes(layoutParams);
                            TextView tv_msg = (TextView) dialog1.findViewById(R.id.tv_success);
                            ImageView img_status = (ImageView) dialog1.findViewById(R.id.success_icon);
                            TextView txt_status = (TextView) dialog1.findViewById(R.id.success_view);
                            tv_msg.setText(msg);
                            // "Success" and "Processing", ignoring case, both get the green tick;
                            // any other status, including unknown ones, is shown as Failed in red.
                            if (status.equalsIgnoreCase("Success")) {
                                Glide.with(PostpaidActivity.this).load(R.drawable.greentick).into(img_status);
                                txt_status.setText("Success");
                                txt_status.setBackgroundColor(getResources().getColor(R.color.green));
                            } else if (status.equalsIgnoreCase("Processing")) {
                                Glide.with(PostpaidActivity.this).load(R.drawable.greentick).into(img_status);
                                txt_status.setText("Processing");
                                txt_status.setBackgroundColor(getResources().getColor(R.color.green));
                            } else {
                                Glide.with(PostpaidActivity.this).load(R.drawable.error).into(img_status);
                                txt_status.setText("Failed");
                                txt_status.setBackgroundColor(getResources().getColor(R.color.red));
                            }
                            Button btn_dialogOk = (Button) dialog1.findViewById(R.id.btn_ok);

                            btn_dialogOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // OK resets the form. Selecting position 0 sets mOprPosition
                                    // back to 0 through the listener, but oprType keeps its last
                                    // code.
                                    et_postpaidNum.setText("");
                                    et_PostPaidAmt.setText("");
                                    spin.setSelection(0);
                                    customAdapter.notifyDataSetChanged();
                                    dialog1.dismiss();
                                }
                            });
                            dialog1.show();
                        } else {
                            // A non-2xx response gets the same message as a transport failure.
                            Toast.makeText(PostpaidActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<DoRechargeModel> call, Throwable t) {
                        // On a network failure, the toast appears and the progress dialog is
                        // dismissed, so the user can try again.
                        Toast.makeText(PostpaidActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                });
            }
        });
        // on pressing cancel button
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Showing Alert Message
        builder.create().show();
    }

    /**
     * The listener maps positions to operator codes: 1→"25", 2→"26", 3→"27", 4→"35", 5→"31",
     * 6→"29". Position 0 leaves oprType unchanged, so only the mOprPosition check stops a submit.
     */
    private void spinnerView() {
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mOprPosition = position;
                if (position == 1) {
                    oprType = "25";
                } else if (position == 2) {
                    oprType = "26";
                } else if (position == 3) {
                    oprType = "27";
                } else if (position == 4) {
                    oprType = "35";
                } else if (position == 5) {
                    oprType = "31";
                } else if (position == 6) {
                    oprType = "29";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The adapter pairs each name with the icon at the same index; it is kept in a field so
        // the OK handler can refresh it.
        customAdapter = new PostpaidOperatorAdapter(getApplicationContext(), images, postpaidOperator);
        spin.setAdapter(customAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a grant, getPermission runs again, now finds the permission, and opens the picker. A
        // denial shows only a toast, and other request codes are ignored.
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPermission();
            } else {
                Toast.makeText(this, "Until you grant the permission, we canot display the names", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void getPermission() {
        // Runtime permission checks apply from API 23; below that, the picker opens directly.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
        // The picker returns the chosen contact's URI to onActivityResult under PICK_CONTACT.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMgr.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The contact icon is re-enabled each time the screen returns to the foreground.
        imv_contact.setEnabled(true);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Only a PICK_CONTACT result with RESULT_OK is handled; a cancelled pick changes nothing.
        if (reqCode == PICK_CONTACT)
            if (resultCode == Activity.RESULT_OK) {
                // managedQuery ties the cursor's lifetime to this activity, so it is not closed
                // here.
                Cursor cursor = managedQuery(data.getData(), null, null, null, null);

                if (cursor.moveToFirst()) {
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cursor.getString(cursor.
                            getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                    String hasPhone = cursor.getString(cursor.
                            getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                    // HAS_PHONE_NUMBER is read as text, and "1" means the contact has at least one
                    // number.
                    boolean hasNumber = hasPhone.equalsIgnoreCase("1");
                    if (hasNumber) {
                        // The second query returns every phone row whose contact id equals the
                        // picked contact's id.
                        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                        // Each row overwrites the field, so the last number read wins. For
                        // example, "+91 98765 43210" becomes " 98765 43210", then "98765 43210"
                        // after trim, then "9876543210". Other characters such as dashes remain.
                        while (phones.moveToNext()) {
                            String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            mSelectedContactNum = number;
                            number = number.replace("+91", "");
                            number = number.trim();
                            number = number.replace(" ", "");
                            et_postpaidNum.setText(number);
                        }
                        // This cursor comes from the content resolver rather than managedQuery, so
                        // it is closed here.
                        phones.close();
                    }
                }
            }
    }
}
