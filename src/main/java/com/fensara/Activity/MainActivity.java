/*
 * Runs the retailer home screen: it loads the saved login from "mypref", builds one button per
 * service in a vertical list, and reloads the wallet balance each time the screen comes to the
 * front. The balance lands in a static field that other screens show in their headers. Most
 * buttons open a screen directly. The mATM button first asks the server whether this user is
 * onboarded, then either runs a balance enquiry and opens the result screen, or saves the
 * onboarding details and opens the onboarding screen. Subclasses change the buttons by overriding
 * addTiles.
 */
package com.fensara.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fensara.APIInterface;
import com.fensara.Models.GetBalanceModel;
import com.fensara.Models.MATMBalEnquiryModel;
import com.fensara.Models.MATMOnBoardPaySprintModel;
import com.fensara.R;
import com.fensara.RetrofitInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The retailer's dashboard (user type "7"): the wallet balance and one tile per screen. */
public class MainActivity extends AppCompatActivity {

    /**
     * Public and static so other screens can show the last loaded balance; it stays null until the
     * first successful balance call.
     */
    public static String mMainBal;
    /**
     * Read only when "nameKey" is stored; otherwise all four stay null and go to the server as
     * null.
     */
    String mUserID, mUserName, mPwd, mToken;
    Button balanceView;
    LinearLayout ll_tiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Shares one preferences handle through LoginActivity's static field, which other screens
        // also read and write.
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (LoginActivity.sharedpreferences.contains("nameKey")) {
            mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
            mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
            mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
            mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
        }
        balanceView = findViewById(R.id.balanceView);
        ((ImageView) findViewById(R.id.back_arrow)).setVisibility(View.GONE);
        ll_tiles = findViewById(R.id.ll_tiles);
        // ll_tiles must be bound before this call, because every addTile appends to it;
        // subclasses' overrides run here too.
        addTiles();
    }

    /**
     * Buttons appear top to bottom in call order; MainActivityDistributor overrides this to show
     * its own, shorter set.
     */
    protected void addTiles() {
        addTile("Prepaid", PrepaidActivityNew.class);
        addTile("Postpaid", PostpaidActivity.class);
        addTile("Electricity", ElectricityActivity.class);
        addTile("FASTag", FastagActivity.class);
        addTile("Gas", GasActivity.class);
        addTile("Landline", LandLineActivity.class);
        addTile("Broadband", BroadBandActivity.class);
        addTile("Cable TV", CableTvActivity.class);
        addTile("Water Bill", WaterBillActivity.class);
        addTile("DMT", MoneyTransferDMTActivity.class);
        addTile("DMR", MoneyTransferActivity.class);
        addTile("MPIN", CreatePinActivity.class);
        addTile("AEPS", AEPSDEMO.class);
        addTile("AEPS 2", AEPSActivity2.class);
        addTile("AEPS web", AEPSRedirectActivity.class);
        addTile("mATM", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkMATMOnBoard();
            }
        });
        addTile("Bank details", BankDetailsActivity.class);
        addTile("Payment request", PaymentRequest.class);
        addTile("Load money", LoadMoneyActivity.class);
        addTile("Reports", ReportActivity.class);
        addTile("Update app", PlaystoreViewActivity.class);
    }

    /**
     * Wraps a plain "open this screen" action in a listener, so each call adds one button that
     * starts the given Activity class.
     */
    protected Button addTile(String name, final Class<?> screen) {
        return addTile(name, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    /**
     * Creates the button in code rather than from a layout, attaches the action and appends it at
     * the end of ll_tiles.
     */
    protected Button addTile(String name, View.OnClickListener listener) {
        Button tile = new Button(this);
        tile.setText(name);
        tile.setOnClickListener(listener);
        ll_tiles.addView(tile);
        return tile;
    }

    /**
     * Runs on first show and every return to this screen, so a balance changed on another screen
     * is refreshed here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // With no active network it only shows a toast and makes no request; the shown balance
        // keeps its old text.
        if (isNetworkAvailable()) {
            loadBalance();
        } else {
            Toast.makeText(this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A balance call gives one of four results: "Success" stores and shows the balance; otherwise
     * a "LOGIN" next-step sends the user to log in and closes this screen; any other answer shows
     * the server's message; a non-2xx reply or a transport failure shows "Connection Error".
     */
    private void loadBalance() {
        APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
        Call<GetBalanceModel> call = apiInterface.getBalance(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id);
        call.enqueue(new Callback<GetBalanceModel>() {
            @Override
            public void onResponse(Call<GetBalanceModel> call, Response<GetBalanceModel> response) {
                if (response.isSuccessful()) {
                    GetBalanceModel getBalanceModel = response.body();
                    if (getBalanceModel.getStatus().equalsIgnoreCase("Success")) {
                        mMainBal = getBalanceModel.getBalance();
                        balanceView.setText("Bal " + mMainBal);
                    } else if ("LOGIN".equalsIgnoreCase(getBalanceModel.getNxt())) {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        // finish() removes the dashboard, so Back from the login screen does not
                        // come back to an expired session.
                        finish();
                    } else {
                        Toast.makeText(MainActivity.this, getBalanceModel.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GetBalanceModel> call, Throwable t) {
                Toast.makeText(MainActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        });
    }

    /** mATM: a user not yet onboarded goes through PaySprint's onboarding; an onboarded one gets a balance enquiry. */
    private void checkMATMOnBoard() {
        APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
        Call<MATMOnBoardPaySprintModel> call = apiInterface.doOnBoardPaySprintCheck(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id);
        call.enqueue(new Callback<MATMOnBoardPaySprintModel>() {
            @Override
            public void onResponse(Call<MATMOnBoardPaySprintModel> call, Response<MATMOnBoardPaySprintModel> response) {
                MATMOnBoardPaySprintModel model = response.body();
                // The body is read only when the reply is successful, because the conditional
                // picks the plain "Connection Error" text for a failed HTTP status.
                if (!response.isSuccessful() || !model.getStatus().equalsIgnoreCase("Success")) {
                    Toast.makeText(MainActivity.this, response.isSuccessful() ? model.getMessage() : "Connection Error", Toast.LENGTH_LONG).show();
                } else if ("1".equals(model.getOnboard())) {
                    // The terminal id from the onboarding check is passed on to the balance
                    // enquiry.
                    getMATMBalance(model.getTid());
                } else {
                    // Saves mobile, email and firm under the "matmpaysprint" keys so the
                    // onboarding screen can read them from "mypref".
                    SharedPreferences.Editor editor = LoginActivity.sharedpreferences.edit();
                    editor.putString("matmpaysprintmobile", model.getMobile());
                    editor.putString("matmpaysprintemail", model.getEmail());
                    editor.putString("matmpaysprintfirm", model.getFirm());
                    // commit() writes synchronously, so the values are saved before the next
                    // screen starts.
                    editor.commit();
                    startActivity(new Intent(MainActivity.this, MATMOnBoardPaySprintActivity.class));
                }
            }

            @Override
            public void onFailure(Call<MATMOnBoardPaySprintModel> call, Throwable t) {
                Toast.makeText(MainActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs a card balance enquiry for the given terminal id and passes every field of a successful
     * answer to MATMResultActivity as a string extra.
     */
    private void getMATMBalance(String tid) {
        APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
        // The reference is "MATM" plus the current time in milliseconds, so a call at millis
        // 123456 sends "MATM123456" and each call gets a new reference.
        Call<MATMBalEnquiryModel> call = apiInterface.getMATMBalEnquiry(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id, "MATM" + System.currentTimeMillis(), tid);
        call.enqueue(new Callback<MATMBalEnquiryModel>() {
            @Override
            public void onResponse(Call<MATMBalEnquiryModel> call, Response<MATMBalEnquiryModel> response) {
                MATMBalEnquiryModel model = response.body();
                if (!response.isSuccessful() || !model.getStatus().equalsIgnoreCase("Success")) {
                    // A failed HTTP status shows "Connection Error"; a successful reply that is
                    // not "Success" shows the server's message, and no result screen opens.
                    Toast.makeText(MainActivity.this, response.isSuccessful() ? model.getMessage() : "Connection Error", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(MainActivity.this, MATMResultActivity.class);
                // STATUS always holds a value equal to "Success" (ignoring case), because every
                // other status returned above.
                intent.putExtra("STATUS", model.getStatus());
                intent.putExtra("MESSAGE", model.getMessage());
                intent.putExtra("TRANSAMOUNT", model.getTransamount());
                intent.putExtra("BALANCEAMOUNT", model.getBalanceamount());
                intent.putExtra("BANKRRN", model.getBankrrn());
                intent.putExtra("DATETIME", model.getDatetime());
                intent.putExtra("TRANSTYPE", model.getTranstype());
                intent.putExtra("CARDNUMBER", model.getCardnumber());
                intent.putExtra("BANKNAME", model.getBankname());
                intent.putExtra("CARDTYPE", model.getCardtype());
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<MATMBalEnquiryModel> call, Throwable t) {
                Toast.makeText(MainActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Uses the active network only; no active network, or one that is not connected, counts as
     * offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
