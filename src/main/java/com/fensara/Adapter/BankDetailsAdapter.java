/*
 * Shows a list of saved bank accounts in a RecyclerView, with one bank_account_row for each
 * BankAccountDetailsModel.Report. The adapter keeps the list it is given, not a copy, so the
 * caller must call a notify method on this adapter after changing that list. Rows only display
 * data, and nothing here handles taps.
 */
package com.fensara.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensara.Models.BankAccountDetailsModel;
import com.fensara.R;

import java.util.ArrayList;

public class BankDetailsAdapter extends RecyclerView.Adapter<BankDetailsAdapter.ViewHolder> {

    private ArrayList<BankAccountDetailsModel.Report> bankList;

    public BankDetailsAdapter(ArrayList<BankAccountDetailsModel.Report> bankList) {
        this.bankList = bankList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_account_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bank name is shown bare, and each of the other three fields gets a label, for
        // example "A/C No : " followed by the account number.
        BankAccountDetailsModel.Report report = bankList.get(position);
        holder.tv_bank.setText(report.getBank());
        holder.tv_name.setText("Name : " + report.getName());
        holder.tv_accno.setText("A/C No : " + report.getAccno());
        holder.tv_ifsc.setText("IFSC : " + report.getIfsc());
    }

    @Override
    public int getItemCount() {
        return bankList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_bank, tv_name, tv_accno, tv_ifsc;

        public ViewHolder(View view) {
            super(view);
            tv_bank = view.findViewById(R.id.tv_bank);
            tv_name = view.findViewById(R.id.tv_name);
            tv_accno = view.findViewById(R.id.tv_accno);
            tv_ifsc = view.findViewById(R.id.tv_ifsc);
        }
    }
}
