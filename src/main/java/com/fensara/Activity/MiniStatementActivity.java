/*
 * Shows the receipt of an AEPS transaction. The transaction details come from values stored in
 * "mypref", and for a mini statement the rows come from whichever AEPS screen left its list in a
 * static field. That static list is taken and then cleared in both source screens. The stored type
 * code chooses the title, whether the withdrawn amount is shown, and whether statement rows are
 * drawn.
 */
package com.fensara.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensara.R;

import java.util.ArrayList;

/** The receipt of an AEPS transaction (AEPSDEMO, AEPSActivity2): what they stored in "mypref" and, for a mini statement, its rows. */
public class MiniStatementActivity extends AppCompatActivity {

    /**
     * Static, so the rows taken here survive a re-creation of this screen after both source lists
     * have been set to null.
     */
    private static ArrayList<AEPSResponseModel.Statement> rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mini_statement);
        ((Button) findViewById(R.id.balanceView)).setVisibility(View.INVISIBLE);
        ((ImageView) findViewById(R.id.back_arrow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The screen that ran a mini statement stored its rows just before opening this one: take them,
        // so that older rows of the other AEPS screen never show.
        if (AEPSActivity2.mAEPSModelList != null || AEPSDEMO.mAEPSModelList != null) {
            // AEPSActivity2's list wins only when it is non-null and non-empty; for example, if it
            // is empty and AEPSDEMO holds five rows, those five rows are used.
            rows = AEPSActivity2.mAEPSModelList != null && !AEPSActivity2.mAEPSModelList.isEmpty()
                    ? AEPSActivity2.mAEPSModelList : AEPSDEMO.mAEPSModelList;
            // Both lists are set to null, so only the next run that stores a list can replace
            // these rows.
            AEPSActivity2.mAEPSModelList = null;
            AEPSDEMO.mAEPSModelList = null;
        }
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", MODE_PRIVATE);
        SharedPreferences prefs = LoginActivity.sharedpreferences;
        // "WD" gives Cash Withdrawal, "MS" gives Mini Statement, and any other value, including a
        // missing key (""), gives Balance Enquiry.
        String type = prefs.getString("aepstxntype", "");
        ((TextView) findViewById(R.id.tv_txnType)).setText(type.equals("WD") ? "Cash Withdrawal"
                : type.equals("MS") ? "Mini Statement" : "Balance Enquiry");
        ((TextView) findViewById(R.id.tv_message)).setText(prefs.getString("aepsmsg", ""));
        ((TextView) findViewById(R.id.tv_mobile)).setText("Mobile: " + prefs.getString("aepsmobile", ""));
        ((TextView) findViewById(R.id.tv_txnId)).setText("Txn ID: " + prefs.getString("aepstxnid", ""));
        ((TextView) findViewById(R.id.tv_dateTime)).setText("Date: " + prefs.getString("aepsdatetime", ""));
        ((TextView) findViewById(R.id.tv_balance)).setText("Account Balance: Rs. " + prefs.getString("aepsbalance", ""));
        TextView tv_wdAmount = findViewById(R.id.tv_wdAmount);
        tv_wdAmount.setText("Withdrawn: Rs. " + prefs.getString("aepswdamt", ""));
        // The withdrawn amount shows only for "WD" and is removed from the layout for every other
        // type.
        tv_wdAmount.setVisibility(type.equals("WD") ? View.VISIBLE : View.GONE);
        LinearLayout ll_statement = findViewById(R.id.ll_statement);
        // Rows are drawn only for a mini statement that has a list; other types leave ll_statement
        // empty.
        if (type.equals("MS") && rows != null) {
            for (AEPSResponseModel.Statement statement : rows) {
                // Inflated without attaching so addView below places it once, in list order.
                View row = getLayoutInflater().inflate(R.layout.statement_row, ll_statement, false);
                ((TextView) row.findViewById(R.id.tv_date)).setText(statement.getDate());
                ((TextView) row.findViewById(R.id.tv_narration)).setText(statement.getNarration());
                ((TextView) row.findViewById(R.id.tv_amount)).setText(statement.getTxnType() + " " + statement.getAmount());
                ll_statement.addView(row);
            }
        }
    }
}
