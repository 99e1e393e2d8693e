/*
 * Base class for the searchable reports. A subclass fills one report_row per item and names the
 * strings to search in, and this class does the inflating, counting and filtering. filter rebuilds
 * the shown rows from a fixed snapshot each time, so a new search text can widen the list as well
 * as narrow it.
 */
package com.fensara.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensara.R;

import java.util.ArrayList;
import java.util.Locale;

/** The rows of a report; filter(text) keeps the rows whose number or id contains the text, and all rows for an empty text. */
public abstract class ReportFilterAdapter<T> extends RecyclerView.Adapter<ReportFilterAdapter.ViewHolder> {

    /**
     * Both lists are copies made in the constructor. Later changes to the caller's list never
     * reach this adapter, and filter never touches the caller's list.
     */
    private final ArrayList<T> allRows;
    private final ArrayList<T> rows;

    ReportFilterAdapter(ArrayList<T> rows) {
        this.allRows = new ArrayList<>(rows);
        this.rows = new ArrayList<>(rows);
    }

    abstract void bind(ViewHolder holder, T row);

    /** The number and the id of a row, which the search looks in. */
    abstract String[] keys(T row);

    public void filter(String text) {
        String search = text.toLowerCase(Locale.getDefault());
        rows.clear();
        for (T row : allRows) {
            for (String key : keys(row)) {
                // Null keys are skipped, and break adds a row only once even when several keys
                // match. An empty search keeps every row with a non-null key, because contains("")
                // is true. For example, "98" keeps a row whose mobile is "9876543210".
                if (key != null && key.toLowerCase(Locale.getDefault()).contains(search)) {
                    rows.add(row);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.report_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bind(holder, rows.get(position));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_reportTitle, tv_reportAmount, tv_reportDetail, tv_reportDate, tv_reportStatus;

        ViewHolder(View view) {
            super(view);
            tv_reportTitle = view.findViewById(R.id.tv_reportTitle);
            tv_reportAmount = view.findViewById(R.id.tv_reportAmount);
            tv_reportDetail = view.findViewById(R.id.tv_reportDetail);
            tv_reportDate = view.findViewById(R.id.tv_reportDate);
            tv_reportStatus = view.findViewById(R.id.tv_reportStatus);
        }
    }
}
