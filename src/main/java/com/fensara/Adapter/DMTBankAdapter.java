/*
 * Lists the banks a beneficiary can be added with. Tapping one stores its name, id, IFSC and penny
 * value in DMTAddBenificiaryActivity's static fields, then opens a new DMTAddBenificiaryActivity
 * and closes the current screen. The values travel in those static fields, not in Intent extras,
 * and they are written before startActivity so they are set when that screen starts.
 */
package com.fensara.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensara.Activity.DMTAddBenificiaryActivity;
import com.fensara.Activity.LoginActivity;
import com.fensara.Models.DMTBankList;
import com.fensara.R;

import java.util.ArrayList;

/** The banks of DMTBankListActivity; a pick goes back to a new DMTAddBenificiaryActivity with the bank chosen. */
public class DMTBankAdapter extends RecyclerView.Adapter<DMTBankAdapter.ViewHolder> {

    private ArrayList<DMTBankList.Datum> bankList;
    private Activity activity;

    public DMTBankAdapter(ArrayList<DMTBankList.Datum> bankList, Activity activity) {
        this.bankList = bankList;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.dmt_bank_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DMTBankList.Datum bank = bankList.get(position);
        holder.tv_bankName.setText(bank.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DMTAddBenificiaryActivity.mDMTSelectedBank = bank.getName();
                DMTAddBenificiaryActivity.mDMTSelectedBankID = bank.getId();
                DMTAddBenificiaryActivity.mBankIFSC = bank.getIfsc();
                DMTAddBenificiaryActivity.mDMTPenny = bank.getPenny();
                // Each pick resets the verified flag to "0", whatever it held before.
                DMTAddBenificiaryActivity.isVerifiedAcc = "0";
                // Saves whatever account number the static field holds at this moment under
                // "dmtaccountnumberKey". commit writes synchronously and returns only after the
                // write.
                LoginActivity.sharedpreferences.edit().putString("dmtaccountnumberKey", DMTAddBenificiaryActivity.mAccountNumber).commit();
                activity.startActivity(new Intent(activity, DMTAddBenificiaryActivity.class));
                // finish removes this list screen, so Back from the new screen does not return to
                // it.
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return bankList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_bankName;

        public ViewHolder(View view) {
            super(view);
            tv_bankName = view.findViewById(R.id.tv_bankName);
        }
    }
}
