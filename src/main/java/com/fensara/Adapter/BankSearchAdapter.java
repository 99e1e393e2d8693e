/*
 * Base class for the searchable bank lists. Subclasses say how to name a bank and what a pick
 * does, and this class draws the rows, filters them and wires each tap to pick. The constructor
 * takes a snapshot of the full list once, and filter rebuilds the shown list from that snapshot
 * each time. That is why a search can widen the list again as well as narrow it.
 */
package com.fensara.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensara.R;

import java.util.ArrayList;
import java.util.Locale;

/** The banks of an AEPS screen's bank dialog; filter(text) keeps the banks whose name contains the text, a tap picks one. */
public abstract class BankSearchAdapter<T> extends RecyclerView.Adapter<BankSearchAdapter.ViewHolder> {

    /**
     * This is the caller's own list, not a copy, so filter clears and refills the very list the
     * caller passed in.
     */
    private ArrayList<T> bankList;
    /**
     * Never changed after the constructor; every filter call starts from this list.
     */
    private ArrayList<T> allBanks;
    private Context context;

    BankSearchAdapter(ArrayList<T> bankList, Context context) {
        this.bankList = bankList;
        this.allBanks = new ArrayList<>(bankList);
        this.context = context;
    }

    abstract String name(T bank);

    /** Picks the bank on the screen that shows the dialog. */
    abstract void pick(T bank);

    public void filter(String text) {
        bankList.clear();
        for (T bank : allBanks) {
            // Both sides are lower-cased in the default locale, so "sbi" matches "SBI Bank", and
            // an empty text matches every bank.
            if (name(bank).toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))) {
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
        final T bank = bankList.get(position);
        holder.tv_bankName.setText(name(bank));
        // The listener captures the bank bound at this moment, and a rebind of a recycled view
        // replaces it with the new row's bank.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pick(bank);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bankList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_bankName;

        public ViewHolder(View view) {
            super(view);
            tv_bankName = view.findViewById(R.id.tv_bankName);
        }
    }
}
