/*
 * Shows money transfer history entries in a RecyclerView, one card per DmtHistory.Item.
 * onCreateViewHolder inflates the row layout, and OriginalViewHolder looks up its views once.
 * onBindViewHolder then fills those views from the item at the bound position and colours the row
 * by its status. A caller may register an OnItemClickListener at any time, and taps on a card are
 * passed to it with the item and its position.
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
import com.fenroza.service.models.DmtHistory;

import java.util.List;

public class AdapterDmtHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list given to the constructor is held by reference, so changes the caller makes to it
     * show up after a notify call. getItemCount and onBindViewHolder both read this same list.
     */
    private List<DmtHistory.Item> items;
    private Context ctx;

    /**
     * Null until setOnItemClickListener is called, and card clicks are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, DmtHistory.Item obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterDmtHistory(Context context, List<DmtHistory.Item> items) {
        this.items = items;
        ctx = context;
    }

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

        OriginalViewHolder(View v) {
            super(v);

            txtName         = v.findViewById(R.id.txtName);
            txtAmount       = v.findViewById(R.id.txtAmount);
            txtMobile       = v.findViewById(R.id.txtMobile);
            txtLiveId       = v.findViewById(R.id.txtLiveId);
            txtTransId      = v.findViewById(R.id.txtTransId);
            txtDate         = v.findViewById(R.id.txtDate);
            txtStatus       = v.findViewById(R.id.txtStatus);

            imgArrow        = v.findViewById(R.id.imgArrow);
            imgPhoto        = v.findViewById(R.id.imgPhoto);
            cardView        = v.findViewById(R.id.cardView);
            lytBottom       = v.findViewById(R.id.lytBottom);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself while the
        // parent's layout params still apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_rv_money_transfer_history_row, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;

            final DmtHistory.Item p = items.get(position);

            // Labels are built by plain concatenation, so an amount of 250 shows as "₹ 250" and a
            // null value shows as the text null.
            String amount = "₹ " + p.getAmount();
            String liveId = "Live Id: " + p.getOprId();
            String trId = "Tran Id: " + p.getTopupTrid();

            view.txtName.setText(p.getBeneName() );
            view.txtAmount.setText(amount);
            view.txtMobile.setText(p.getMobile());
            view.txtLiveId.setText(liveId);
            view.txtTransId.setText(trId);
            view.txtDate.setText(p.getDate());
            view.txtStatus.setText(p.getStatus());
            // Case is ignored, so "TRANSACTION SUCCESSFUL" takes the success branch while any
            // other text, such as "Pending", takes the other. Both branches set the background and
            // the icon, so a recycled row never keeps the previous item's look.
            if (p.getStatus().equalsIgnoreCase("Transaction Successful")){
                view.lytBottom.setBackgroundColor(Color.parseColor("#A5D6A7"));
                view.imgPhoto.setImageResource(R.drawable.checked);
            }else {
                view.lytBottom.setBackgroundColor(Color.parseColor("#E4643C"));
                view.imgPhoto.setImageResource(R.drawable.close_button);
            }

            // The listener captures p and position from this bind, so a click reports the item and
            // the position the row was bound with.
            view.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, p, position);
                    }
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
