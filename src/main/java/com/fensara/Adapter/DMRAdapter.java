/*
 * Binds money-transfer report rows into the shared report layout. The search looks in the mobile,
 * the account number and the order id.
 */
package com.fensara.Adapter;

import android.content.Context;

import com.fensara.Models.DMRReportModel;

import java.util.ArrayList;

public class DMRAdapter extends ReportFilterAdapter<DMRReportModel.Dmrreport> {

    public DMRAdapter(ArrayList<DMRReportModel.Dmrreport> reports, Context context) {
        super(reports);
    }

    @Override
    void bind(ViewHolder holder, DMRReportModel.Dmrreport report) {
        // The title joins the name with the mobile in brackets, and the detail line joins bank,
        // account number, mode and order id, separated by spaces.
        holder.tv_reportTitle.setText(report.getName() + " (" + report.getMobile() + ")");
        holder.tv_reportAmount.setText("Rs. " + report.getAmount());
        holder.tv_reportDetail.setText(report.getBank() + " " + report.getAccno() + "  " + report.getMode() + "  Order ID : " + report.getId());
        holder.tv_reportDate.setText(report.getDate());
        holder.tv_reportStatus.setText(report.getStatus());
    }

    @Override
    String[] keys(DMRReportModel.Dmrreport report) {
        return new String[]{report.getMobile(), report.getAccno(), report.getId()};
    }
}
