/*
 * Shows recharge report rows in a list, fetched from the server through
 * `APIInterface.getRechargeReport` with Retrofit. `onCreate` reads the stored credentials and
 * binds the views. On API 21+ it also runs `initViews`, which sets up the list and calls
 * `loadJSON` to fetch today's report. Three paths can query again, and each success replaces
 * `data` and `adapter`: swipe-to-refresh runs today's query again, a popup dialog takes an order
 * ID and a date range, and the on-screen picker icons plus the `test` button query a range. The
 * search box filters whichever adapter is current.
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
import android.view.ViewGroup;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fensara.APIInterface;
import com.fensara.Adapter.RechargeReportAdapter;
import com.fensara.Models.RechargeReportModel;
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
import retrofit2.Retrofit;

/**
 * Activity for one report screen; it is its own click handler for the two picker icons, the `test`
 * button and the client-ID search button.
 */
public class RechargeReportActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Rows from the most recent successful response, copied into a mutable list so the adapter can
     * hold and filter it.
     */
    private ArrayList<RechargeReportModel.Report> data;
    /**
     * Replaced with a new instance after every successful response; the search box's text watcher
     * always filters the instance held here at typing time.
     */
    private RechargeReportAdapter adapter;
    /**
     * The four credentials are filled from shared preferences in `onCreate` and sent with every
     * request. `fromDate` and `toDate` hold the last picked dates as "yyyy-MM-dd" text.
     */
    String mPwd, mUserID, mUserName, mToken,fromDate,toDate,clientIdSearch;
    EditText search_mobile;
    SwipeRefreshLayout reportRefresh;
    TextView fromDateView, toDateView ;
    Button mobile_search_btn, test;

    /**
     * Overwritten with today's date each time a picker opens, so every picker starts on today.
     * `mMonth` is zero-based, as `Calendar.MONTH` returns it.
     */
    private int mYear, mMonth, mDay;
    ImageView fromDatePicker,toDatePicker;
    Button searchTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_report);

        search_mobile = (EditText) findViewById(R.id.search_mobile);
        reportRefresh = (SwipeRefreshLayout) findViewById(R.id.reportRefresh);
        fromDateView = (TextView) findViewById(R.id.fromDateView);
        toDateView = (TextView) findViewById(R.id.toDateView);
        test = (Button) findViewById(R.id.test);
        mobile_search_btn = (Button) findViewById(R.id.clientId_search_btn);
        // The client-ID search button and `test` route to this activity's `onClick`. Only `test`
        // has a branch there.
        mobile_search_btn.setOnClickListener(this);
        test.setOnClickListener(this);
        fromDatePicker = (ImageView) findViewById(R.id.fromDatePicker);
        fromDatePicker.setOnClickListener(this);
        toDatePicker = (ImageView) findViewById(R.id.toDatePicker);
        toDatePicker.setOnClickListener(this);



        // Stores the "mypref" preferences in `LoginActivity`'s static field, then reads from that
        // field.
        LoginActivity.sharedpreferences = getSharedPreferences("mypref",
                Context.MODE_PRIVATE);

        // The credentials are read only when "nameKey" exists. Otherwise all four fields stay null
        // for every request.
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey","");
            mUserName = LoginActivity.sharedpreferences.getString("userKey","");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey","");

        }

        ((Button) findViewById(R.id.balanceView)).setText("Bal "+ MainActivity.mMainBal);


        ((ImageView) findViewById(R.id.back_arrow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Opens a dialog that searches by order ID and a required date range; its results replace
        // the list.
        searchTransaction = (Button) findViewById(R.id.searchTransaction);
        searchTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Connectivity is checked once, when the dialog opens, not again when its search
                // button is pressed.
                if(isNetworkAvailable()) {

                final Dialog dialog = new Dialog(RechargeReportActivity.this);
                dialog.setContentView(R.layout.stock_transfer_report);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // Copies the current window attributes first, so only width, height and gravity
                // change. The result is a full-width dialog centred on screen.
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(layoutParams);

                Button getSearchStatus = (Button) dialog.findViewById(R.id.getSearchStatus);
                final EditText searchID = (EditText) dialog.findViewById(R.id.searchID);

                final TextView fromDatePicker_new = (TextView) dialog.findViewById(R.id.fromDate);
                fromDatePicker_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The picker starts on today's date, taken fresh on each tap.
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);
                        DatePickerDialog datePickerDialog = new DatePickerDialog(RechargeReportActivity.this,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {

                                        // `monthOfYear` is zero-based, hence the +1. Picking month
                                        // index 2, day 5 gives "…-03-05". `Locale.US` keeps the
                                        // digits ASCII.
                                        fromDatePicker_new.setText(String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                                        // Lowercasing leaves digits and hyphens unchanged. The
                                        // dialog's own request reads the text view, not this
                                        // field.
                                        fromDate = fromDatePicker_new.getText().toString().toLowerCase(Locale.getDefault());

                                    }
                                }, mYear, mMonth, mDay);
                        datePickerDialog.show();


                    }
                });

                final TextView toDatePicker_new = (TextView) dialog.findViewById(R.id.toDate);
                toDatePicker_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog datePickerDialog = new DatePickerDialog(RechargeReportActivity.this,
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {

                                        // Same formatting as the "from" picker: month index 11,
                                        // day 1 becomes "…-12-01".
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

                        // A field whose text still equals "YYYY-MM-DD" (any case) counts as not
                        // chosen, and the request is not sent.
                        if (fromDatePicker_new.getText().toString().equalsIgnoreCase("YYYY-MM-DD")) {
                            Toast.makeText(RechargeReportActivity.this, "Please Choose From Date", Toast.LENGTH_SHORT).show();
                        } else if (toDatePicker_new.getText().toString().equalsIgnoreCase("YYYY-MM-DD")) {
                            Toast.makeText(RechargeReportActivity.this, "Please Choose To Date", Toast.LENGTH_SHORT).show();
                        } else {

                            // Today's date in the device's default time zone, formatted to match
                            // the picker text.
                            Date dateNow = new Date();
                            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
                            String date = formatDate.format(dateNow);

                            // The order ID is sent as typed; an empty box sends an empty string.
                            String OrderID = searchID.getText().toString();
                            String from = "";
                            if (fromDatePicker_new.getText().toString().equalsIgnoreCase("YYYY-MM-DD")) {
                                from = date;
                            } else {
                                from = fromDatePicker_new.getText().toString();
                            }
                            String to = "";
                            if (toDatePicker_new.getText().toString().equalsIgnoreCase("YYYY-MM-DD")) {
                                to = date;
                            } else {
                                to = toDatePicker_new.getText().toString();
                            }


                            RetrofitInstance retrofitInstance = new RetrofitInstance();
                            Retrofit retrofit = retrofitInstance.getRetrofitInstance();
                            // Argument order: user name, password, user ID, token, device ID,
                            // order ID, an empty string, start date, end date.
                            retrofit.create(APIInterface.class).getRechargeReport(mUserName, mPwd,mUserID, mToken,
                                    SplashActivity.android_id,OrderID,"",from,to
                                    ).enqueue(new Callback<RechargeReportModel>() {
                                @Override
                                public void onResponse(Call<RechargeReportModel> call, Response<RechargeReportModel> response) {
                                    // The dialog closes on any 2xx response, before the body's
                                    // status is checked.
                                    if (response.isSuccessful()) {

                                        dialog.dismiss();

                                        // The status text is compared case-insensitively. The body
                                        // is dereferenced without a null check.
                                        if (response.body().getStatusReport().equalsIgnoreCase("success")) {

                                            // Wraps the returned array in a new list. The new
                                            // adapter makes later search-box filtering apply to
                                            // these rows.
                                            data = new ArrayList<>(Arrays.asList(response.body().getReport()));

                                            adapter = new RechargeReportAdapter(data);
                                            recyclerView.setAdapter(adapter);
                                        } else {
                                            // On a non-"success" status the list keeps showing its
                                            // previous rows.
                                            Toast.makeText(RechargeReportActivity.this, "No Data", Toast.LENGTH_LONG).show();
                                            dialog.dismiss();
                                        }

                                    } else {
                                        // Non-2xx responses and transport failures both report
                                        // "Connection Error" and close the dialog.
                                        Toast.makeText(RechargeReportActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(Call<RechargeReportModel> call, Throwable t) {

                                    Toast.makeText(RechargeReportActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                                    dialog.dismiss();

                                }
                            });
                        }
                    }

                });
                // Shown only after all dialog listeners are attached.
                dialog.show();
            }else{
                    Toast.makeText(RechargeReportActivity.this, "Check Your Network Connection!", Toast.LENGTH_SHORT).show();
                }


            }
        });


        // Setting up the list and the first load happen only on API 21+. On older devices
        // `recyclerView` stays unassigned. `loadJSON` uses the theme-taking `getDrawable`
        // overload, which needs API 21.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

            initViews();
        }

        reportRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The swipe spinner stops at once; `loadJSON` shows its own progress dialog
                // instead.
                reportRefresh.setRefreshing(false);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    loadJSON();
                }

            }
        });


    }// end onCreate()

    /**
     * Needs to run before any response handler, since every handler calls `setAdapter` on
     * `recyclerView`.
     */
    private void initViews() {
        recyclerView = (RecyclerView)findViewById(R.id.report_recycler_view);
        // Tells the list its size does not depend on adapter contents, which lets it skip relayout
        // when items change.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        loadJSON();
    }

    /**
     * Fetches today's report: start and end date are both today, and order ID and the unnamed
     * parameter are empty. It also attaches the search box's filter watcher, even when offline.
     */
    private void loadJSON() {

        if(isNetworkAvailable()) {
            final ProgressDialog progressDialog = new ProgressDialog(RechargeReportActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the screen stays blocked until a response or failure dismisses
            // it.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialog, null));
            progressDialog.setMessage("Processing...");
            progressDialog.show();


            Date dateNow = new Date();
            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
            // The same "yyyy-MM-dd" shape as the picker output, so both queries send dates in one
            // format.
            String date = formatDate.format(dateNow);

            RetrofitInstance retrofitInstance = new RetrofitInstance();
            Retrofit retrofit = retrofitInstance.getRetrofitInstance();
            retrofit.create(APIInterface.class).getRechargeReport(mUserName, mPwd, mUserID, mToken,
                    SplashActivity.android_id, "", "", date, date).enqueue(new Callback<RechargeReportModel>() {
                @Override
                public void onResponse(Call<RechargeReportModel> call, Response<RechargeReportModel> response) {
                    if (response.isSuccessful()) {

                        // Dismissed on any 2xx response, whatever the body's status.
                        progressDialog.dismiss();

                        if (response.body().getStatusReport().equalsIgnoreCase("success")) {
                            data = new ArrayList<>(Arrays.asList(response.body().getReport()));

                            adapter = new RechargeReportAdapter(data);
                            recyclerView.setAdapter(adapter);
                        } else {
                            Toast.makeText(RechargeReportActivity.this, "No Data", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }

                    } else {
                        // Non-2xx responses are shown the same way as network failures.
                        Toast.makeText(RechargeReportActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<RechargeReportModel> call, Throwable t) {

                    Toast.makeText(RechargeReportActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();

                }
            });

        }else{
            // Offline: no request and no progress dialog. Execution still falls through to attach
            // the search watcher below.
            Toast.makeText(RechargeReportActivity.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
        }

        // Each call to this method adds a watcher to the same field; every attached watcher runs
        // on each keystroke.
        search_mobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // filter with the text as it is after the change
                try {
                    // Reads the field's whole current text rather than `s`, lowercased with the
                    // default locale before filtering.
                    String text = search_mobile.getText().toString().toLowerCase(Locale.getDefault());
                    // `adapter` is null until a load succeeds; the resulting NullPointerException
                    // is caught below, so typing then does nothing.
                    adapter.filter(text);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

    }


    /**
     * Dispatches by comparing the clicked view's identity with the fields. A view matching none of
     * them, such as the client-ID search button, does nothing.
     */
    @Override
    public void onClick(View v) {

        // Fills the on-screen "from" field and `fromDate`, which the `test` query sends.
        if (v == fromDatePicker){
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(RechargeReportActivity.this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            // Same format as the dialog pickers: month index 0, day 9 gives
                            // "…-01-09".
                            fromDateView.setText(String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                            fromDate = fromDateView.getText().toString().toLowerCase(Locale.getDefault());

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }

        // Counterpart for the "to" field and `toDate`.
        if (v == toDatePicker){
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(RechargeReportActivity.this,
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
        // Queries the range picked with the on-screen icons.
        if(v == test){
            // Checks the visible text for emptiness, but the request below sends the `fromDate`
            // and `toDate` fields.
            if(fromDateView.getText().toString().isEmpty()){
                Toast.makeText(this, "Please Select From Date", Toast.LENGTH_SHORT).show();
            }else if(toDateView.getText().toString().isEmpty()){
                Toast.makeText(this, "Please Select To Date", Toast.LENGTH_SHORT).show();

            }else {
                // No progress dialog is shown for this query.
                if (isNetworkAvailable()){
                    final RetrofitInstance retrofitInstance = new RetrofitInstance();
                    Retrofit retrofit = retrofitInstance.getRetrofitInstance();

                    retrofit.create(APIInterface.class).getRechargeReport(mUserName, mPwd, mUserID, mToken,
                            SplashActivity.android_id, "", "", fromDate, toDate).enqueue(new Callback<RechargeReportModel>() {
                        @Override
                        public void onResponse(Call<RechargeReportModel> call, Response<RechargeReportModel> response) {
                            if (response.isSuccessful()) {

                                if (response.body().getStatusReport().equalsIgnoreCase("success")) {
                                    // The search box is shown only after a successful range query.
                                    search_mobile.setVisibility(View.VISIBLE);
                                    data = new ArrayList<>(Arrays.asList(response.body().getReport()));

                                    if (data != null) {
                                        adapter = new RechargeReportAdapter(data);
                                        recyclerView.setAdapter(adapter);
                                    }

                                } else {

                                    // On a non-"success" status the old rows stay. The existing
                                    // adapter is refreshed and the search box is hidden.
                                    if (adapter != null) adapter.notifyDataSetChanged();
                                    search_mobile.setVisibility(View.GONE);
                                    Toast.makeText(RechargeReportActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<RechargeReportModel> call, Throwable t) {
                            // Unlike the other queries, there is no dialog to dismiss here.
                            Toast.makeText(RechargeReportActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                        }
                    });
                }else{
                    Toast.makeText(RechargeReportActivity.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();

                }



            }
        }


    }

    /**
     * True only when an active network exists and reports itself connected. With no active
     * network, `getActiveNetworkInfo` returns null, which yields false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // `isConnected` rejects a network that is present but still connecting or disconnected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
