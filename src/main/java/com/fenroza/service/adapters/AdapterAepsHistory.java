/*
 * Lists payout history rows in a RecyclerView and offers a pay action on pending ones.
 * onCreateViewHolder inflates one row layout, OriginalViewHolder looks up its views once, and
 * onBindViewHolder copies the item's fields into them and styles the row by status. Taps on the
 * pay button go to the listener set through setOnItemClickListener, together with the item and the
 * position it had when bound.
 */
package com.fenroza.service.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenroza.service.R;
import com.fenroza.service.models.AepsHistory;

import java.util.List;

public class AdapterAepsHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AepsHistory.DATum> items;
    private Context ctx;

    private AdapterAepsHistory.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, AepsHistory.DATum obj, int position);
    }

    public void setOnItemClickListener (final AdapterAepsHistory.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterAepsHistory(Context ctx, List<AepsHistory.DATum> items) {
        this.items = items;
        this.ctx = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.z_rv_aeps_history_item, parent, false);

        return new OriginalViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder viewHolder = (OriginalViewHolder) holder;

            final AepsHistory.DATum model = items.get(position);

            viewHolder.txtTxnId.setText(model.getTransactionId());
            viewHolder.txtAmount.setText(model.getAmount());
            // The views named for opening and closing balance show the account number and the
            // withdrawal type.
            viewHolder.txtOpeningBalance.setText(model.getAccountNumber());
            viewHolder.txtClosingBalance.setText(model.getWithdrawlType());
            viewHolder.txtStatus.setText(model.getStatus());
            viewHolder.txtDate.setText(model.getPaymentDate());

            // A status of Pending, in any letter case, shows the pay button and uses a highlight
            // colour for the status. Every other status hides the button and uses the primary
            // colour. Both branches set visibility and colour, so a recycled row never keeps the
            // styling of the item it showed before.
            if (model.getStatus().equalsIgnoreCase("Pending")) {
                viewHolder.btnPay.setVisibility(View.VISIBLE);
                viewHolder.txtStatus.setTextColor(Color.parseColor("#E4643C"));
            } else {
                viewHolder.btnPay.setVisibility(View.GONE);
                viewHolder.txtStatus.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
            }

            // The handler is attached on every bind, but it can only fire where the button is
            // visible. The position is fixed at bind time, and with no listener set a tap does
            // nothing.
            viewHolder.btnPay.setOnClickListener(view -> {
                if (mOnItemClickListener!= null) {
                    mOnItemClickListener.onItemClick(view, model, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {

        TextView txtTxnId;
        TextView txtAmount;
        TextView txtDate;
        TextView txtStatus;
        TextView txtOpeningBalance;
        TextView txtClosingBalance;
        Button btnPay;
        LinearLayout lytParent;

        OriginalViewHolder(View itemView) {
            super(itemView);

            txtTxnId = itemView.findViewById(R.id.txtTxnId);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtOpeningBalance = itemView.findViewById(R.id.txtOpeningBalance);
            txtClosingBalance = itemView.findViewById(R.id.txtClosingBalance);
            btnPay = itemView.findViewById(R.id.payout);
            lytParent = itemView.findViewById(R.id.lytParent);
        }
    }
}
