package com.fensara.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensara.Activity.AEPSActivity2;
import com.fensara.Models.AEPS2BankList;
import com.fensara.R;

import java.util.ArrayList;
import java.util.Locale;

/** The banks of AEPSActivity2's bank dialog; a tap picks the bank (its IIN is the bank id) and closes the dialog. */
public class AEPS2BankAdapter extends RecyclerView.Adapter<AEPS2BankAdapter.ViewHolder> {

    private ArrayList<AEPS2BankList.Banklist.Datum> bankList;
    private ArrayList<AEPS2BankList.Banklist.Datum> allBanks;
    private Context context;

    public AEPS2BankAdapter(ArrayList<AEPS2BankList.Banklist.Datum> bankList, Context context) {
        this.bankList = bankList;
        this.allBanks = new ArrayList<>(bankList);
        this.context = context;
    }

    public void filter(String text) {
        bankList.clear();
        for (AEPS2BankList.Banklist.Datum bank : allBanks) {
            if (bank.getBankName().toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))) {
                bankList.add(bank);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.aeps_bank_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AEPS2BankList.Banklist.Datum bank = bankList.get(position);
        holder.tv_bankName.setText(bank.getBankName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AEPSActivity2.mAepsSelectedBankID = bank.getIinno();
                AEPSActivity2.mAepsSelectedBank = bank.getBankName();
                AEPSActivity2.tv_selectBank.setText(bank.getBankName());
                AEPSActivity2.dialog.dismiss();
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
