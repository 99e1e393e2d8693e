package com.fensara.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensara.Models.UserAccountsModel;
import com.fensara.R;

import java.util.ArrayList;

public class UserAccountsAdapter extends RecyclerView.Adapter<UserAccountsAdapter.ViewHolder> {

    private ArrayList<UserAccountsModel.Datum> accountList;

    public UserAccountsAdapter(ArrayList<UserAccountsModel.Datum> accountList) {
        this.accountList = accountList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_account_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserAccountsModel.Datum account = accountList.get(position);
        holder.tv_bank.setText(account.getBank());
        holder.tv_name.setText("Name : " + account.getName());
        holder.tv_accno.setText("A/C No : " + account.getAccno());
        holder.tv_ifsc.setText("IFSC : " + account.getIfsc());
    }

    @Override
    public int getItemCount() {
        return accountList.size();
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
