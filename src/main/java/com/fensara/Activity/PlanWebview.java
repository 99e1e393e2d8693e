/*
 * Fetches the plans for the number and operator type that PrepaidActivityNew left in its static
 * fields, and lists them through PrepaidAutoOfferAdapter. The request sends no saved login. While
 * it runs, a dialog the user cannot dismiss stays up. A successful answer fills the list; any
 * other answer shows the no-plans text, and a transport failure shows a toast.
 */
package com.fensara.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensara.APIInterface;
import com.fensara.Adapter.PrepaidAutoOfferAdapter;
import com.fensara.Models.PrepaidOfferModel;
import com.fensara.R;
import com.fensara.RetrofitInstance;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The plans of the number and operator that PrepaidActivityNew chose; a tap hands the plan's amount back. */
public class PlanWebview extends AppCompatActivity {

    /**
     * Given a vertical LinearLayoutManager before loading, so the adapter set later can draw its
     * rows.
     */
    RecyclerView recyclerView;
    /**
     * Stays hidden unless the reply fails or the server's status is not "Success".
     */
    TextView tv_noPlans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        ((Button) findViewById(R.id.balanceView)).setText("Bal " + MainActivity.mMainBal);
        ((ImageView) findViewById(R.id.back_arrow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_noPlans = findViewById(R.id.tv_noPlans);
        recyclerView = findViewById(R.id.plan_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadPlans();
    }

    private void loadPlans() {
        final ProgressDialog progressDialog = new ProgressDialog(PlanWebview.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Processing...");
        progressDialog.show();
        APIInterface apiInterface = new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
        // The number and operator type are read from PrepaidActivityNew at the moment of the call,
        // so they must already be set when this screen opens.
        Call<PrepaidOfferModel> call = apiInterface.getOffer(PrepaidActivityNew.mSelectedNum, PrepaidActivityNew.oprType);
        call.enqueue(new Callback<PrepaidOfferModel>() {
            @Override
            public void onResponse(Call<PrepaidOfferModel> call, Response<PrepaidOfferModel> response) {
                progressDialog.dismiss();
                // The body is read only after the HTTP check passes, because && stops at the first
                // false test.
                if (response.isSuccessful() && response.body().getStatus().equalsIgnoreCase("Success")) {
                    // The records array is copied into an ArrayList, the type the adapter takes,
                    // and the adapter also gets this Activity.
                    ArrayList<PrepaidOfferModel.Record> offerData = new ArrayList<>(Arrays.asList(response.body().getRecords()));
                    recyclerView.setAdapter(new PrepaidAutoOfferAdapter(offerData, PlanWebview.this));
                } else {
                    // Both a failed HTTP status and a non-success answer end here, with the same
                    // no-plans text and no toast.
                    tv_noPlans.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<PrepaidOfferModel> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(PlanWebview.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        });
    }
}
