/*
 * Runs a biometric banking screen: the user enters a mobile number and Aadhaar number, picks a
 * bank and a mode, and a fingerprint is captured through an external RD service app. getCapture
 * validates the form, builds PID options XML and starts the capture for request code 2.
 * onActivityResult parses the returned PID data, and sendAepsRequest posts the raw XML with the
 * user, location and form values. On SUCCESS the receipt fields go into the "mypref" preferences
 * and MiniStatementActivity opens. The bank list is fetched twice: once into a spinner at start,
 * and again for a searchable dialog each time the bank label is tapped.
 */
package com.fensara.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensara.APIClient;
import com.fensara.Adapter.AEPS2BankAdapter;
import com.fensara.GpsUtils;
import com.fensara.Models.AEPS2BankList;
import com.fensara.R;
import com.fensara.RetrofitInstance;
import com.fensara.model.Opts;
import com.fensara.model.PidData;
import com.fensara.model.PidOptions;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;

import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public class AEPSActivity2 extends AppCompatActivity {

    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    public APIInterface apiInterface;
    EditText et_mobileNum, et_aathar, et_AepsAmount;
    /**
     * Login values are filled in onCreate only when "nameKey" exists in "mypref"; otherwise they
     * stay null and are sent that way. mSelectedModeType is set in sendAepsRequest.
     */
    String mUserID, mUserName, mToken, mSelectedModeType, mPwd, mUsername_password;
    Button btnCapture;
    AEPS2BankAdapter aepsBankAdapter;
    private ArrayList<AEPS2BankList.Banklist.Datum> aepsbankList;

    public static Dialog dialog;

    /**
     * mAepsSelectedBankID is sent as the bankid query value; this class only reads it and never
     * assigns it beyond the empty default.
     */
    public static String mAepsSelectedBank = "", mAepsSelectedBankID = "";
    /**
     * getCapture treats the label text "Select Bank Name" as meaning no bank has been chosen, so
     * the label's text is the selection check.
     */
    public static TextView tv_selectBank;

    Spinner TransactionTypeSpinner, bankIDSpinner;
    /**
     * Index 0 is a placeholder that getCapture rejects. The other three labels are mapped to the
     * codes BE, WD and MS in sendAepsRequest, and they also drive whether the amount field is
     * visible.
     */
    String[] mTypeList = {"Select Mode", "Balance Check", "Withdraw", "Mini Statement"};

    private FusedLocationProviderClient mFusedLocationClient;
    private double wayLatitude = 0.0, wayLongitude = 0.0;

    /**
     * pidData holds the parsed form of the last capture result. serializer is created in onCreate
     * and must exist before onActivityResult parses PID_DATA.
     */
    private PidData pidData = null;
    private Serializer serializer = null;
    /**
     * Read by getPIDOptions to build the posh value. Nothing in this class adds to it, so an empty
     * list makes posh "UNKNOWN".
     */
    private ArrayList<String> positions;

    /**
     * Shared statement rows: replaced on a successful MS response and cleared on WD or BE, so a
     * statement from an earlier transaction is not left behind for the next screen.
     */
    public static ArrayList<AEPSResponseModel.Statement> mAEPSModelList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_demo);
        btnCapture = (Button) findViewById(R.id.btnCapture);
        et_mobileNum = (EditText) findViewById(R.id.et_mobileNum);
        et_aathar = (EditText) findViewById(R.id.et_aathar);

        TransactionTypeSpinner = (Spinner) findViewById(R.id.TransactionTypeSpinner);
        bankIDSpinner = (Spinner) findViewById(R.id.bankIDSpinner);
        tv_selectBank = (TextView) findViewById(R.id.tv_selectBank);
        et_AepsAmount = (EditText) findViewById(R.id.et_AepsAmount);

        ImageView back_arrow = (ImageView) findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Rebinds LoginActivity's static preferences handle; sendAepsRequest later writes the
        // receipt through this same handle.
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mTypeList);
        TransactionTypeSpinner.setAdapter(dataAdapter);

        TransactionTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String mTypeName = adapterView.getItemAtPosition(i).toString();
                Log.e("test", mTypeName);
                // Only Withdraw shows the amount field. Choosing the placeholder leaves the
                // visibility as it was, and a hidden field's text is still read and sent as
                // amount.
                if (mTypeName.equalsIgnoreCase("Balance Check")) {
                    et_AepsAmount.setVisibility(View.GONE);
                } else if (mTypeName.equalsIgnoreCase("Withdraw")) {
                    et_AepsAmount.setVisibility(View.VISIBLE);
                } else if (mTypeName.equalsIgnoreCase("Mini Statement")) {
                    et_AepsAmount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(AEPSActivity2.this);
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Keeps the soft keyboard closed when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        positions = new ArrayList<>();
        serializer = new Persister();
        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked first. If neither fine nor coarse location permission is
                // granted, the tap only asks GpsUtils to turn GPS on and does not capture, so the
                // user must tap again once location is available.
                if (isNetworkAvailable()) {
                    if (ActivityCompat.checkSelfPermission(AEPSActivity2.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(AEPSActivity2.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        new GpsUtils(AEPSActivity2.this).turnGPSOn(new GpsUtils.onGpsListener() {
                            @Override
                            public void gpsStatus(boolean isGPSEnable) {

                            }
                        });
                    } else {
                        getCapture();
                    }

                } else {
                    Toast.makeText(AEPSActivity2.this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
                }
            }
        });

        tv_selectBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openBankName();
            }
        });

        // Fills bankIDSpinner as soon as the screen opens, separately from the dialog list that
        // openBankName fetches on demand.
        LoadAEPSBankList();

    }

    /**
     * Shows a progress dialog that cannot be cancelled and fetches the bank list again. Both
     * callbacks dismiss the progress dialog. Only a successful response opens the searchable bank
     * dialog; an unsuccessful one closes silently.
     */
    private void openBankName() {
        final ProgressDialog progressDialog = new ProgressDialog(AEPSActivity2.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialog, null));
        }
        progressDialog.setMessage("Processing...");
        progressDialog.show();

        RetrofitInstance retrofitInstance = new RetrofitInstance();
        com.fensara.APIInterface apiInterface = retrofitInstance.getRetrofitInstance().create(com.fensara.APIInterface.class);
        Call<AEPS2BankList> call = apiInterface.getAepsBankList2();
        call.enqueue(new Callback<AEPS2BankList>() {
            @Override
            public void onResponse(Call<AEPS2BankList> call, Response<AEPS2BankList> response) {
                Log.e("Bank2", new Gson().toJson(response.body()));
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    // Copies the response's data array into the list given to the adapter. A null
                    // body or banklist would throw here, because this callback has no catch.
                    aepsbankList = new ArrayList<>(Arrays.asList(response.body().getBanklist().getData()));
                    dialog = new Dialog(AEPSActivity2.this);
                    dialog.setContentView(R.layout.aeps_bank_dialog);

                    Button bt_submit = (Button) dialog.findViewById(R.id.btn_offerSelect);
                    EditText bankSearch = (EditText) dialog.findViewById(R.id.bankSearch);
                    // The watcher calls aepsBankAdapter, which is assigned a few lines below.
                    // Typing can only happen after show(), and this callback finishes on the same
                    // thread first, so the adapter already exists by then.
                    bankSearch.addTextChangedListener(filterTextWatcher);
                    RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.bank_recycler_view);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                    bt_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only closes the dialog; the bank choice itself is not read here.
                            dialog.dismiss();

                        }
                    });

                    dialog.show();
                    aepsBankAdapter = new AEPS2BankAdapter(aepsbankList, AEPSActivity2.this);
                    recyclerView.setAdapter(aepsBankAdapter);


                }
            }

            @Override
            public void onFailure(Call<AEPS2BankList> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Builds one spinner entry per bank as "name - iinno"; for example, bank name "X" with iinno
     * "12" gives "X - 12". Any exception while reading the body, such as a null body, is caught
     * and logged, leaving the spinner empty.
     */
    private void LoadAEPSBankList() {
        RetrofitInstance retrofitInstance = new RetrofitInstance();
        com.fensara.APIInterface apiInterface = retrofitInstance.getRetrofitInstance().create(com.fensara.APIInterface.class);
        Call<AEPS2BankList> call = apiInterface.getAepsBankList2();
        call.enqueue(new Callback<AEPS2BankList>() {

            @Override
            public void onResponse(Call<AEPS2BankList> call, Response<AEPS2BankList> response) {
                if (response.isSuccessful()) {
                    Log.e("bankList2", new Gson().toJson(response.body()));
                    try {

                        ArrayList<String> objects = new ArrayList<>();
                        for (int i = 0; i < response.body().getBanklist().getData().length; i++) {
                            objects.add(response.body().getBanklist().getData()[i].getBankName() + " - " + response.body().getBanklist().getData()[i].getIinno());
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AEPSActivity2.this, android.R.layout.simple_spinner_dropdown_item, objects);
                        bankIDSpinner.setAdapter(dataAdapter);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<AEPS2BankList> call, Throwable t) {
                Toast.makeText(AEPSActivity2.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Checks run in order: Aadhaar, mobile, bank label, then mode. The first empty or placeholder
     * value shows a toast and stops. Only when all checks pass is the capture intent sent.
     */
    private void getCapture() {

        mUsername_password = "username=" + mUserName + "&password=" + mPwd;
        if (et_aathar.getText().toString().isEmpty()) {
            Toast.makeText(AEPSActivity2.this, "Enter Aathar Number", Toast.LENGTH_SHORT).show();
        } else if (et_mobileNum.getText().toString().isEmpty()) {
            Toast.makeText(AEPSActivity2.this, "Enter Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (tv_selectBank.getText().toString().equalsIgnoreCase("Select Bank Name")) {
            Toast.makeText(AEPSActivity2.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
        } else if (TransactionTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Select Mode")) {
            Toast.makeText(AEPSActivity2.this, "Please Select Mode", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // A null result means the options XML could not be written; in that case nothing
                // is launched and no message is shown.
                String pidOptions = getPIDOptions();
                if (pidOptions != null) {
                    Log.e("PidOptions", pidOptions);
                    Intent intent = new Intent();
                    // Implicit intent to the RD service capture action. Request code 2 routes the
                    // result to case 2 of onActivityResult. If no installed app handles the
                    // action, the exception is caught and the install message is shown.
                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                    intent.putExtra("PID_OPTIONS", pidOptions);
                    startActivityForResult(intent, 2);

                }
            } catch (Exception e) {
                Log.e("Error", e.toString());
                Toast.makeText(AEPSActivity2.this, "Please install the fingerprint device's RD Service", Toast.LENGTH_LONG).show();
            }
        }


    }

    /**
     * Returns false when there is no active network, or when the active one is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Filters the dialog's bank list as the search text changes. A text length of exactly 1 is
     * skipped, so the first typed character filters nothing, and clearing to zero characters calls
     * filter with "". The catch absorbs errors such as the adapter being null.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (s.length() != 1) {
                    aepsBankAdapter.filter(String.valueOf(s));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Called only from onActivityResult with the raw PID_DATA XML. It reads the current form
     * values, maps the mode label to BE, WD or MS, and posts everything. If the label matched none
     * of these, mSelectedModeType would keep its previous value, but getCapture blocks the
     * placeholder.
     */
    private void sendAepsRequest(String fingerData) {

        final String mUid = et_aathar.getText().toString();
        final String mMobile = et_mobileNum.getText().toString();
        String mAmount = et_AepsAmount.getText().toString();
        String mTransactionType = TransactionTypeSpinner.getSelectedItem().toString();
        if (mTransactionType.equalsIgnoreCase("Balance Check")) {
            mSelectedModeType = "BE";
        } else if (mTransactionType.equalsIgnoreCase("Withdraw")) {
            mSelectedModeType = "WD";
        } else if (mTransactionType.equalsIgnoreCase("Mini Statement")) {
            mSelectedModeType = "MS";
        }
        final ProgressDialog progressDialog = new ProgressDialog(AEPSActivity2.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialog, null));
        }
        progressDialog.setMessage("Processing...");
        progressDialog.show();
        // Uses the GPS provider's last known fix. When it is null, fixed fallback coordinate
        // strings are sent instead, so the request always has a latitude and a longitude.
        Location mLocation = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        String mLatitude = mLocation == null ? "11.004556" : String.valueOf(mLocation.getLatitude());
        String mLongitude = mLocation == null ? "76.961632" : String.valueOf(mLocation.getLongitude());
        //Creating a retrofit object.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // The fingerprint XML travels as a text/plain multipart part named fingerdata, and every
        // other value goes into the query string. The pipe value is always "1".
        Call<AEPSResponseModel> call = apiInterface.createUser(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id, mLatitude, mLongitude, mMobile, mUid, mAepsSelectedBankID, "1", mAmount, mSelectedModeType, RequestBody.create(MediaType.parse("text/plain"), fingerData));
        call.enqueue(new Callback<AEPSResponseModel>() {
            @Override
            public void onResponse(Call<AEPSResponseModel> call, final Response<AEPSResponseModel> response) {
                // On an HTTP error the body is null, and Gson serialises null as "null". Nothing
                // else happens then, because only isSuccessful responses are handled below.
                Log.e("finger", new Gson().toJson(response.body()));
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // Only a status equal to SUCCESS, ignoring case, leads to the receipt. Any
                    // other status shows the failure dialog with the server's msg.
                    if (response.body().getStatus().toString().equalsIgnoreCase("SUCCESS")) {
                        String mTransaction = response.body().getTtype().toString();
                        String mTxnId = response.body().getTxnid().toString();
                        String mBalance = response.body().getBalance().toString();
                        String mMsg = response.body().getMsg().toString();
                        Date mDate = new Date();
                        // Pattern gives day-month-year, a colon, then the hour in 12-hour form
                        // without padding, two-digit minutes and the locale's AM/PM marker.
                        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy:h:mm a", Locale.getDefault());
                        String mDateTime = dateFormat.format(mDate);
                        String mWithdAmount = "";
                        // Every branch writes the same set of receipt keys so the next screen can
                        // read the last transaction. WD also stores the withdrawn amount, MS keeps
                        // the statement rows, and BE stores an empty amount. An unrecognised ttype
                        // writes nothing but still opens the next screen.
                        if (mTransaction.equalsIgnoreCase("WD")) {
                            mWithdAmount = response.body().getWithdrawamount().toString();
                            if (mAEPSModelList != null) {
                                mAEPSModelList.clear();
                            }
                            SharedPreferences.Editor editor = LoginActivity.sharedpreferences.edit();

                            editor.putString("aepsmobile", mMobile);
                            editor.putString("aepstxnid", mTxnId);
                            editor.putString("aepsdatetime", mDateTime);
                            editor.putString("aepsbalance", mBalance);
                            editor.putString("aepsmsg", mMsg);
                            editor.putString("aepswdamt", mWithdAmount);
                            editor.putString("aepstxntype", "WD");
                            // commit writes synchronously, so the values are stored before
                            // MiniStatementActivity is started.
                            editor.commit();

                        } else if (mTransaction.equalsIgnoreCase("MS")) {
                            mAEPSModelList = new ArrayList<>(Arrays.asList(response.body().getStatement()));
                            SharedPreferences.Editor editor = LoginActivity.sharedpreferences.edit();
                            editor.putString("aepsmobile", mMobile);
                            editor.putString("aepstxnid", mTxnId);
                            editor.putString("aepsdatetime", mDateTime);
                            editor.putString("aepsbalance", mBalance);
                            editor.putString("aepsmsg", mMsg);
                            editor.putString("aepswdamt", "");
                            editor.putString("aepstxntype", "MS");
                            editor.commit();
                        } else if (mTransaction.equalsIgnoreCase("BE")) {
                            if (mAEPSModelList != null) {
                                mAEPSModelList.clear();
                            }
                            SharedPreferences.Editor editor = LoginActivity.sharedpreferences.edit();
                            editor.putString("aepsmobile", mMobile);
                            editor.putString("aepstxnid", mTxnId);
                            editor.putString("aepsdatetime", mDateTime);
                            editor.putString("aepsbalance", mBalance);
                            editor.putString("aepsmsg", mMsg);
                            editor.putString("aepswdamt", "");
                            editor.putString("aepstxntype", "BE");
                            editor.commit();
                        }

                        Intent intent = new Intent(AEPSActivity2.this, MiniStatementActivity.class);
                        startActivity(intent);

                        // Finishing means Back from the receipt does not return to this filled-in
                        // form.
                        finish();
                    } else {

                        // Reuses the custom_success layout for failures by swapping in the error
                        // image, the "Failed" label and a red background.
                        final Dialog dialog = new Dialog(AEPSActivity2.this);
                        dialog.setContentView(R.layout.custom_success);

                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(dialog.getWindow().getAttributes());
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;
                        dialog.getWindow().setAttributes(lp);

                        TextView tv_sucMessage = (TextView) dialog.findViewById(R.id.tv_success);
                        ImageView success_icon = (ImageView) dialog.findViewById(R.id.success_icon);
                        TextView success_view = (TextView) dialog.findViewById(R.id.success_view);
                        Glide.with(AEPSActivity2.this).load(R.drawable.error).into(success_icon);

                        tv_sucMessage.setText(response.body().getMsg().toString());
                        success_view.setText("Failed");
                        success_view.setBackgroundColor(getResources().getColor(R.color.red));
                        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);

                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<AEPSResponseModel> call, Throwable t) {
                // Reached on network or parse failure; the throwable's message is logged and shown
                // as a long toast.
                Log.e("finger1", String.valueOf(t.getMessage()));
                progressDialog.dismiss();
                Toast.makeText(AEPSActivity2.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    public interface APIInterface {
        @Multipart
        @POST("aeps_pays?")
        Call<Object> createUser(@PartMap Map<String, RequestBody> params);

        @FormUrlEncoded
        @POST("aeps_pays?")
        Call<Object> createUser(@Field("data") String body);


        @Multipart
        @POST("aeps_pays?")
        Call<AEPSResponseModel> createUser(@Query("username") String username,
                                           @Query("password") String password,
                                           @Query("userid") String userid,
                                           @Query("tokan") String tokan,
                                           @Query("sid") String sid,
                                           @Query("latitude") String latitude,
                                           @Query("longitude") String longitude,
                                           @Query("mobile") String mobile,
                                           @Query("adhaarnumber") String adhaarnumber,
                                           @Query("bankid") String bankid,
                                           @Query("pipe") String pipe,
                                           @Query("amount") String amount,
                                           @Query("transactiontype") String transactiontype,
                                           @Part("fingerdata") RequestBody fingerprint);
    }

    /**
     * Serialises a PidOptions object with version 1.0 and fixed capture settings: one finger with
     * fType 2, no iris or face, format 0, pidVer 2.0, a timeout of 10000 and env P. It returns the
     * XML string, or null if writing fails.
     */
    private String getPIDOptions() {
        try {
            int fCount = 1;
            int fType = 2;
            int iCount = 0;
            int pCount = 0;
            int iType = 0;
            int pType = 0;
            int format = 0;
            int timeout = 10000;
            // Turns the list's toString into a comma list: for example [LEFT_INDEX, RIGHT_INDEX]
            // becomes LEFT_INDEX,RIGHT_INDEX after removing the brackets, then whitespace and plus
            // signs.
            String posh = positions.size() > 0 ? positions.toString().replace("[", "").replace("]", "").replaceAll("[\\s+]", "") : "UNKNOWN";
            String env = "P";

            Opts opts = new Opts();
            opts.fCount = String.valueOf(fCount);
            opts.fType = String.valueOf(fType);
            opts.iCount = String.valueOf(iCount);
            opts.iType = String.valueOf(iType);
            opts.pCount = String.valueOf(pCount);
            opts.pType = String.valueOf(pType);
            opts.format = String.valueOf(format);
            opts.pidVer = "2.0";
            opts.timeout = String.valueOf(timeout);
            opts.posh = posh;
            opts.env = env;

            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "1.0";
            pidOptions.Opts = opts;

            // A local Persister, separate from the serializer field that is used for reading
            // results.
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            return writer.toString();
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1: RD service device info, 2: fingerprint capture result
        switch (requestCode) {
            // Device info results are only logged; nothing from this case reaches the request.
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        try {
                            String result = data.getStringExtra("DEVICE_INFO");
                            String rdService = data.getStringExtra("RD_SERVICE_INFO");
                            Log.e("data2 ", result);

                            String display = "";
                            if (rdService != null) {
                                display = "RD Service Info :\n" + rdService + "\n\n";
                            }
                        } catch (Exception e) {
                            Log.e("Error", "Error while deserialze device info", e);
                        }
                    }
                }
                break;

            case 2:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        try {
                            String result = data.getStringExtra("PID_DATA");
                            Log.e("data ", "PID data received");
                            if (result != null) {
                                // Parsing the PID XML first acts as a check: if read throws, the
                                // catch logs the error and sendAepsRequest is skipped. On success
                                // the raw string, not the parsed object, is what gets sent.
                                pidData = serializer.read(PidData.class, result);
                                Log.e("data1 ", pidData.toString());
                                sendAepsRequest(result);
                            }
                        } catch (Exception e) {
                            Log.e("Error", "Error while deserialze pid data", e);
                        }
                    }
                }
                break;
        }
    }
}
