/*
 * Shows the outcome of a transfer using the static result list that TransferMoneyActivity stores
 * on success, with recipient details from DMTUserAccountsDetailAdapter's static fields. A non-null
 * list shows success and fills the RecyclerView, while null shows a failed state. The result's
 * order id is passed with this screen's date and time to a receipt view. Closing and going back
 * both return to MoneyTransferDMTActivity.
 */
package com.fensara.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensara.Adapter.DMTUserAccountsDetailAdapter;
import com.fensara.Adapter.TransferAdapter;
import com.fensara.R;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TransferSuccessActivity extends AppCompatActivity {
    TextView tv_reqID, tv_BankName, tv_AccNo,tv_phoneNum,tv_CusName,tv_Date,tv_time;
    TextView success_view;
    ImageView imv_close,imv_print;
    /**
     * Order id handed to the receipt screen; it stays null when the result list is null or empty.
     */
    private String mReqID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_success);
        // initializing views with view_id´s
        tv_reqID=findViewById(R.id.tv_reqID);
        tv_BankName=findViewById(R.id.tv_BankName);
        tv_AccNo=findViewById(R.id.tv_AccNo);
        imv_close=findViewById(R.id.imv_close);
        tv_phoneNum=findViewById(R.id.tv_phoneNum);
        tv_CusName=findViewById(R.id.tv_CusName);
        imv_print=findViewById(R.id.imv_print);
        tv_Date=findViewById(R.id.tv_Date);
        tv_time=findViewById(R.id.tv_time);
        // Date and time are taken once when the screen opens, so the receipt shows when this
        // screen appeared, not when the print icon is tapped.
        final String currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        final String currentTime = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date());
        tv_time.setText(currentTime);
        tv_Date.setText(currentDate);
        imv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TransferSuccessActivity.this,DMTReceiptWebview.class);
                intent.putExtra("REQID",mReqID);
                intent.putExtra("DATE",currentDate);
                intent.putExtra("TIME",currentTime);
                startActivity(intent);
            }
        });
        TextView tv_success=findViewById(R.id.tv_success);
        TextView tv_success_liveID=findViewById(R.id.tv_success_liveID);
        ImageView success_icon=findViewById(R.id.success_icon);
        // The live-id line is hidden in both the success and the failure state.
        tv_success_liveID.setVisibility(View.GONE);
        success_view=findViewById(R.id.success_view);
        RecyclerView recyclerview_transfer=findViewById(R.id.recyclerview_transfer);
        recyclerview_transfer.setHasFixedSize(true);
        recyclerview_transfer.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        Glide.with(TransferSuccessActivity.this).load(R.drawable.greentick).into(success_icon);
        success_view.setText("Success");
        success_view.setBackgroundColor(TransferSuccessActivity.this.getResources().getColor(R.color.green));
        if (TransferMoneyActivity.datumArrayList!=null){
            // The adapter is kept in TransferMoneyActivity's static field rather than here.
            TransferMoneyActivity.transferAdapter=new TransferAdapter(TransferMoneyActivity.datumArrayList,TransferSuccessActivity.this);
            recyclerview_transfer.setAdapter(TransferMoneyActivity.transferAdapter);

            // Each pass overwrites mReqID, so it ends as the last row's order id; with three rows,
            // the receipt uses the third row's id.
            for (int i = 0; i <TransferMoneyActivity.datumArrayList.size() ; i++) {
                mReqID=TransferMoneyActivity.datumArrayList.get(i).getOrderId();
            }
            tv_BankName.setText("BANK : "+DMTUserAccountsDetailAdapter.mBankName);
            tv_AccNo.setText("ACC NO : "+DMTUserAccountsDetailAdapter.accno);
            tv_phoneNum.setText("MOBILE : "+DMTUserAccountsDetailAdapter.mPhone);
            tv_CusName.setText("NAME : "+DMTUserAccountsDetailAdapter.mName);

        } else{
            // A null list means no successful reply was stored, so the screen switches to the
            // error icon and a red "Failed" banner and leaves the detail rows unfilled.
            tv_success_liveID.setVisibility(View.GONE);
            Glide.with(TransferSuccessActivity.this).load(R.drawable.error).into(success_icon);
            success_view.setText("Failed");
            success_view.setBackgroundColor(TransferSuccessActivity.this.getResources().getColor(R.color.red));
        }
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the DMT screen again and finishes this one, so the result screen is not
                // returned to.
                Intent intent= new Intent(TransferSuccessActivity.this,MoneyTransferDMTActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and the DMT screen is then started the same
        // way as from the close icon.
        super.onBackPressed();
        Intent intent=new Intent(TransferSuccessActivity.this,MoneyTransferDMTActivity.class);
        startActivity(intent);
        finish();

    }
}
