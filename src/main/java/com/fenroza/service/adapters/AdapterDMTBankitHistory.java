/*
 * Renders money-transfer history entries as cards in a RecyclerView and marks each one as
 * succeeded or failed. onCreateViewHolder inflates the row, OriginalViewHolder looks up its custom
 * text and image views, and onBindViewHolder formats the item's fields and picks the status
 * styling. A tap on the card goes to the OnItemClickListener together with the item and its
 * bind-time position.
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
import com.fenroza.service.models.DMTHistoryBankit;

import java.util.List;

public class AdapterDMTBankitHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DMTHistoryBankit.Item> items;
    private Context ctx;

    private AdapterDMTBankitHistory.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, DMTHistoryBankit.Item obj, int position);
    }

    public void setOnItemClickListener (final AdapterDMTBankitHistory.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterDMTBankitHistory(Context ctx, List<DMTHistoryBankit.Item> items) {
        this.items = items;
        this.ctx = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.z_rv_money_transfer_history_row, parent, false);

        return new OriginalViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder viewHolder = (OriginalViewHolder) holder;

            final DMTHistoryBankit.Item model = items.get(position);

            // A rupee sign and a space are put in front of the amount, so an amount of 250 shows
            // as ₹ 250.
            final String amount = "₹ " + model.getAmount();
            final String oprId = model.getOprId();
            // The top-up transaction id gets a Tran Id: label in the same way.
            final String transId = "Tran Id: " + model.getTopupTrid();
            viewHolder.txtName.setText(model.getBeneName());
            viewHolder.txtAmount.setText(amount);
            viewHolder.txtMobile.setText(model.getMobile());
            // The live-id line is hidden on every bind, so no row shows it.
            viewHolder.txtLiveId.setVisibility(View.GONE);
            viewHolder.txtTransId.setText(transId);
            viewHolder.txtDate.setText(model.getDate());
            viewHolder.txtStatus.setText(model.getStatus());

            // Success is recognised only by the full phrase Transaction Successful, in any letter
            // case. Any other status, including other success wording, gets the failure bar colour
            // and the close image. Both branches set the colour and the image, so a recycled card
            // never keeps the look of the entry it showed before.
            if (model.getStatus().equalsIgnoreCase("Transaction Successful")) {
                viewHolder.lytBottom.setBackgroundColor(Color.parseColor("#A5D6A7"));
                viewHolder.imgPhoto.setImageResource(R.drawable.checked);
            } else {
                viewHolder.lytBottom.setBackgroundColor(Color.parseColor("#E4643C"));
                viewHolder.imgPhoto.setImageResource(R.drawable.close_button);
            }

            // Without a listener the tap is ignored.
            viewHolder.cardView.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, model, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up every row view once per inflated layout, so each bind avoids repeated findViewById
     * calls.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {

        CustomTextView txtName;
        CustomTextView txtAmount;
        CustomTextView txtMobile;
        CustomTextView txtLiveId;
        CustomTextView txtTransId;
        CustomTextView txtDate;
        CustomTextView txtStatus;
        ImageView imgArrow;
        CircularImageView imgPhoto;
        CardView cardView;
        LinearLayout lytBottom;

        OriginalViewHolder(View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.txtName);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            txtMobile = itemView.findViewById(R.id.txtMobile);
            txtLiveId = itemView.findViewById(R.id.txtLiveId);
            txtTransId = itemView.findViewById(R.id.txtTransId);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            imgArrow = itemView.findViewById(R.id.imgArrow);
            imgPhoto = itemView.findViewById(R.id.imgPhoto);
            cardView = itemView.findViewById(R.id.cardView);
            lytBottom = itemView.findViewById(R.id.lytBottom);
        }
    }
}
