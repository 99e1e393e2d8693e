package com.fensara.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensara.Activity.AEPSDEMO;
import com.fensara.Models.AEPSBankInstantPay;
import com.fensara.R;

import java.util.ArrayList;
import java.util.Locale;

/** The banks of AEPSDEMO's bank dialog; a tap picks the bank (its IIN is the bank id) and closes the dialog. */
public class AEPSBankAdapter extends RecyclerView.Adapter<AEPSBankAdapter.ViewHolder> {

    private ArrayList<AEPSBankInstantPay.Datum> bankList;
    private ArrayList<AEPSBankInstantPay.Datum> allBanks;
    private Context context;

    public AEPSBankAdapter(ArrayList<AEPSBankInstantPay.Datum> bankList, Context context) {
        this.bankList = bankList;
        this.allBanks = new ArrayList<>(bankList);
        this.context = context;
    }

    public void filter(String text) {
        bankList.clear();
        for (AEPSBankInstantPay.Datum bank : allBanks) {
            if (bank.getName().toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))) {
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
        final AEPSBankInstantPay.Datum bank = bankList.get(position);
        holder.tv_bankName.setText(bank.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AEPSDEMO.mAepsSelectedBankID = bank.getIin();
                AEPSDEMO.mAepsSelectedBank = bank.getName();
                AEPSDEMO.tv_selectBank.setText(bank.getName());
                AEPSDEMO.dialog.dismiss();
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
