/*
 * Shows a scrollable list of stock transfer report rows fetched from a remote API through Retrofit
 * and filters it by search text. onCreate binds the views and reads the stored credentials, then
 * initViews sets up the RecyclerView and loadJSON requests today's report. Two more paths request
 * reports: a popup dialog with a request id and a date range, and the test button, which uses
 * dates picked on the main screen. Each successful response replaces the shared data list and
 * adapter, which the search box and client id button then filter. The date pickers share the
 * mYear/mMonth/mDay and fromDate/toDate fields.
 */
package com.fensara.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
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
import com.fensara.Adapter.ReportStockTransferAdapter;
import com.fensara.Models.ReportStockTransferModel;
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
 * Handles clicks for the date pickers, the test button and the client id search button in one
 * onClick. The back arrow and the search-transaction button have their own listeners.
 */
public class ReportStockTransferActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ReportStockTransferAdapter adapter;
    /**
     * Holds the rows of the most recent successful response. Each request path replaces this list
     * and builds a new adapter around it rather than updating the old one.
     */
    private ArrayList<ReportStockTransferModel.Report> data;

    ImageView back_arrow;
    Button searchTransaction;
    TextView fromDateView;
    TextView toDateView;
    /**
     * Lower-cased yyyy-MM-dd text from the last date pick. Both the main-screen pickers and the
     * popup pickers write these fields, and they stay null until some picker sets them.
     */
    String fromDate;
    String toDate;
    ImageView fromDatePicker;
    ImageView toDatePicker;
    Button test;
    /**
     * Scratch values for a picker's starting date. Each picker click reloads them from the current
     * Calendar before opening the dialog.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    //sharedPreferences
    String mUserID;
    /**
     * mUserID, mUserName, mToken and mPwd are filled from shared preferences in onCreate and sent
     * with every report request.
     */
    String mUserName;
    String mToken;
    String mPwd;
    String clientIdSearch;
    EditText search;

    Button clientId_search_btn;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_stock_transfer);

        search = findViewById(R.id.search);
        searchTransaction = findViewById(R.id.searchTransaction);
        fromDateView = (TextView) findViewById(R.id.fromDateView);
        toDateView = (TextView) findViewById(R.id.toDateView);
        test = findViewById(R.id.test);

        clientId_search_btn = findViewById(R.id.clientId_search_btn);
        // The activity itself is the listener here and for the test button and both date picker
        // icons. onClick tells the sources apart by comparing view references.
        clientId_search_btn.setOnClickListener(this);

        test.setOnClickListener(this);
        back_arrow = (ImageView) findViewById(R.id.back_arrow);

        back_arrow.setOnClickListener(new  View.OnClickListener(){
            @Override
            public void onClick(View view){
                finish();
            }
        });



        Button balanceView = findViewById(R.id.balanceView);
        // Reads the balance from MainActivity.mMainBal once, at creation, so the label does not
        // follow later changes to that value.
        balanceView.setText("Bal " + MainActivity.mMainBal);

        fromDatePicker = (ImageView) findViewById(R.id.fromDatePicker);
        fromDatePicker.setOnClickListener(this);
        toDatePicker = (ImageView) findViewById(R.id.toDatePicker);
        toDatePicker.setOnClickListener(this);


        //shared preferences check
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // The four values are read only when "nameKey" is stored. Otherwise they stay null and are
        // passed to the API as null.
        if (LoginActivity.sharedpreferences.contains("nameKey")) {

            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
        }



        searchTransaction.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Checks connectivity before building the dialog, so an offline user sees only a
                // toast and no form.
                if (isNetworkAvailable()) {
                    final Dialog dialog = new Dialog(ReportStockTransferActivity.this);
                    // set content
                    dialog.setContentView(R.layout.stock_transfer_report);
                    // Copies the dialog window's current attributes first so that only width,
                    // height and gravity change. The dialog then spans the screen width, fits its
                    // content in height and sits centred.
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(dialog.getWindow().getAttributes());
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER;
                    dialog.getWindow().setAttributes(layoutParams);

                    Button getSearchStatus = dialog.findViewById(R.id.getSearchStatus);
                    final EditText searchID = dialog.findViewById(R.id.searchID);
                    final TextView fromDatePicker_new = dialog.findViewById(R.id.fromDate);
                    fromDatePicker_new.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v){
                            // The picker opens on today's date. The shared mYear/mMonth/mDay
                            // fields are overwritten each time.
                            final Calendar c = Calendar.getInstance();
                            mYear = c.get(Calendar.YEAR);
                            mMonth = c.get(Calendar.MONTH);
                            mDay = c.get(Calendar.DAY_OF_MONTH);
                            DatePickerDialog datePickerDialog = new DatePickerDialog(ReportStockTransferActivity.this,
                                    new DatePickerDialog.OnDateSetListener() {

                                        @Override
                                        public void onDateSet(DatePicker view, int year,
                                                              int monthOfYear, int dayOfMonth) {

                                            // monthOfYear is zero-based, so one is added; the date
                                            // is written yyyy-MM-dd, the form the report is asked in.
                                            fromDatePicker_new.setText(String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                                            // Also writes the activity-wide fromDate, so a pick in
                                            // this dialog changes the dates the test button later
                                            // sends.
                                            fromDate = fromDatePicker_new.getText().toString().toLowerCase(Locale.getDefault());
                                        }
                                    }, mYear, mMonth, mDay);
                            datePickerDialog.show();
                        }
                    });

                    final TextView toDatePicker_new = dialog.findViewById(R.id.toDate);
                    toDatePicker_new.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v){
                            final Calendar c = Calendar.getInstance();
                            mYear = c.get(Calendar.YEAR);
                            mMonth = c.get(Calendar.MONTH);
                            mDay = c.get(Calendar.DAY_OF_MONTH);
                            DatePickerDialog datePickerDialog = new DatePickerDialog(ReportStockTransferActivity.this,
                                    new DatePickerDialog.OnDateSetListener() {

                                        @Override
                                        public void onDateSet(DatePicker view, int year,
                                                              int monthOfYear, int dayOfMonth) {

                                            // Same formatting as the from-date picker. For
                                            // example, monthOfYear 2 and dayOfMonth 7 give text
                                            // ending in "-03-07".
                                            toDatePicker_new.setText(String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                                            toDate = toDatePicker_new.getText().toString().toLowerCase(Locale.getDefault());
                                        }
                                    }, mYear, mMonth, mDay);
                            datePickerDialog.show();

                        }
                    });

                    getSearchStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // "YYYY-MM-DD" is taken to be the text the date fields show before a
                            // pick. The comparison ignores case, and no request is sent until both
                            // dates differ from it.
                            if (fromDatePicker_new.getText().toString().equalsIgnoreCase("YYYY-MM-DD")) {
                                Toast.makeText(ReportStockTransferActivity.this, "Please Choose From Date", Toast.LENGTH_SHORT).show();

                            } else if (toDatePicker_new.getText().toString().equalsIgnoreCase("YYYY-MM-DD")) {
                                Toast.makeText(ReportStockTransferActivity.this, "Please Choose To Date", Toast.LENGTH_SHORT).show();

                            } else {
                                // The progress dialog cannot be cancelled, so it stays up until
                                // one of the callbacks below dismisses it.
                                final ProgressDialog progressDialog = new ProgressDialog(ReportStockTransferActivity.this,
                                        R.style.AppTheme_Dark_Dialog);
                                progressDialog.setIndeterminate(true);
                                progressDialog.setCancelable(false);
                                progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialog, null));
                                progressDialog.setMessage("Processing...");
                                progressDialog.show();
                                Date dateNow = new Date();
                                String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(dateNow);
                                // The request id is sent as typed and may be empty.
                                String requestId = searchID.getText().toString();
                                String fDate = fromDatePicker_new.getText().toString().equalsIgnoreCase("YYYY-MM-DD")?currentDate : fromDatePicker_new.getText().toString();
                                String tDate = toDatePicker_new.getText().toString().equalsIgnoreCase("YYYY-MM-DD")?currentDate: toDatePicker_new.getText().toString();

                                APIInterface api = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
                                Call<ReportStockTransferModel> call = api.getReportStockTransfer(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id, requestId, fDate, tDate  );

                                call.enqueue(new Callback<ReportStockTransferModel>() {
                                    @Override
                                    public void onResponse(Call<ReportStockTransferModel> call, Response<ReportStockTransferModel> response) {
                                        // On an HTTP success both dialogs close before the status
                                        // is checked. On an HTTP error only the progress dialog
                                        // closes, so the form stays open with its entries for
                                        // another try.
                                        if (response.isSuccessful()) {
                                            progressDialog.dismiss();
                                            dialog.dismiss();
                                            // Any status other than "success", compared ignoring
                                            // case, is reported as no data and leaves the current
                                            // list on screen.
                                            if (response.body().getStatus().equalsIgnoreCase("success")) {

                                                // Arrays.asList wraps the returned array, and
                                                // copying it into a new ArrayList gives the adapter
                                                // its own resizable list.
                                                data = new ArrayList<>(Arrays.asList(response.body().getReport()));
                                                if (data != null) {
                                                    adapter = new ReportStockTransferAdapter(data, ReportStockTransferActivity.this);
                                                    recyclerView.setAdapter(adapter);
                                                }

                                            } else {
                                                Toast.makeText(ReportStockTransferActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            progressDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ReportStockTransferModel> call, Throwable t) {
                                        // A transport failure closes both dialogs, so the form's
                                        // entries are lost.
                                        dialog.dismiss();
                                        progressDialog.dismiss();
                                        Toast.makeText(ReportStockTransferActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        }
                    });


                    dialog.show();
                } else {
                    Toast.makeText(ReportStockTransferActivity.this, "Check Your Network Connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs last because loadJSON sends mUserName, mToken and the other credentials at once, so
        // the shared preference values must already be loaded.
        initViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() is called after the default back handling.
        finish();
    }

    /**
     * Binds the RecyclerView and gives it a vertical LinearLayoutManager before any response can
     * set an adapter, then starts the initial load.
     */
    private void initViews(){
        recyclerView = (RecyclerView)findViewById(R.id.card_recycler_view);
        // Declares that item changes do not change the RecyclerView's own size, which lets it skip
        // some layout passes.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        loadJSON();
    }

    /**
     * Requests the report for the current day with an empty request id and shows the result. It
     * also attaches the live filter to the search box whether or not the network check passed.
     */
    private void loadJSON(){

        if (isNetworkAvailable()) {
            final ProgressDialog progressDialog = new ProgressDialog(ReportStockTransferActivity.this,
                    R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            // The two-argument getDrawable overload used here needs API 21, so older devices keep
            // the default indeterminate drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialog, null));
            }
            progressDialog.setMessage("Processing...");
            progressDialog.show();
            Date dateNow = new Date();
            // The pattern matches the yyyy-MM-dd text the pickers produce. The same string is sent
            // as both bounds, so the range covers today only.
            String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(dateNow);
            APIInterface api = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
            Call<ReportStockTransferModel> call = api.getReportStockTransfer(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id, "", currentDate, currentDate);

            call.enqueue(new Callback<ReportStockTransferModel>() {
                @Override
                public void onResponse(Call<ReportStockTransferModel> call, Response<ReportStockTransferModel> response) {
                    if (response.isSuccessful()) {
                        // Here the progress dialog is dismissed in every branch, including HTTP
                        // errors, so it never stays on screen after a response.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            progressDialog.dismiss();
                            data = new ArrayList<>(Arrays.asList(response.body().getReport()));
                            adapter = new ReportStockTransferAdapter(data, ReportStockTransferActivity.this);
                            recyclerView.setAdapter(adapter);
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(ReportStockTransferActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ReportStockTransferModel> call, Throwable t) {

                    // Uses a long toast, unlike the other paths, and dismisses the progress dialog
                    // after showing it.
                    Toast.makeText(ReportStockTransferActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });
        } else {
            Toast.makeText(this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();

        }

        // Filters the list on every edit of the search box, using the adapter that is current at
        // the time of the edit.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Exceptions from filtering are caught and printed. This includes an edit made
                // before any response has set the adapter, which then leaves the list unchanged.
                try {
                    String text = search.getText().toString();
                    adapter.filter(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    public void onClick(View v){

        // The checks are separate ifs rather than else-ifs. Because each compares against a
        // different view, at most one branch runs per click.
        if( v == fromDatePicker){
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(ReportStockTransferActivity.this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            fromDateView.setText(String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                            // Stores the picked date for the test button. The main-screen views
                            // are checked for emptiness rather than for a placeholder.
                            fromDate = fromDateView.getText().toString().toLowerCase(Locale.getDefault());
                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();

        }

        if( v == toDatePicker){
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(ReportStockTransferActivity.this,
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

        if(v == test){
            // An empty from or to view blocks the request before connectivity is checked. With a
            // date picked, fromDate and toDate hold the most recent pick from either this screen
            // or the popup.
            if (fromDateView.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please Select From Date", Toast.LENGTH_SHORT).show();
            } else if (toDateView.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please Select To Date", Toast.LENGTH_SHORT).show();
            } else if (!isNetworkAvailable()) {
                Toast.makeText(this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
            }
            else {

                APIInterface api = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
                // An empty request id asks for every transfer in the range. This path shows no
                // progress dialog.
                Call<ReportStockTransferModel> call = api.getReportStockTransfer(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id, "", fromDate, toDate);

                call.enqueue(new Callback<ReportStockTransferModel>() {
                    @Override
                    public void onResponse(Call<ReportStockTransferModel> call, Response<ReportStockTransferModel> response) {
                        // An HTTP error response is ignored silently here, with no toast and the
                        // list unchanged.
                        if (response.isSuccessful()) {
                            if (response.body().getStatus().equalsIgnoreCase("success")) {

                                data = new ArrayList<>(Arrays.asList(response.body().getReport()));
                                adapter = new ReportStockTransferAdapter(data, ReportStockTransferActivity.this);
                                recyclerView.setAdapter(adapter);
                            } else {
                                Toast.makeText(ReportStockTransferActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ReportStockTransferModel> call, Throwable t) {

                        Toast.makeText(ReportStockTransferActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        // Filters the current adapter by the typed client id. Empty input shows a toast, and when
        // no report has loaded yet the click has no effect.
        if(v == clientId_search_btn){
            clientIdSearch = search.getText().toString();

            if (clientIdSearch.isEmpty()) {
                Toast.makeText(this, "Please Enter ClientID", Toast.LENGTH_SHORT).show();
            }  else if (adapter != null) {
                adapter.filter(clientIdSearch);
            }
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     * getActiveNetworkInfo returns null when there is no active network, and that gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
