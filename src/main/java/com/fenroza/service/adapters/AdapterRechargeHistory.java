/*
 * Shows recharge history entries in the shared transaction-history row: operator, amount, mobile
 * number, live id, transaction id, date and status, with one style for a successful recharge and
 * another for every other status. The adapter is typed to its own ViewHolder, so onBindViewHolder
 * receives the cached views directly. Taps on a card go to the callback from
 * setOnItemClickListener with the item and its bound position.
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
import com.fenroza.service.models.RechargeHistory;

import java.util.ArrayList;

public class AdapterRechargeHistory extends RecyclerView.Adapter<AdapterRechargeHistory.ViewHolder>{

    private ArrayList<RechargeHistory.DATum> items;
    private AdapterRechargeHistory.OnItemClickListener mOnItemClickListener;
    private Context ctx;

    public interface OnItemClickListener {
        void onItemClick(View view, RechargeHistory.DATum obj, int position);
    }

    public void setOnItemClickListener(final AdapterRechargeHistory.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterRechargeHistory(Context context, ArrayList<RechargeHistory.DATum> items) {
        this.items = items;
        ctx = context;
    }

    @Override
    public AdapterRechargeHistory.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_rv_money_transfer_history_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {

            final ViewHolder vItem = holder;
            final RechargeHistory.DATum o = items.get(position);

            // Each line is a fixed label plus the raw value; for example, agent id 9001 gives
            // "Live Id: 9001" and transaction id 123 gives "Tran Id: 123".
            String amount = "\u20B9 " + o.getAmount();
            String liveID = "Live Id: " + o.getAgentTrid();
            String transID = "Tran Id: " + o.getTransactionId();
            // The operator fills the title line and the mobile number fills the secondary line of
            // the shared layout.
            vItem.txtName.setText(o.getOperator());
            vItem.txtAmount.setText(amount);
            vItem.txtMobile.setText(o.getMobile());
            vItem.txtLiveId.setText(liveID);
            vItem.txtTransId.setText(transID);
            vItem.txtDate.setText(o.getDateCreated());
            vItem.txtStatus.setText(o.getStatus());

            // The status must be non-null; "success" in any case takes the first style, and
            // anything else, such as "FAILURE" or "", takes the second.
            if (o.getStatus().equalsIgnoreCase("SUCCESS")) {
                // Both branches set the background and the icon, since holders are recycled and a
                // partial update would keep the previous row's look.
                vItem.lytBottom.setBackgroundColor(Color.parseColor("#A5D6A7"));
                vItem.imgPhoto.setImageResource(R.drawable.checked);
            } else {
                vItem.lytBottom.setBackgroundColor(Color.parseColor("#E4643C"));
                vItem.imgPhoto.setImageResource(R.drawable.close_button);
            }

            // Replaced on every bind so a reused card reports the current item rather than the one
            // it showed before.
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
     * Public and used as the adapter's type argument, so RecyclerView hands bound holders back
     * already typed and no cast is needed.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtName, txtAmount, txtMobile, txtLiveId, txtTransId, txtDate, txtStatus;
        ImageView imgArrow;
        CircularImageView imgPhoto;
        CardView cardView;
        LinearLayout lytBottom;

        public ViewHolder(View v) {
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
