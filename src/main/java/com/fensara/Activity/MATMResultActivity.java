/*
 * Displays the result of a transaction whose ten fields arrive as string extras on the launching
 * intent. Each field is written once, in onCreate, into its own TextView, and there are no network
 * calls. The only interaction is a back arrow that finishes the screen.
 */
package com.fensara.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensara.R;

public class MATMResultActivity extends AppCompatActivity
{
    /**
     * One TextView per displayed result field, all bound in onCreate before any text is set.
     */
    private TextView tv_status,tv_message,tv_transAmount,tv_BalAmount,tv_bankRRN,
            tv_txnID,tv_transactionType,tv_cardNumber,tv_cardType,tv_BankName;
    private String mStatus,mMessage,mTransAmount,mBalAmount,mBankRRN,mDatetime,
            mTransType,mCardNumber,mBankName,mCardType;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matm_result);

        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_transAmount = (TextView) findViewById(R.id.tv_transAmount);
        tv_BalAmount = (TextView) findViewById(R.id.tv_BalAmount);
        tv_bankRRN = (TextView) findViewById(R.id.tv_bankRRN);
        tv_txnID = (TextView) findViewById(R.id.tv_txnID);
        tv_transactionType = (TextView) findViewById(R.id.tv_transactionType);
        tv_cardNumber = (TextView) findViewById(R.id.tv_cardNumber);
        tv_cardType = (TextView) findViewById(R.id.tv_cardType);
        tv_BankName = (TextView) findViewById(R.id.tv_BankName);

        Button balanceView=findViewById(R.id.balanceView);
        // The balance button stays in the layout but is hidden. Its text is still set from the
        // static MainActivity.mMainBal as read at creation time.
        balanceView.setVisibility(View.INVISIBLE);
        balanceView.setText("Bal "+ MainActivity.mMainBal);

        ImageView imageViewback = findViewById(R.id.back_arrow);
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getStringExtra returns null for an absent key, so a missing extra is shown as ":  null"
        // after concatenation.
        mStatus = getIntent().getStringExtra("STATUS");
        mMessage = getIntent().getStringExtra("MESSAGE");
        mTransAmount = getIntent().getStringExtra("TRANSAMOUNT");
        mBalAmount = getIntent().getStringExtra("BALANCEAMOUNT");
        mBankRRN = getIntent().getStringExtra("BANKRRN");
        mDatetime = getIntent().getStringExtra("DATETIME");
        mTransType = getIntent().getStringExtra("TRANSTYPE");
        mCardNumber = getIntent().getStringExtra("CARDNUMBER");
        mBankName = getIntent().getStringExtra("BANKNAME");
        mCardType = getIntent().getStringExtra("CARDTYPE");

        // Each value gets a colon and two spaces in front, leaving the field names to the labels
        // in the layout.
        tv_status.setText(":  "+mStatus);
        tv_message.setText(":  "+mMessage);
        tv_transAmount.setText(":  "+mTransAmount);
        tv_BalAmount.setText(":  "+mBalAmount);
        tv_bankRRN.setText(":  "+mBankRRN);
        // The txn ID row is filled from the DATETIME extra.
        tv_txnID.setText(":  "+mDatetime);
        tv_transactionType.setText(":  "+mTransType);
        tv_cardNumber.setText(":  "+mCardNumber);
        tv_BankName.setText(":  "+mBankName);
        tv_cardType.setText(":  "+mCardType);


    }
}
