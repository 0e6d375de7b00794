/*
 * Lists fund request records as read-only text rows in a RecyclerView. onCreateViewHolder inflates
 * one row layout, and ViewHolder finds its eight text views once. onBindViewHolder then writes
 * each field of the FundStatus.DATum at that position, with a fixed label in front. There is no
 * click handling, the list passed to the constructor is the only data source, and its size is the
 * item count.
 */
package com.fenroza.service.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenroza.service.R;
import com.fenroza.service.models.FundStatus;

import java.util.ArrayList;

public class AdapterFundRequest extends RecyclerView.Adapter<AdapterFundRequest.ViewHolder> {
    private Context ctx;
    private ArrayList<FundStatus.DATum> items;

    public AdapterFundRequest(Context ctx, ArrayList<FundStatus.DATum> items){
        this.ctx=ctx;
        this.items=items;
    }

    /**
     * Static, so it holds no reference to the adapter and only caches the row's views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtBank;
        TextView txtAccount;
        TextView txtAmount;
        TextView txtMobile;
        TextView txtStatus;
        TextView txtRequestTime;
        TextView txtDate;
        TextView txtRefId;

        public ViewHolder(View itemView) {
            super(itemView);

            txtBank         = itemView.findViewById(R.id.bank_name);
            txtAccount      = itemView.findViewById(R.id.acc_num);
            txtAmount       = itemView.findViewById(R.id.amount);
            txtMobile       = itemView.findViewById(R.id.mobile);
            txtStatus       = itemView.findViewById(R.id.status);
            txtRequestTime  = itemView.findViewById(R.id.request_time);
            txtDate         = itemView.findViewById(R.id.payment_date);
            txtRefId         = itemView.findViewById(R.id.ref_id);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.fragment_fund_request_status, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FundStatus.DATum p=items.get(position);

        // With an amount of 1000 the amount view reads "Amount :: ₹ 1000", because the rupee
        // prefix is added here and the label is added again below.
        String amount="₹ " + p.getAmount();
        String refId="Reference ID :: "+p.getBankRefno();

        // Every view is set on each bind, so a recycled row shows only the new record's values.
        holder.txtBank.setText("Bank Name :: "+p.getBankName());
        holder.txtAmount.setText("Amount :: "+amount);
        holder.txtMobile.setText("Mobile :: "+p.getMobile());
        holder.txtRefId.setText(refId);
        holder.txtAccount.setText("Account Number :: "+p.getAccountNumber());
        holder.txtRequestTime.setText("Request Time :: "+p.getRequestTime());
        holder.txtDate.setText("Payment Date :: "+p.getPaymentDate());
        holder.txtStatus.setText("Status :: "+p.getStatus());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
