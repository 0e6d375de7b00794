/*
 * Shows a list of disputes in RecyclerView rows built from the shared transaction-history row
 * layout, one row per entry in the caller's list. onCreateViewHolder inflates the row and
 * OriginalViewHolder looks up its views once. onBindViewHolder then fills those views from the
 * item at the given position and picks a style from the status. The listener set through
 * setOnItemClickListener is read only when a card is tapped, so it can be set before or after rows
 * are bound.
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
import com.fenroza.service.models.Dispute;

import java.util.List;

public class AdapterMyDispute extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as the reference passed to the constructor, so the caller's later changes to the list
     * appear once the adapter is notified.
     */
    private List<Dispute.Item> items;
    private OnItemClickListener mOnItemClickListener;
    private Context ctx;

    public interface OnItemClickListener {
        void onItemClick(View view, Dispute.Item obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterMyDispute(Context context, List<Dispute.Item> items) {
        this.items = items;
        ctx = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_rv_money_transfer_history_row, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder vItem = (OriginalViewHolder) holder;
            final Dispute.Item o = items.get(position);

            // The shared row has a mobile-number line that disputes don't fill; hiding it on every
            // bind keeps it hidden whatever the recycled holder showed before.
            vItem.txtMobile.setVisibility(View.GONE);
            String transID = "Tran Id: " + o.getTransactionId();
            vItem.txtName.setText("Dispute");
            vItem.txtLiveId.setText(o.getMessage());
            vItem.txtTransId.setText(transID);
            vItem.txtDate.setText(o.getDisputeCreated());
            vItem.txtStatus.setText(o.getStatus());

            // The status must be non-null, since equalsIgnoreCase is called on it. Case is
            // ignored, so "Open" or "OPEN" take the first style, and any other value, such as
            // "Closed", takes the second.
            if (o.getStatus().equalsIgnoreCase("Open")) {
                // Both branches set the background and the icon because holders are recycled;
                // setting only one would leave the previous row's style on the other.
                vItem.lytBottom.setBackgroundColor(Color.parseColor("#A5D6A7"));
                vItem.imgPhoto.setImageResource(R.drawable.checked);
            } else {
                vItem.lytBottom.setBackgroundColor(Color.parseColor("#E4643C"));
                vItem.imgPhoto.setImageResource(R.drawable.close_button);
            }

            // Replaced on each bind so a recycled card reports its current item; the position
            // passed is the one captured when the row was bound.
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
     * Caches the row's views once per inflated row so binding does not search the view hierarchy
     * again.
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
