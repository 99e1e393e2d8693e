/*
 * Reuses the retailer dashboard, including its saved login, balance refresh and button building,
 * and replaces the buttons with a shorter set. It adds a list of the distributor's users under the
 * buttons. The list is fetched again on every resume and rebuilt from scratch. Each user row
 * offers Transfer and Collect buttons that open the matching screen with that user's details as
 * extras.
 */
package com.fensara.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensara.APIInterface;
import com.fensara.Models.ViewUserModel;
import com.fensara.R;
import com.fensara.RetrofitInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The dashboard of the other user types (distributors): the same balance, their own tiles and their
 * users, each with Transfer (AmountTransferActivity) and Collect (PaymentCollection).
 */
public class MainActivityDistributor extends MainActivity {

    /**
     * Bound in onCreate after the users layout is inflated; loadUsers fills it.
     */
    LinearLayout ll_users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate binds the saved login and ll_tiles and already calls the
        // overriding addTiles below.
        super.onCreate(savedInstanceState);
        // Inflated into ll_tiles after the buttons, so the users section appears at the end of the
        // same list.
        getLayoutInflater().inflate(R.layout.distributor_users, ll_tiles);
        ll_users = findViewById(R.id.ll_users);
    }

    @Override
    protected void addTiles() {
        addTile("Reports", ReportActivity.class);
        addTile("Amount transfer", AmountTransferActivity.class);
        addTile("Payment request", PaymentRequest.class);
        addTile("Update app", PlaystoreViewActivity.class);
    }

    /**
     * The parent's onResume runs first and refreshes the balance; then the user list is fetched.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadUsers();
    }

    /**
     * On "Success" the user list is cleared and rebuilt one row per user; a successful reply with
     * another status shows the server's message.
     */
    private void loadUsers() {
        APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
        Call<ViewUserModel> call = apiInterface.ViewUserDetails(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id);
        call.enqueue(new Callback<ViewUserModel>() {
            @Override
            public void onResponse(Call<ViewUserModel> call, Response<ViewUserModel> response) {
                if (response.isSuccessful() && response.body().getStatus().equalsIgnoreCase("Success")) {
                    // Clearing first keeps repeated resumes from stacking duplicate rows.
                    ll_users.removeAllViews();
                    for (ViewUserModel.User user : response.body().getUsers()) {
                        addUser(user);
                    }
                } else if (response.isSuccessful()) {
                    Toast.makeText(MainActivityDistributor.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ViewUserModel> call, Throwable t) {
                Toast.makeText(MainActivityDistributor.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Inflates one row without attaching it (false), fills the name, mobile, balance and credit,
     * wires both buttons, then appends the row.
     */
    private void addUser(final ViewUserModel.User user) {
        View row = getLayoutInflater().inflate(R.layout.user_row, ll_users, false);
        final TextView mobile = row.findViewById(R.id.tv_userMobile);
        mobile.setText("Mobile :" + user.getMobile());
        ((TextView) row.findViewById(R.id.tv_userName)).setText(user.getName());
        ((TextView) row.findViewById(R.id.tv_userBalance)).setText("Bal " + user.getBalance());
        ((TextView) row.findViewById(R.id.tv_userCredit)).setText("Credit " + user.getCredit());
        // Transfer passes the row's mobile text and the user's name; Collect below also passes the
        // user's credit.
        row.findViewById(R.id.btn_transfer).setOnClickListener(view -> startActivity(new Intent(this, AmountTransferActivity.class)
                .putExtra("MobileNum", mobile.getText().toString())
                .putExtra("CreditHolderName", user.getName())));
        row.findViewById(R.id.btn_collect).setOnClickListener(view -> startActivity(new Intent(this, PaymentCollection.class)
                .putExtra("MobileNum", mobile.getText().toString())
                .putExtra("CreditAmt", user.getCredit())
                .putExtra("CreditHolderName", user.getName())));
        ll_users.addView(row);
    }
}
