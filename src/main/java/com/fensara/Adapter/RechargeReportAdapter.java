/*
 * Binds recharge report rows into the shared report layout. The search looks only in the mobile
 * number and the transaction id.
 */
package com.fensara.Adapter;

import com.fensara.Models.RechargeReportModel;

import java.util.ArrayList;

public class RechargeReportAdapter extends ReportFilterAdapter<RechargeReportModel.Report> {

    public RechargeReportAdapter(ArrayList<RechargeReportModel.Report> reports) {
        super(reports);
    }

    @Override
    void bind(ViewHolder holder, RechargeReportModel.Report report) {
        // The title is the bare mobile number. The operator and the id share the detail line, as
        // the operator followed by "  Txn ID : " and the id.
        holder.tv_reportTitle.setText(report.getMobile());
        holder.tv_reportAmount.setText("Rs. " + report.getAmount());
        holder.tv_reportDetail.setText(report.getOperator() + "  Txn ID : " + report.getId());
        holder.tv_reportDate.setText(report.getDate());
        holder.tv_reportStatus.setText(report.getStatus());
    }

    @Override
    String[] keys(RechargeReportModel.Report report) {
        return new String[]{report.getMobile(), report.getId()};
    }
}
