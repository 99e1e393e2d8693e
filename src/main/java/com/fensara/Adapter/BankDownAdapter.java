/*
 * Lists the banks reported as down, each with its message, one bank_down_row per
 * BankDownModel.Datum, for display only. It holds the caller's list itself, so changes to that
 * list show only after a notify call on this adapter.
 */
package com.fensara.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensara.Models.BankDownModel;
import com.fensara.R;

import java.util.ArrayList;

public class BankDownAdapter extends RecyclerView.Adapter<BankDownAdapter.ViewHolder> {

    private ArrayList<BankDownModel.Datum> bankDownList;
    private Context context;

    public BankDownAdapter(ArrayList<BankDownModel.Datum> bankDownList, Context context) {
        this.bankDownList = bankDownList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context from the constructor, not the parent's context. attachToRoot
        // is false because RecyclerView adds the row view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.bank_down_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getBank() and getMessage() fill two separate text views, with no label on either.
        holder.tv_downBank.setText(bankDownList.get(position).getBank());
        holder.tv_downMsg.setText(bankDownList.get(position).getMessage());
    }

    @Override
    public int getItemCount() {
        return bankDownList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_downBank, tv_downMsg;

        public ViewHolder(View view) {
            super(view);
            tv_downBank = view.findViewById(R.id.tv_downBank);
            tv_downMsg = view.findViewById(R.id.tv_downMsg);
        }
    }
}
