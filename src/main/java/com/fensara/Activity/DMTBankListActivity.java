/*
 * Lists the banks in DMTAddBenificiaryActivity.dmtbankList in a vertical RecyclerView. The new
 * adapter is stored back into the static DMTAddBenificiaryActivity.dmtBankAdapter, so both screens
 * share it.
 */
package com.fensara.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensara.Adapter.DMTBankAdapter;
import com.fensara.R;

/** The banks DMTAddBenificiaryActivity loaded into dmtbankList; a pick (or back) opens DMTAddBenificiaryActivity again. */
public class DMTBankListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmt_bank_list);
        ((Button) findViewById(R.id.balanceView)).setText("Bal " + MainActivity.mMainBal);
        ((ImageView) findViewById(R.id.back_arrow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow goes through onBackPressed, so both exits reopen
                // DMTAddBenificiaryActivity the same way.
                onBackPressed();
            }
        });
        RecyclerView rv_bankList = findViewById(R.id.rv_bankList);
        rv_bankList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The list is passed as it stands, so it must be filled before this screen opens.
        DMTAddBenificiaryActivity.dmtBankAdapter = new DMTBankAdapter(DMTAddBenificiaryActivity.dmtbankList, this);
        rv_bankList.setAdapter(DMTAddBenificiaryActivity.dmtBankAdapter);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; a new DMTAddBenificiaryActivity is started and this
        // screen is finished instead.
        startActivity(new Intent(this, DMTAddBenificiaryActivity.class));
        finish();
    }
}
