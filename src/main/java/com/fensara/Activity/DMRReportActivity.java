/*
 * Shows the signed-in user's DMR report rows in a RecyclerView, fetched through Retrofit's
 * dmr_view_report call. On start it reads stored credentials and loads today's rows. The user can
 * then fetch a date range in two ways: the toolbar date pickers plus the test button, or a popup
 * dialog that also takes a search ID. Every successful response replaces the data list and the
 * adapter, and the search_mobile box filters whichever adapter is current. The fromDate and toDate
 * fields are written by both date-picking paths.
 */
package com.fensara.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensara.APIInterface;
import com.fensara.Adapter.DMRAdapter;
import com.fensara.Models.DMRReportModel;
import com.fensara.R;
import com.fensara.RetrofitInstance;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for the toolbar pickers and the test button itself through onClick; the other
 * views get anonymous listeners.
 */
public class DMRReportActivity extends AppCompatActivity implements View.OnClickListener {

    EditText search_mobile;

    /**
     * Filled from preferences in onCreate and passed unchanged to every report request; they stay
     * null if no "nameKey" entry exists.
     */
    String mUserID, mUserName, mToken, mPwd;

    Button mobile_search_btn;

    RecyclerView dmr_report_recycler_view;

    private DMRAdapter adapter;

    /**
     * Rows of the latest successful response; rebuilt, not appended to, on every success.
     */
    private ArrayList<DMRReportModel.Dmrreport> data;

    ImageView fromDatePicker, toDatePicker;

    TextView fromDateView, toDateView;

    /**
     * Range for the test button request, stored as yyyy-MM-dd text; written by both the toolbar
     * pickers and the dialog pickers, so the last date picked in either place wins.
     */
    String fromDate, toDate;

    /**
     * Scratch fields reset to the current date before each picker opens, so every picker starts on
     * today rather than on the last chosen date.
     */
    private int mYear, mMonth, mDay;

    Button test;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmr_report);

        search_mobile = (EditText) findViewById(R.id.search_mobile);

        fromDateView = (TextView) findViewById(R.id.fromDateView);
        toDateView = (TextView) findViewById(R.id.toDateView);


        test = (Button) findViewById(R.id.test);
        mobile_search_btn = (Button) findViewById(R.id.clientId_search_btn);

        mobile_search_btn.setOnClickListener(this);
        test.setOnClickListener(this);

        fromDatePicker = (ImageView) findViewById(R.id.fromDatePicker);
        fromDatePicker.setOnClickListener(this);
        toDatePicker = (ImageView) findViewById(R.id.toDatePicker);
        toDatePicker.setOnClickListener(this);

        // Reuses the static preferences field on LoginActivity; reading credentials here, before
        // initViews, matters because loadJSON sends them straight away.
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
        }

        Button balanceView = (Button) findViewById(R.id.balanceView);
        // Shows the balance held in MainActivity's static field at the moment this screen is
        // created; nothing here refreshes it.
        balanceView.setText("Bal " + MainActivity.mMainBal);

        ImageView back_arrow = (ImageView) findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sets up the list and triggers the first load, which is why it must run after the
        // credentials above are read.
        initViews();


        searchTransaction = (Button) findViewById(R.id.searchTransaction);
        searchTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked before the dialog is built, so a tap while offline only
                // shows a toast.
                if (isNetworkAvailable()) {
                    final Dialog dialog = new Dialog(DMRReportActivity.this);
                    dialog.setContentView(R.layout.stock_transfer_report);
                    // Copies the dialog's current window attributes and overrides only size and
                    // gravity, so the popup spans the screen width and sits centered.
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.copyFrom(dialog.getWindow().getAttributes());
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER;
                    dialog.getWindow().setAttributes(params);

                    Button getSearchStatus = (Button) dialog.findViewById(R.id.getSearchStatus);
                    final EditText searchID = (EditText) dialog.findViewById(R.id.searchID);

                    final TextView fromDatePicker_new = (TextView) dialog.findViewById(R.id.fromDate);
                    fromDatePicker_new.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Calendar c = Calendar.getInstance();
                            mYear = c.get(Calendar.YEAR);
                            mMonth = c.get(Calendar.MONTH);
                            mDay = c.get(Calendar.DAY_OF_MONTH);

                            // Opens on today's date, taken from mYear, mMonth and mDay just set
                            // above.
                            DatePickerDialog datePickerDialog = new DatePickerDialog(DMRReportActivity.this,
                                    new DatePickerDialog.OnDateSetListener() {

                                        @Override
                                        public void onDateSet(DatePicker view, int year,
                                                              int monthOfYear, int dayOfMonth) {

                                            // The picker's month is zero-based, hence +1, and %02d
                                            // pads, so month index 0 and day 7 end in "-01-07";
                                            // the lowercasing on the next line leaves these digits
                                            // and hyphens unchanged.
                                            fromDatePicker_new.setText(String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                                            fromDate = fromDatePicker_new.getText().toString().toLowerCase(Locale.getDefault());

                                        }
                                    }, mYear, mMonth, mDay);
                            datePickerDialog.show();
                        }
                    });

                    final TextView toDatePicker_new = (TextView) dialog.findViewById(R.id.toDate);
                    toDatePicker_new.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Calendar c = Calendar.getInstance();
                            mYear = c.get(Calendar.YEAR);
                            mMonth = c.get(Calendar.MONTH);
                            mDay = c.get(Calendar.DAY_OF_MONTH);

                            DatePickerDialog datePickerDialog = new DatePickerDialog(DMRReportActivity.this,
                                    new DatePickerDialog.OnDateSetListener() {

                                        @Override
                                        public void onDateSet(DatePicker view, int year,
                                                              int monthOfYear, int dayOfMonth) {
                                            toDatePicker_new.setText(String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                                            // Writes the shared toDate field as well as the
                                            // dialog's own text, so a later tap on the test button
                                            // also picks up this value.
                                            toDate = toDatePicker_new.getText().toString().toLowerCase(Locale.getDefault());

                                        }
                                    }, mYear, mMonth, mDay);
                            datePickerDialog.show();
                        }
                    });

                    getSearchStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The placeholder text YYYY-MM-DD, matched ignoring case, means no
                            // date has been picked yet; the request is only built once both fields
                            // hold a chosen date.
                            if (fromDatePicker_new.getText().toString().equalsIgnoreCase("YYYY-MM-DD")) {
                                Toast.makeText(DMRReportActivity.this, "Please Choose From Date", Toast.LENGTH_SHORT).show();
                            } else if (toDatePicker_new.getText().toString().equalsIgnoreCase("YYYY-MM-DD")) {
                                Toast.makeText(DMRReportActivity.this, "Please Choose To Date", Toast.LENGTH_SHORT).show();
                            } else {
                                Date c1 = new Date();
                                // Formats today's date with the device's default locale.
                                SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
                                String datetime = df1.format(c1);

                                String mSearchID = searchID.getText().toString();
                                // These locals shadow the fromDate and toDate fields, so only the
                                // dialog's own text views feed this request.
                                String fromDate = "";
                                String toDate = "";

                                if (fromDatePicker_new.getText().toString().equalsIgnoreCase("YYYY-MM-DD")) {
                                    fromDate = datetime;
                                } else {
                                    fromDate = fromDatePicker_new.getText().toString();
                                }

                                if (toDatePicker_new.getText().toString().equalsIgnoreCase("YYYY-MM-DD")) {
                                    toDate = datetime;
                                } else {
                                    toDate = toDatePicker_new.getText().toString();
                                }

                                RetrofitInstance retrofitInstance = new RetrofitInstance();
                                APIInterface apiInterface = retrofitInstance.getRetrofitInstance().create(APIInterface.class);
                                // Credentials and the device id from SplashActivity go with the
                                // range; an empty search ID box is sent as an empty string.
                                Call<DMRReportModel> callDetails = apiInterface.dmr_view_report(mUserName, mPwd,
                                        mUserID, mToken, SplashActivity.android_id,
                                        mSearchID, fromDate, toDate);
                                // Retrofit runs the call in the background and delivers both
                                // callbacks on the main thread on Android, so views can be changed
                                // directly inside them.
                                callDetails.enqueue(new Callback<DMRReportModel>() {
                                    @Override
                                    public void onResponse(Call<DMRReportModel> call, Response<DMRReportModel> response) {
                                        // Dismissed on any HTTP response, success or not;
                                        // onFailure leaves the dialog open.
                                        dialog.dismiss();
                                        if (response.isSuccessful()) {
                                            // Only a status of "success", ignoring case, replaces
                                            // the list; any other status hides the search box and
                                            // keeps the previous rows on screen.
                                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                                search_mobile.setVisibility(View.VISIBLE);
                                                // Copies the returned array into a new ArrayList and
                                                // builds a new adapter, so filtering then works on
                                                // this result set alone.
                                                data = new ArrayList<>(Arrays.asList(response.body().getDmrreport()));
                                                adapter = new DMRAdapter(data, DMRReportActivity.this);
                                                dmr_report_recycler_view.setAdapter(adapter);
                                            } else {
                                                search_mobile.setVisibility(View.GONE);
                                                Toast.makeText(DMRReportActivity.this, "No Data", Toast.LENGTH_LONG).show();
                                            }

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<DMRReportModel> call, Throwable t) {
                                        Toast.makeText(DMRReportActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    });

                    dialog.show();
                } else {
                    Toast.makeText(DMRReportActivity.this, "Check Your Network Connection!", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Assigned in onCreate after initViews; it opens the date-range search dialog.
     */
    Button searchTransaction;

    private void initViews() {

        dmr_report_recycler_view = (RecyclerView) findViewById(R.id.dmr_report_recycler_view);
        // Tells the RecyclerView its size does not depend on its items, so item changes need not
        // re-measure it.
        dmr_report_recycler_view.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        dmr_report_recycler_view.setLayoutManager(layoutManager);

        // Called once here; loadJSON both issues the first request and attaches the search-box
        // watcher.
        loadJSON();
    }

    /**
     * Fetches today's rows on screen start, with an empty search ID and today's date as both
     * bounds, then attaches the search-box filter.
     */
    private void loadJSON() {
        if (isNetworkAvailable()) {
            final ProgressDialog progressDialog = new ProgressDialog(DMRReportActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            // Not cancelable, so it stays until onResponse or onFailure dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialog, null));
            progressDialog.setMessage("Processing...");
            progressDialog.show();

            // Today's date in yyyy-MM-dd, used for both ends of the range so the first load covers
            // one day.
            Date c = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String datetime = df.format(c);

            RetrofitInstance retrofitInstance = new RetrofitInstance();
            APIInterface apiInterface = retrofitInstance.getRetrofitInstance().create(APIInterface.class);
            Call<DMRReportModel> callDetails = apiInterface.dmr_view_report(mUserName, mPwd,
                    mUserID, mToken, SplashActivity.android_id,
                    "", datetime, datetime);
            callDetails.enqueue(new Callback<DMRReportModel>() {
                @Override
                public void onResponse(Call<DMRReportModel> call, Response<DMRReportModel> response) {
                    progressDialog.dismiss();
                    // A non-successful HTTP response only closes the progress dialog; the list and
                    // the search box are left as they were.
                    if (response.isSuccessful()) {
                        if (response.body().getStatus().equalsIgnoreCase("success"))
                        {
                            search_mobile.setVisibility(View.VISIBLE);
                            data = new ArrayList<DMRReportModel.Dmrreport>(Arrays.asList(response.body().getDmrreport()));
                            adapter = new DMRAdapter(data, DMRReportActivity.this);
                            dmr_report_recycler_view.setAdapter(adapter);
                        }
                        else
                        {
                            search_mobile.setVisibility(View.GONE);
                            Toast.makeText(DMRReportActivity.this, "No Data", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }

                    }
                }

                @Override
                public void onFailure(Call<DMRReportModel> call, Throwable t) {
                    // Dismissing here as well as in onResponse keeps the non-cancelable dialog
                    // from blocking the screen after a network error.
                    Toast.makeText(DMRReportActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });

        } else {
            Toast.makeText(DMRReportActivity.this, "Please Connect Network Connection!", Toast.LENGTH_SHORT).show();
        }

        // Registered even when offline; each edit filters whatever adapter is current at that
        // moment.
        search_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // adapter is null until the first successful response, so typing before then
                // throws a NullPointerException, which is caught and logged here.
                try {
                    adapter.filter(String.valueOf(s));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Compares the clicked view by identity against the three views registered with this listener;
     * the checks are separate ifs, but a view matches at most one.
     */
    @Override
    public void onClick(View v) {


        if (v == fromDatePicker) {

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

                            // Same formatting as the dialog pickers: the zero-based month plus
                            // one, each part zero-padded to two digits.
                            fromDateView.setText(String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                            fromDate = fromDateView.getText().toString().toLowerCase(Locale.getDefault());

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }

        if (v == toDatePicker) {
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
                            toDateView.setText(String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                            toDate = toDateView.getText().toString().toLowerCase(Locale.getDefault());

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }

        if (v == test) {
            // Validates the text views' contents, but the request itself sends the fromDate and
            // toDate fields, which hold the last date picked in either the toolbar or the dialog.
            if (fromDateView.getText().toString().isEmpty()) {
                Toast.makeText(DMRReportActivity.this, "Please Select From Date", Toast.LENGTH_SHORT).show();
            } else if (toDateView.getText().toString().isEmpty()) {
                Toast.makeText(DMRReportActivity.this, "Please Select To Date", Toast.LENGTH_SHORT).show();
            } else {

                // Connectivity is checked only after both dates pass validation.
                if (isNetworkAvailable()) {

                    RetrofitInstance retrofitInstance = new RetrofitInstance();
                    APIInterface apiInterface = retrofitInstance.getRetrofitInstance().create(APIInterface.class);
                    Call<DMRReportModel> callDetails = apiInterface.dmr_view_report(mUserName, mPwd,
                            mUserID, mToken, SplashActivity.android_id,
                            "", fromDate, toDate);
                    // No progress dialog is shown on this path; results simply replace the list
                    // when the response arrives.
                    callDetails.enqueue(new Callback<DMRReportModel>() {
                        @Override
                        public void onResponse(Call<DMRReportModel> call, Response<DMRReportModel> response) {
                            if (response.isSuccessful()) {
                                if (response.body().getStatus().equalsIgnoreCase("success"))
                                {
                                    search_mobile.setVisibility(View.VISIBLE);
                                    // Replaces the rows and adapter left by the first load or by
                                    // any dialog search.
                                    data = new ArrayList<DMRReportModel.Dmrreport>(Arrays.asList(response.body().getDmrreport()));
                                    if (data != null) {
                                        adapter = new DMRAdapter(data, DMRReportActivity.this);
                                        dmr_report_recycler_view.setAdapter(adapter);
                                    }
                                }
                                else
                                {
                                    search_mobile.setVisibility(View.GONE);
                                    Toast.makeText(DMRReportActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<DMRReportModel> call, Throwable t) {
                            Toast.makeText(DMRReportActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(DMRReportActivity.this, "Please check your Network Connection!", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Returns true only when an active network exists and reports itself connected;
     * getActiveNetworkInfo returns null when there is no default network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
