/*
 * Lists money transfer entries, one transfer_row per DMTTransferModel.Datum, showing order id,
 * amount and status, with no tap handling. It holds the caller's list as it is, so changes to that
 * list show only after a notify call on this adapter.
 */
package com.fensara.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensara.Models.DMTTransferModel;
import com.fensara.R;

import java.util.ArrayList;

public class TransferAdapter extends RecyclerView.Adapter<TransferAdapter.ViewHolder> {

    private ArrayList<DMTTransferModel.Datum> transferList;
    private Context context;

    public TransferAdapter(ArrayList<DMTTransferModel.Datum> transferList, Context context) {
        this.transferList = transferList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows inflate from the constructor's context, and attachToRoot stays false because
        // RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.transfer_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DMTTransferModel.Datum datum = transferList.get(position);
        holder.tv_orderId.setText(datum.getOrderId());
        // Only the amount gets a label, "Rs. ", before the raw value; the order id and status
        // appear exactly as received.
        holder.tv_amount.setText("Rs. " + datum.getAmount());
        holder.tv_status.setText(datum.getStatus());
    }

    @Override
    public int getItemCount() {
        return transferList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_orderId, tv_amount, tv_status;

        public ViewHolder(View view) {
            super(view);
            tv_orderId = view.findViewById(R.id.tv_orderId);
            tv_amount = view.findViewById(R.id.tv_amount);
            tv_status = view.findViewById(R.id.tv_status);
        }
    }
}
