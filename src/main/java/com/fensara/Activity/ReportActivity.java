/*
 * Report menu that opens a separate report screen for each tapped entry and shows the balance
 * stored in `MainActivity`'s static field. Five entries share one listener that switches on the
 * view ID; the AEPS and payment-request entries have their own listeners. The back arrow closes
 * the screen.
 */
package com.fensara.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensara.R;

/**
 * Menu screen; holds no report data itself.
 */
public class ReportActivity extends AppCompatActivity {

    /**
     * Text entries and layout rows are both clickable; the only difference is the view type in the
     * layout.
     */
    TextView btn_rechargeReport,btn_DMRReport,aepsReport;
    LinearLayout stockReceiveReport,matmReport,paymentReqReport,collectionReport;
    ImageView back_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        btn_rechargeReport = (TextView) findViewById(R.id.btn_rechargeReport);
        stockReceiveReport = (LinearLayout) findViewById(R.id.stockReceiveReport);
        back_arrow = (ImageView) findViewById(R.id.back_arrow);
        matmReport = (LinearLayout) findViewById(R.id.matmReport);
        collectionReport = (LinearLayout) findViewById(R.id.collectionReport);

        // These entries share `mReportListener`, which picks the target by view ID.
        btn_rechargeReport.setOnClickListener(mReportListener);
        stockReceiveReport.setOnClickListener(mReportListener);

        btn_DMRReport = (TextView) findViewById(R.id.btn_DMRReport);
        btn_DMRReport.setOnClickListener(mReportListener);
        matmReport.setOnClickListener(mReportListener);
        collectionReport.setOnClickListener(mReportListener);

        aepsReport =(TextView) findViewById(R.id.aepsReport);
        paymentReqReport =(LinearLayout) findViewById(R.id.paymentReqReport);
        // Opens the AEPS report screen; this entry is outside the shared switch.
        aepsReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ReportActivity.this, AEPSReportWebview.class);
                startActivity(intent);
            }
        });

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes this screen and returns to whatever started it.
                finish();
            }
        });
        ((Button) findViewById(R.id.balanceView)).setText("Bal "+ MainActivity.mMainBal);


        // Opens the payment-request report screen.
        paymentReqReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReportActivity.this, PaymentRequestReportWebview.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Maps each shared entry's view ID to its report activity. An ID missing from the switch opens
     * nothing.
     */
    private View.OnClickListener mReportListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent;
            // The `case` labels must be compile-time constant view IDs for this switch to compile.
            switch (view.getId()) {
                case R.id.btn_rechargeReport:
                    intent = new Intent(ReportActivity.this, RechargeReportActivity.class);
                    startActivity(intent);
                    break;


                // The "stock receive" row opens the stock transfer report screen.
                case R.id.stockReceiveReport:
                    intent = new Intent(ReportActivity.this, ReportStockTransferActivity.class);
                    startActivity(intent);
                    break;


                case R.id.btn_DMRReport:
                    intent = new Intent(ReportActivity.this,DMRReportActivity.class);
                    startActivity(intent);
                    break;

                case R.id.matmReport:
                    intent = new Intent(ReportActivity.this,MATMReportWebview.class);
                    startActivity(intent);
                    break;

                case R.id.collectionReport:
                    intent = new Intent(ReportActivity.this,CollectionReportWebview.class);
                    startActivity(intent);
                    break;
            }
        }
    };
}
