/*
 * Lists pending money transfers and runs the two-step refund for one of them. A Refund tap copies
 * the row's request id, mobile and ack into PendingTransactionActivity's static fields. Then
 * sendOtp calls the server, askOtp shows a dialog with the server's message and an OTP box, and
 * refund sends the entered OTP. On a "Success" status the row leaves the list. Both calls read the
 * request values back from those statics, so they always describe the row whose Refund was tapped
 * last.
 */
package com.fensara.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fensara.APIInterface;
import com.fensara.Activity.LoginActivity;
import com.fensara.Activity.PendingTransactionActivity;
import com.fensara.Activity.SplashActivity;
import com.fensara.Models.PendingTransactionModel;
import com.fensara.R;
import com.fensara.RetrofitInstance;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The pending transfers; Refund sends the sender an OTP, asks for it and refunds the transfer to the wallet. */
public class PendingTransctionAdapter extends RecyclerView.Adapter<PendingTransctionAdapter.ViewHolder> {

    private ArrayList<PendingTransactionModel.Datum> pendingList;
    private Context context;
    /**
     * These are read once in the constructor from LoginActivity's shared preferences, with "" when
     * a key is missing, so later changes to those preferences do not reach this adapter.
     */
    private String mUserID, mUserName, mToken, mPwd;

    public PendingTransctionAdapter(ArrayList<PendingTransactionModel.Datum> pendingList, Context context) {
        this.pendingList = pendingList;
        this.context = context;
        mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");
        mUserName = LoginActivity.sharedpreferences.getString("userKey", "");
        mToken = LoginActivity.sharedpreferences.getString("tokenKey", "");
        mPwd = LoginActivity.sharedpreferences.getString("passwordKey", "");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pending_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PendingTransactionModel.Datum datum = pendingList.get(position);
        holder.tv_pendingReqID.setText(datum.getReqid());
        holder.tv_pendingName.setText(datum.getName() + " (" + datum.getAccno() + ", " + datum.getBank() + ")");
        holder.tv_pendingAmount.setText("Rs. " + datum.getAmount() + "  Sender " + datum.getMobile());
        holder.tv_pendingDate.setText(datum.getDate());
        holder.btn_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These static writes come before sendOtp because sendOtp reads the statics, not
                // the datum.
                PendingTransactionActivity.mRefundReqID = datum.getReqid();
                PendingTransactionActivity.mRefundMobile = datum.getMobile();
                PendingTransactionActivity.mRefundACK = datum.getAck();
                sendOtp(datum);
            }
        });
    }

    /**
     * Creates a new RetrofitInstance and a new APIInterface proxy on each call.
     */
    private APIInterface api() {
        return new RetrofitInstance().getRetrofitInstance().create(APIInterface.class);
    }

    private void sendOtp(final PendingTransactionModel.Datum datum) {
        // Sends the stored credentials, the device id from SplashActivity, the action "otp" and
        // the three request values. enqueue runs the call off the main thread, and Retrofit
        // delivers the callback on the main thread on Android.
        Call<PendingTransactionModel> call = api().doResendOTP(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id, "otp",
                PendingTransactionActivity.mRefundMobile, PendingTransactionActivity.mRefundReqID, PendingTransactionActivity.mRefundACK);
        call.enqueue(new Callback<PendingTransactionModel>() {
            @Override
            public void onResponse(Call<PendingTransactionModel> call, Response<PendingTransactionModel> response) {
                // A non-2xx HTTP reply counts as a connection error. Only a 2xx reply whose status
                // is "Success", in any letter case, opens the OTP dialog; any other status just
                // shows the server's message.
                if (!response.isSuccessful()) {
                    Toast.makeText(context, "Connection Error", Toast.LENGTH_SHORT).show();
                } else if (response.body().getStatus().equalsIgnoreCase("Success")) {
                    askOtp(datum, response.body().getMsg());
                } else {
                    Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PendingTransactionModel> call, Throwable t) {
                // onFailure covers network errors and replies that cannot be converted, and it
                // shows the same toast as a non-2xx reply.
                Toast.makeText(context, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void askOtp(final PendingTransactionModel.Datum datum, String message) {
        // Inflated with a null parent because the dialog supplies its own container. The view is
        // final so the Refund handler can read et_refundOtp from this dialog's layout.
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_otp, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Refund Rs. " + datum.getAmount());
        builder.setMessage(message);
        builder.setView(view);
        builder.setPositiveButton("Refund", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The OTP text goes to refund exactly as typed, an empty text included.
                // AlertDialog closes itself after either button is pressed.
                refund(datum, ((EditText) view.findViewById(R.id.et_refundOtp)).getText().toString());
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void refund(final PendingTransactionModel.Datum datum, String otp) {
        // The same request as sendOtp, but with the action "refund" and the OTP as the last
        // argument. The request values again come from the statics, not from datum.
        Call<PendingTransactionModel> call = api().getRefund(mUserName, mPwd, mUserID, mToken, SplashActivity.android_id, "refund",
                PendingTransactionActivity.mRefundMobile, PendingTransactionActivity.mRefundReqID, PendingTransactionActivity.mRefundACK, otp);
        call.enqueue(new Callback<PendingTransactionModel>() {
            @Override
            public void onResponse(Call<PendingTransactionModel> call, Response<PendingTransactionModel> response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(context, "Connection Error", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The server's message is shown for every 2xx reply, success or not, and stays up
                // longer than the other toasts.
                Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_LONG).show();
                if (response.body().getStatus().equalsIgnoreCase("Success")) {
                    // The row is removed only on "Success". The whole list is redrawn because
                    // notifyDataSetChanged does not say which row went.
                    pendingList.remove(datum);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<PendingTransactionModel> call, Throwable t) {
                Toast.makeText(context, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return pendingList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_pendingReqID, tv_pendingName, tv_pendingAmount, tv_pendingDate;
        View btn_refund;

        public ViewHolder(View view) {
            super(view);
            tv_pendingReqID = view.findViewById(R.id.tv_pendingReqID);
            tv_pendingName = view.findViewById(R.id.tv_pendingName);
            tv_pendingAmount = view.findViewById(R.id.tv_pendingAmount);
            tv_pendingDate = view.findViewById(R.id.tv_pendingDate);
            btn_refund = view.findViewById(R.id.btn_refund);
        }
    }
}
