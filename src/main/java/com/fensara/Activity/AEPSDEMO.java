/*
 * Runs a fingerprint-confirmed banking screen. The user enters the et_aathar number and a mobile
 * number, picks a bank from a searchable dialog, chooses a mode (balance check, withdraw or mini
 * statement) and taps capture. An external RD service handles the capture intent and returns
 * PID_DATA XML to onActivityResult. That XML is then posted to aeps_ipay together with the form
 * values, the stored credentials and a location. On a SUCCESS reply the transaction details go
 * into the shared mypref preferences and the static mAEPSModelList, and MiniStatementActivity
 * opens; any other status shows an error dialog.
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
import com.fensara.Adapter.AEPSBankAdapter;
import com.fensara.GpsUtils;
import com.fensara.Models.AEPSBankInstantPay;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public class AEPSDEMO extends AppCompatActivity {
    Button btnCapture;
    EditText et_aathar, et_mobileNum, et_AepsAmount;
    Spinner TransactionTypeSpinner, bankIDSpinner;
    /**
     * Index 0 is a placeholder. getCapture rejects the form while "Select Mode" is still chosen,
     * and sendAepsRequest maps the other three labels to the codes BE, WD and MS.
     */
    String[] mTypeList={"Select Mode","Balance Check","Withdraw","Mini Statement"};
    public APIInterface apiInterface;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Holds the parsed form of the latest PID_DATA reply. Only the raw XML string, not this
     * object, is sent to the server.
     */
    private PidData pidData = null;
    /**
     * Created in onCreate and used in onActivityResult to parse PID_DATA. It must exist before a
     * capture result arrives.
     */
    private Serializer serializer = null;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Static selection state that starts empty. sendAepsRequest reads mAepsSelectedBankID as the
     * bankid query value.
     */
    public static String mAepsSelectedBank="",mAepsSelectedBankID="";
    public static TextView tv_selectBank;
    /**
     * Shared statement rows from the last reply. A mini statement replaces the list, while
     * withdraw and balance replies clear it if it exists.
     */
    public static ArrayList<AEPSResponseModel.Statement> mAEPSModelList;
    public static Dialog dialog;
    /**
     * Rebuilt from each bank-list reply in openBankName and handed to the adapter shown in the
     * dialog.
     */
    private ArrayList<AEPSBankInstantPay.Datum> aepsbankList;
    AEPSBankAdapter aepsBankAdapter;
    String mUserName,
            mToken,
            mPwd,mUsername_password,
            mUserID,
            mSelectedModeType;


    /**
     * Wires up the views and loads the stored credentials. It also sets up the capture, bank and
     * mode listeners and starts the background fetch that fills bankIDSpinner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aeps_demo);

        btnCapture = (Button) findViewById(R.id.btnCapture);
        et_mobileNum = (EditText) findViewById(R.id.et_mobileNum);
        et_aathar = (EditText) findViewById(R.id.et_aathar);
        TransactionTypeSpinner = findViewById(R.id.TransactionTypeSpinner);
        bankIDSpinner = findViewById(R.id.bankIDSpinner);
        tv_selectBank = findViewById(R.id.tv_selectBank);
        et_AepsAmount = findViewById(R.id.et_AepsAmount);

        ImageView back_arrow=findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Uses the same static preferences handle as LoginActivity. If nameKey is absent, all four
        // credential fields stay null and are sent as null later.
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
        }

        // Filled from mTypeList, so position 0 ("Select Mode") is selected first and the amount
        // field keeps its layout visibility until a mode is picked.
        final ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, mTypeList);
        TransactionTypeSpinner.setAdapter(aa);

        // Implement On Item selected listener on the spinner which will execute some code when an item is selected
        TransactionTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Only Withdraw shows the amount field. Balance Check and Mini Statement hide it,
                // and the placeholder leaves it as it is.
                String selectedMode = parentView.getItemAtPosition(position).toString();
                Log.e("test",selectedMode);
                if(selectedMode.equalsIgnoreCase("Balance Check")){
                    et_AepsAmount.setVisibility(View.GONE);
                }
                else if(selectedMode.equalsIgnoreCase("Withdraw")){
                    et_AepsAmount.setVisibility(View.VISIBLE);
                } else if(selectedMode.equalsIgnoreCase("Mini Statement")){
                    et_AepsAmount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Starts empty, which makes getPIDOptions send posh as UNKNOWN.
        positions = new ArrayList<String>();
        serializer = new Persister();
        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the network before the permission check, so with no active connection the
                // user only sees the toast.
                if (isNetworkAvailable()) {
                    // The capture runs when either fine or coarse location is granted. If both are
                    // denied, only the GpsUtils prompt runs and nothing is captured on that tap.
                    if (ActivityCompat.checkSelfPermission(AEPSDEMO.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(AEPSDEMO.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        new GpsUtils(AEPSDEMO.this).turnGPSOn(isGPSEnable -> {
                        });
                    } else {
                        getCapture();
                    }
                } else {
                    Toast.makeText(AEPSDEMO.this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Every tap fetches the bank list again and opens a new selection dialog.
        tv_selectBank.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBankName();
            }
        });

        // Fills bankIDSpinner in the background. This runs apart from the dialog-based selection
        // that sets tv_selectBank.
        LoadAEPSBankList();
    }

    /**
     * Shows a blocking progress dialog and requests the bank list. On a 2xx reply it builds the
     * searchable selection dialog. A failed or non-2xx call only dismisses the progress dialog.
     */
    private void openBankName(){

        // Progress Dialog
        ProgressDialog mProgressDialog=new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mProgressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialog, null));
        }
        mProgressDialog.setMessage("Processing...");
        mProgressDialog.show();

        RetrofitInstance api = new RetrofitInstance();
        Retrofit retrofit = api.getRetrofitInstance();
        com.fensara.APIInterface aepsBankDetails = retrofit.create(com.fensara.APIInterface.class);
        Call<AEPSBankInstantPay> call = aepsBankDetails.getAepsBankTypeNew();
        call.enqueue(new Callback<AEPSBankInstantPay>() {
            @Override
            public void onResponse(Call<AEPSBankInstantPay> call, Response<AEPSBankInstantPay> response) {
                mProgressDialog.dismiss();
                if (response.isSuccessful()) {
                    // Throws if the body or its data array is null, because the callback has no
                    // guard for that.
                    aepsbankList =  new ArrayList<>(Arrays.asList(response.body().getData()));

                    // Stored in the static dialog field, so each open replaces the previous
                    // reference.
                    dialog = new Dialog(AEPSDEMO.this);
                    dialog.setContentView(R.layout.aeps_bank_dialog);
                    final Button okayButton = dialog.findViewById(R.id.btn_offerSelect);
                    final EditText mBankSearch=dialog.findViewById(R.id.bankSearch);
                    // Attached before aepsBankAdapter is assigned below. filterTextWatcher catches
                    // the exception that a keystroke would raise while the adapter is still null.
                    mBankSearch.addTextChangedListener(filterTextWatcher);
                    final RecyclerView aepsbankRecyclerview = dialog.findViewById(R.id.bank_recycler_view);
                    aepsbankRecyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                    okayButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // Fill the bank list in the dialog
                    aepsBankAdapter = new AEPSBankAdapter(aepsbankList,AEPSDEMO.this);
                    aepsbankRecyclerview.setAdapter(aepsBankAdapter);

                }
            }
            @Override
            public void onFailure(Call<AEPSBankInstantPay> call, Throwable t) {
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Requests the same bank list as openBankName and fills bankIDSpinner with one "name - iin"
     * label per bank, in server order. A transport failure shows a toast, and a non-2xx reply does
     * nothing.
     */
    private void LoadAEPSBankList() {
        RetrofitInstance api = new RetrofitInstance();
        Retrofit retrofit = api.getRetrofitInstance();
        com.fensara.APIInterface aepsBankDetails = retrofit.create(com.fensara.APIInterface.class);
        Call<AEPSBankInstantPay> call = aepsBankDetails.getAepsBankTypeNew();
        call.enqueue(new Callback<AEPSBankInstantPay>() {
            @Override
            public void onResponse(Call<AEPSBankInstantPay> call, Response<AEPSBankInstantPay> response) {
                // Logs before the success check. A null body is logged as the text "null".
                Log.e("bankList",new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    try {
                        List<String> stringList=new ArrayList<>();
                        // Any exception here, such as a null body or data array, is caught, and
                        // the spinner keeps its old contents.
                        for(int i=0;i<response.body().getData().length;i++)
                        {
                            stringList.add(response.body().getData()[i].getName()+" - "+response.body().getData()[i].getIin());
                        }

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(AEPSDEMO.this, android.R.layout.simple_spinner_dropdown_item, stringList);
                        bankIDSpinner .setAdapter(dataAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<AEPSBankInstantPay> call, Throwable t) {
                Toast.makeText(AEPSDEMO.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Checks the form in a fixed order (et_aathar, mobile, bank label, mode) and shows a toast for
     * the first gap only. When all checks pass, it asks the RD service for one capture under
     * request code 2.
     */
    private void getCapture() {
         mUsername_password = "username="+mUserName+"&password="+mPwd;
        if (et_aathar.getText().toString().isEmpty()) {
            Toast.makeText(this, "Enter Aathar Number", Toast.LENGTH_SHORT).show();
        } else if (et_mobileNum.getText().toString().isEmpty()) {
            Toast.makeText(this, "Enter Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (tv_selectBank.getText().toString().equalsIgnoreCase("Select Bank Name")) {
            Toast.makeText(this, "Please Select Bank", Toast.LENGTH_SHORT).show();
        } else
            if (TransactionTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Select Mode")) {
            Toast.makeText(this, "Please Select Mode", Toast.LENGTH_SHORT).show();
        } else {
                // startActivityForResult throws ActivityNotFoundException when no installed app
                // handles the capture action. That case lands in the catch below and shows the
                // install message.
                try {
                    String pidOptions = getPIDOptions();
                    // getPIDOptions returns null when serializing fails, and then nothing is
                    // launched and no message appears.
                    if (pidOptions != null) {
                        Log.e("PidOptions", pidOptions);
                        Intent intent = new Intent();
                        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                        intent.putExtra("PID_OPTIONS", pidOptions);
                        startActivityForResult(intent, 2);
                    }
                } catch (Exception e) {
                    Log.e("Error", e.toString());
                    Toast.makeText(this, "Please install the fingerprint device's RD Service", Toast.LENGTH_LONG).show();
                }
            }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. On no network
     * it returns false and never throws.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds and sends the transaction request from the form, the stored credentials, the device
     * sid and a location, with the raw PID XML as a multipart part. It is called only from
     * onActivityResult, after a capture.
     */
    private void sendAepsRequest(String fingerData) {
        String aathar = et_aathar.getText().toString();
        String mMobile = et_mobileNum.getText().toString();
        String amount = et_AepsAmount.getText().toString();
        String mode = TransactionTypeSpinner.getSelectedItem().toString();

        // getCapture already blocks the placeholder, so one of the three codes is always set here;
        // for example "Withdraw" becomes WD.
        if(mode.equalsIgnoreCase("Balance Check")){
            mSelectedModeType = "BE";
        }
        else if(mode.equalsIgnoreCase("Withdraw")){
            mSelectedModeType = "WD";
        } else if(mode.equalsIgnoreCase("Mini Statement")){
            mSelectedModeType = "MS";
        }

        // Progress Dialog
        ProgressDialog mProgressDialog=new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mProgressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialog, null));
        }
        mProgressDialog.setMessage("Processing...");
        mProgressDialog.show();


        // Takes the last GPS fix without waiting for a new one. If there is none, a fixed fallback
        // latitude and longitude pair is sent instead.
        Location mLocation = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        String mLatitude = mLocation == null ? "11.004556" : String.valueOf(mLocation.getLatitude());
        String mLongitude = mLocation == null ? "76.961632" : String.valueOf(mLocation.getLongitude());
        // Uses the nested APIInterface declared below, not com.fensara.APIInterface, which the
        // bank-list calls use.
        apiInterface = APIClient.getClient().create(APIInterface.class);

        // This overload carries every field as a URL query parameter, with the finger data as the
        // only multipart body part. The pipe value is fixed at "1", and amount is sent as typed
        // even when its field is hidden.
        Call<AEPSResponseModel> call = apiInterface.createUser(mUserName,
                mPwd,
                mUserID,
                mToken,
                SplashActivity.android_id,
                mLatitude,
                mLongitude,
                mMobile,
                aathar,
                mAepsSelectedBankID,
                "1",
                amount,
                mSelectedModeType,
                RequestBody.create(MediaType.parse("text/plain"), fingerData) );
        // Every outcome dismisses the progress dialog. A non-2xx reply does nothing else, so the
        // user stays on the form.
        call.enqueue(new Callback<AEPSResponseModel>() {
            @Override
            public void onResponse(Call<AEPSResponseModel> call, Response<AEPSResponseModel> response) {
                Log.e("finger",new Gson().toJson(response.body()));
                mProgressDialog.dismiss();
                if (response.isSuccessful()) {
                    // Throws if status, ttype, txnid, balance or msg is missing from a SUCCESS
                    // body, because toString() is called on each.
                    if(response.body().getStatus().toString().equalsIgnoreCase("SUCCESS")) {
                        String mTtype = response.body().getTtype().toString();
                        String mTxnid = response.body().getTxnid().toString();
                        String mBalance = response.body().getBalance().toString();
                        String mMsg = response.body().getMsg().toString();

                        // Pattern gives day-month-year, a colon, then the hour without a leading
                        // zero, minutes and an AM/PM marker, in the device locale.
                        SimpleDateFormat simpleDateFormat =
                                new SimpleDateFormat("dd-MM-yyyy:h:mm a", Locale.getDefault());
                        String currentDateandTime = simpleDateFormat.format(new Date());

                        // Each mode writes the same seven preference keys. Only aepswdamt and
                        // aepstxntype differ: WD stores the withdrawn amount, while MS and BE
                        // store an empty amount.
                        if(mTtype.equalsIgnoreCase("WD")){

                            String mWithdrawamount = response.body().getWithdrawamount().toString();
                            if(mAEPSModelList != null){
                                mAEPSModelList.clear();
                            }
                            SharedPreferences.Editor editor = LoginActivity.sharedpreferences.edit();
                            editor.putString("aepsmobile", mMobile);
                            editor.putString("aepstxnid", mTxnid);
                            editor.putString("aepsdatetime", currentDateandTime);
                            editor.putString("aepsbalance", mBalance);
                            editor.putString("aepsmsg", mMsg);
                            editor.putString("aepswdamt", mWithdrawamount);
                            editor.putString("aepstxntype", "WD");

                            // commit writes synchronously before MiniStatementActivity is started
                            // below.
                            editor.commit();
                        }
                        else if(mTtype.equalsIgnoreCase("MS")){

                            // Replaces the static list with the returned statement rows. This
                            // throws if the statement array is null.
                            mAEPSModelList =  new ArrayList<>(Arrays.asList(response.body().getStatement()));

                            SharedPreferences.Editor editor = LoginActivity.sharedpreferences.edit();
                            editor.putString("aepsmobile", mMobile);
                            editor.putString("aepstxnid", mTxnid);
                            editor.putString("aepsdatetime", currentDateandTime);
                            editor.putString("aepsbalance", mBalance);
                            editor.putString("aepsmsg", mMsg);
                            editor.putString("aepswdamt", "");
                            editor.putString("aepstxntype", "MS");

                            editor.commit();

                        }
                        else if(mTtype.equalsIgnoreCase("BE")){
                            if(mAEPSModelList != null){
                                mAEPSModelList.clear();
                            }
                            SharedPreferences.Editor editor = LoginActivity.sharedpreferences.edit();
                            editor.putString("aepsmobile", mMobile);
                            editor.putString("aepstxnid", mTxnid);
                            editor.putString("aepsdatetime", currentDateandTime);
                            editor.putString("aepsbalance", mBalance);
                            editor.putString("aepsmsg", mMsg);
                            editor.putString("aepswdamt", "");
                            editor.putString("aepstxntype", "BE");

                            editor.commit();
                        }
                        // Runs for any SUCCESS reply. If ttype matches none of the three codes, no
                        // preferences are written but the screen still switches.
                        Intent intent = new Intent(AEPSDEMO.this, MiniStatementActivity.class);
                        startActivity(intent);
                        finish(); }
                    else {
                            // Any status other than SUCCESS shows the server message in a
                            // full-width error dialog, and the form stays open for a retry.
                            final Dialog dialog = new Dialog(AEPSDEMO.this);
                            dialog.setContentView(R.layout.custom_success);
                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            layoutParams.copyFrom(dialog.getWindow().getAttributes());
                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            layoutParams.gravity = Gravity.CENTER;
                            dialog.getWindow().setAttributes(layoutParams);

                            TextView tv_success = dialog.findViewById(R.id.tv_success);
                            ImageView success_icon = dialog.findViewById(R.id.success_icon);
                            TextView success_view = dialog.findViewById(R.id.success_view);

                            Glide.with(AEPSDEMO.this)
                                    .load(R.drawable.error)
                                    .into(success_icon);

                            tv_success.setText(response.body().getMsg().toString());
                            success_view.setText("Failed");
                            success_view.setBackgroundColor(getResources().getColor(R.color.red));

                            Button okayButton = dialog.findViewById(R.id.btn_ok);
                            okayButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }

                }

            }

            // Transport or parsing failures show the throwable's message as a toast.
            @Override
            public void onFailure(Call<AEPSResponseModel> call, Throwable t) {
                Log.e("finger1",String.valueOf(t.getMessage()));
                mProgressDialog.dismiss();
                Toast.makeText(AEPSDEMO.this,t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Builds the capture request XML: one finger of type 2, no iris or face capture, format 0, PID
     * version 2.0, and a timeout value of 10000 passed as-is. Simple XML's Persister writes the
     * PidOptions object, and the method returns null if that fails.
     */
    private String getPIDOptions() {
        try {
            int format = 0;
            String pidVersion = "2.0";
            int pCount = 0;
            int pType = 0;
            int fType = 2;
            int fCount = 1;
            int iType = 0;
            int iCount = 0;
            int timeout = 10000;


            String posh = "UNKNOWN";

            // Joins the positions for posh. For example, ["a", " b"] becomes "[a,  b]", then "a,
            // b", then "a,b". The character class [\s+] removes whitespace and literal plus signs.
            if (positions.size() > 0) {
                posh = positions.toString();
                posh = posh.replace("[", "");
                posh = posh.replace("]", "");
                posh = posh.replaceAll("[\\s+]", "");
            }


            Opts opts = new Opts();
            opts.fCount = fCount + "";
            opts.fType = fType + "";
            opts.iCount = iCount + "";
            opts.iType = iType + "";
            opts.pCount = pCount + "";
            opts.pType = pType + "";
            opts.format = format + "";
            opts.pidVer = pidVersion;
            opts.timeout = timeout + "";
            opts.posh = posh;
            opts.env = "P";


            // Wraps the options in a version 1.0 root. Every count and type is stored as a string.
            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "1.0";
            pidOptions.Opts = opts;


            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            return writer.toString();
        } catch (Exception ex) {
            Log.e("Error", ex.toString());
        }
        return null;
    }

    /**
     * Request code 2 carries the capture reply. A result is forwarded only when it is RESULT_OK
     * with data and a non-null PID_DATA string. Code 1 only reads and logs device info.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        String result = data.getStringExtra("DEVICE_INFO");
                        String rdService = data.getStringExtra("RD_SERVICE_INFO");
                        Log.e("data2 ",result);
                        String display = "";
                        if (rdService != null) {
                            display += "RD Service Info :\n" + rdService + "\n\n";
                        }
                    } catch (Exception ex) {
                        Log.e("Error", "Error while deserialze device info", ex);
                    }
                }
            }
        } else if (requestCode == 2) {
            // A cancelled capture or a reply without data does nothing, so the user can tap
            // capture again.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        String piddata = data.getStringExtra("PID_DATA");
                        Log.e("data ","PID data received");
                        if (piddata != null) {
                            // Parsing runs before sending. Malformed XML throws, gets logged, and
                            // no request is made.
                            pidData = serializer.read(PidData.class, piddata);
                            Log.e("data1 ",pidData.toString());
                            sendAepsRequest(piddata);
                        }
                    } catch (Exception ex) {
                        Log.e("Error", "Error while deserialze pid data", ex);
                    }
                }
            }
        }
    }

    /**
     * Created empty in onCreate and read only by getPIDOptions.
     */
    private ArrayList<String> positions;
    /**
     * Retrofit endpoints for this screen. The three overloads all POST to aeps_ipay, and
     * sendAepsRequest uses only the query-plus-multipart one.
     */
    public interface APIInterface {
        @FormUrlEncoded
        @POST("aeps_ipay?")
        Call<Object> createUser(@Field("data") String data);

        @Multipart
        @POST("aeps_ipay?")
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
                                              @Part("fingerdata") RequestBody fingerdata
        );

        @Multipart
        @POST("aeps_ipay?")
        Call<Object> createUser(@PartMap Map<String, RequestBody> params);

    }
    /**
     * Filters the bank dialog's list as the search text changes.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            try {
                // A one-character query is skipped. An empty query, after clearing, and queries of
                // two or more characters are passed to the adapter's filter.
                if (s.length() != 1) {
                    aepsBankAdapter.filter(String.valueOf(s));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
}
