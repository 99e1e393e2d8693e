/*
 * Lists prepaid recharge offers from PrepaidOfferModel.Record, showing the amount and description
 * in each row. Tapping an offer puts its amount in PrepaidActivityNew's static mSelectedPlan and
 * closes the activity that shows this list. The pick is handed over through that static field, not
 * through a result Intent.
 */
package com.fensara.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensara.Activity.PrepaidActivityNew;
import com.fensara.Models.PrepaidOfferModel;
import com.fensara.R;

import java.util.ArrayList;

public class PrepaidAutoOfferAdapter extends RecyclerView.Adapter<PrepaidAutoOfferAdapter.ViewHolder> {

    private ArrayList<PrepaidOfferModel.Record> offerList;
    private Activity activity;

    public PrepaidAutoOfferAdapter(ArrayList<PrepaidOfferModel.Record> offerList, Activity activity) {
        this.offerList = offerList;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PrepaidOfferModel.Record record = offerList.get(position);
        // The amount is shown with a "Rs. " prefix, while the raw getRs() value is what gets
        // stored on a tap.
        holder.tv_planAmount.setText("Rs. " + record.getRs());
        holder.tv_planDesc.setText(record.getDesc());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before finish, so the value is in place by the time this screen closes; a
                // later pick overwrites it.
                PrepaidActivityNew.mSelectedPlan = record.getRs();
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return offerList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_planAmount, tv_planDesc;

        public ViewHolder(View view) {
            super(view);
            tv_planAmount = view.findViewById(R.id.tv_planAmount);
            tv_planDesc = view.findViewById(R.id.tv_planDesc);
        }
    }
}
