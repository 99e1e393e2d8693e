/*
 * Shows the sender's beneficiaries, and each row has its own amount box, NEFT/IMPS choice, delete
 * button and transfer button. Delete hands the row to the activity's deleteBenificiary. Transfer
 * checks the amount, copies the beneficiary, the sender number and the chosen mode into this
 * class's static fields, then starts TransferMoneyActivity. No Intent extras are sent; the values
 * sit in those statics and keep the last transfer tap's values until the next tap overwrites them.
 */
package com.fensara.Adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.fensara.Activity.DMTUserAccountDetails;
import com.fensara.Activity.MoneyTransferDMTActivity;
import com.fensara.Activity.TransferMoneyActivity;
import com.fensara.Models.DMTUserAccountsModel;
import com.fensara.R;

import java.util.ArrayList;

/** The sender's beneficiaries: a row takes the amount and the mode, and opens TransferMoneyActivity with them. */
public class DMTUserAccountsDetailAdapter extends RecyclerView.Adapter<DMTUserAccountsDetailAdapter.ViewHolder> {

    /**
     * These fields are static, so they outlive this adapter and every instance shares them. All of
     * them stay null until the first valid transfer tap.
     */
    public static String mName, mPhone, accno, mBankName, mIfsc, mTransferAmt, mTransferType, mbid;
    private ArrayList<DMTUserAccountsModel.Datum> accountList;
    private DMTUserAccountDetails activity;

    public DMTUserAccountsDetailAdapter(ArrayList<DMTUserAccountsModel.Datum> accountList, DMTUserAccountDetails activity) {
        this.accountList = accountList;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.dmt_account_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DMTUserAccountsModel.Datum account = accountList.get(position);
        holder.tv_benName.setText(account.getName());
        holder.tv_benAccNo.setText("A/C No : " + account.getAccno());
        holder.tv_benBank.setText(account.getBank());
        holder.tv_benIfsc.setText("IFSC : " + account.getIfsc());
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.deleteBenificiary(account);
            }
        });
        holder.btn_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The amount is read when Transfer is tapped, from the EditText in the same holder
                // as the button.
                String amount = holder.et_transferAmt.getText().toString();
                // matches needs the whole string to fit: 1 to 7 digits with no leading zero. So
                // "500" passes, while "0500", "" and "10000000" are refused, which caps the amount
                // at 9999999.
                if (!amount.matches("[1-9][0-9]{0,6}")) {
                    Toast.makeText(activity, "Please Enter Valid Amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                mName = account.getName();
                // The phone is the sender number from MoneyTransferDMTActivity, not a value from
                // the beneficiary row.
                mPhone = MoneyTransferDMTActivity.mCheckNum;
                accno = account.getAccno();
                mBankName = account.getBank();
                mIfsc = account.getIfsc();
                mbid = account.getBid();
                mTransferAmt = amount;
                // getCheckedRadioButtonId returns -1 when nothing is checked, so any state other
                // than rb_neft, including no choice at all, sends "IMPS".
                mTransferType = holder.rg_mode.getCheckedRadioButtonId() == R.id.rb_neft ? "NEFT" : "IMPS";
                activity.startActivity(new Intent(activity, TransferMoneyActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return accountList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_benName, tv_benAccNo, tv_benBank, tv_benIfsc;
        EditText et_transferAmt;
        RadioGroup rg_mode;
        View btn_delete, btn_transfer;

        public ViewHolder(View view) {
            super(view);
            tv_benName = view.findViewById(R.id.tv_benName);
            tv_benAccNo = view.findViewById(R.id.tv_benAccNo);
            tv_benBank = view.findViewById(R.id.tv_benBank);
            tv_benIfsc = view.findViewById(R.id.tv_benIfsc);
            et_transferAmt = view.findViewById(R.id.et_transferAmt);
            rg_mode = view.findViewById(R.id.rg_mode);
            btn_delete = view.findViewById(R.id.btn_delete);
            btn_transfer = view.findViewById(R.id.btn_transfer);
        }
    }
}
