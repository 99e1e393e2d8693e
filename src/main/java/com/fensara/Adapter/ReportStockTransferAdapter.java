/*
 * Binds stock transfer rows into the shared report layout. The search looks in the receiver id,
 * the sender id and the reference id.
 */
package com.fensara.Adapter;

import android.content.Context;

import com.fensara.Models.ReportStockTransferModel;

import java.util.ArrayList;

public class ReportStockTransferAdapter extends ReportFilterAdapter<ReportStockTransferModel.Report> {

    public ReportStockTransferAdapter(ArrayList<ReportStockTransferModel.Report> reports, Context context) {
        super(reports);
    }

    @Override
    void bind(ViewHolder holder, ReportStockTransferModel.Report report) {
        // The title reads as the type, " to ", the receiver name and its id in brackets, for
        // example " (ID 12)". The detail line holds the mode, the sender id and the reference.
        holder.tv_reportTitle.setText(report.getType() + " to " + report.getToName() + " (ID " + report.getTo() + ")");
        holder.tv_reportAmount.setText("Rs. " + report.getAmount());
        holder.tv_reportDetail.setText(report.getMode() + "  From ID " + report.getFrom() + "  Ref : " + report.getId());
        holder.tv_reportDate.setText(report.getDate());
    }

    @Override
    String[] keys(ReportStockTransferModel.Report report) {
        return new String[]{report.getTo(), report.getFrom(), report.getId()};
    }
}
