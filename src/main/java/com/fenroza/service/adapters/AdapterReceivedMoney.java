/*
 * Shows received-money entries in the shared transaction-history row: sender name and mobile,
 * amount, transaction id, date and received status, with one background and icon for a successful
 * receipt and another for every other status. onCreateViewHolder inflates the row,
 * OriginalViewHolder caches its views, and onBindViewHolder fills them from the item at the
 * position. A tap on the card goes to the callback from setOnItemClickListener with the item and
 * the position it was bound at.
 */
package com.fenroza.service.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenroza.service.R;
import com.fenroza.service.custom.CircularImageView;
import com.fenroza.service.custom.CustomTextView;
import com.fenroza.service.models.RecevidBankit;

import java.util.List;

public class AdapterReceivedMoney extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RecevidBankit.ReceivedList> items;
    private AdapterReceivedMoney.OnItemClickListener mOnItemClickListener;
    private Context ctx;

    public interface OnItemClickListener {
        void onItemClick(View view, RecevidBankit.ReceivedList obj, int position);
    }

    public void setOnItemClickListener(final AdapterReceivedMoney.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterReceivedMoney(Context context, List<RecevidBankit.ReceivedList> items) {
        this.items = items;
        ctx = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_rv_money_transfer_history_row, parent, false);
        return new AdapterReceivedMoney.OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AdapterReceivedMoney.OriginalViewHolder) {
            final AdapterReceivedMoney.OriginalViewHolder vItem = (AdapterReceivedMoney.OriginalViewHolder) holder;
            final RecevidBankit.ReceivedList o = items.get(position);

            // Both strings are built by plain concatenation, so values appear unformatted: an
            // amount of 500 shows as the fixed symbol, a space, then 500, and transaction id 42
            // shows as "Tran Id: 42".
            String amount = "\u20B9 " + o.getAmount();
            String transID = "Tran Id: " + o.getTransactionId();
            vItem.txtName.setText(o.getSenderName());
            vItem.txtAmount.setText(amount);
            vItem.txtMobile.setText(o.getSenderMobile());
            vItem.txtTransId.setText(transID);
            vItem.txtDate.setText(o.getReceivedDate());
            vItem.txtStatus.setText(o.getReceivedStatus());
            // This row type has no live id, so that line is hidden on every bind, including for
            // holders that other data may have made visible.
            vItem.txtLiveId.setVisibility(View.GONE);

            // The received status must be non-null. Case is ignored, so "success" or "Success"
            // take the first style, while "PENDING", "FAILED" or an empty string take the second.
            if (o.getReceivedStatus().equalsIgnoreCase("SUCCESS")) {
                // Both branches set the background and the icon, since a recycled holder would
                // otherwise keep the last row's style.
                vItem.lytBottom.setBackgroundColor(Color.parseColor("#A5D6A7"));
                vItem.imgPhoto.setImageResource(R.drawable.checked);
            } else {
                vItem.lytBottom.setBackgroundColor(Color.parseColor("#E4643C"));
                vItem.imgPhoto.setImageResource(R.drawable.close_button);
            }

            // Set again on each bind so the click reports the item now shown; the listener field
            // is checked at tap time, so a null listener makes taps do nothing.
            vItem.cardView.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, o, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the shared row's views once per inflated row; binding only writes to these cached
     * references.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtName, txtAmount, txtMobile, txtLiveId, txtTransId, txtDate, txtStatus;
        ImageView imgArrow;
        CircularImageView imgPhoto;
        CardView cardView;
        LinearLayout lytBottom;

        OriginalViewHolder(View v) {
            super(v);

            txtName = v.findViewById(R.id.txtName);
            txtAmount = v.findViewById(R.id.txtAmount);
            txtMobile = v.findViewById(R.id.txtMobile);
            txtLiveId = v.findViewById(R.id.txtLiveId);
            txtTransId = v.findViewById(R.id.txtTransId);
            txtDate = v.findViewById(R.id.txtDate);
            txtStatus = v.findViewById(R.id.txtStatus);
            imgArrow = v.findViewById(R.id.imgArrow);
            imgPhoto = v.findViewById(R.id.imgPhoto);
            cardView = v.findViewById(R.id.cardView);
            lytBottom = v.findViewById(R.id.lytBottom);
        }
    }
}
