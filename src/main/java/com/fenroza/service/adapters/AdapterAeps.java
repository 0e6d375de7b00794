/*
 * Shows withdrawal records in a RecyclerView and lets the user tick the successful ones for
 * withdrawal. onCreateViewHolder inflates one row layout, OriginalViewHolder caches that row's
 * views, and onBindViewHolder fills them from the item at the given position and wires the
 * checkbox. The item list is held by reference and shared with whoever passes it in, through the
 * constructor or setItems, and is handed back by getItemList. Tick changes are written back into
 * those same item objects. Each user tap is forwarded to the listener set through
 * setOnWithdrawalListener, so it must be set before rows can be tapped.
 */
package com.fenroza.service.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenroza.service.R;
import com.fenroza.service.models.Aeps;

import java.util.List;

public class AdapterAeps extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list that getItemCount and onBindViewHolder read directly.
     */
    private List<Aeps.DATum> items;
    private Context ctx;

    /**
     * Receives every user tap on a row checkbox; the tap handler calls it directly, so it has to
     * be set first.
     */
    private AdapterAeps.OnWithdrawalListener mOnWithdrawalListener;

    public void setOnWithdrawalListener(AdapterAeps.OnWithdrawalListener mOnWithdrawalListener) {
        this.mOnWithdrawalListener = mOnWithdrawalListener;
    }

    public AdapterAeps(Context ctx, List<Aeps.DATum> items) {
        this.items = items;
        this.ctx = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.z_rv_aeps_withdrawal_item, parent, false);

        return new OriginalViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder viewHolder = (OriginalViewHolder) holder;

            final Aeps.DATum model = items.get(position);

            viewHolder.txtAmount.setText(model.getAmount());
            viewHolder.txtDate.setText(model.getDateCreated());
            viewHolder.txtTxnId.setText(model.getTransactionId());
            viewHolder.txtAgentTxnId.setText(model.getAgentTrid());
            viewHolder.txtStatus.setText(model.getStatus());

            // Only a status equal to SUCCESS, in any letter case, gets the primary colour and a
            // visible checkbox restored from the item's checked flag; every other status gets red
            // text and a hidden checkbox.
            if (model.getStatus().equalsIgnoreCase("SUCCESS")) {
                viewHolder.txtStatus.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
                // setChecked runs while the listener from an earlier bind may still be attached to
                // this recycled checkbox; the isPressed guard below keeps such a programmatic
                // change from reaching the listener.
                viewHolder.chkWithdrawal.setChecked(model.isChecked());
                viewHolder.chkWithdrawal.setVisibility(View.VISIBLE);
                viewHolder.chkWithdrawal.setOnCheckedChangeListener((buttonView, isChecked) ->
                {
                    // only react to user taps, not to programmatic setChecked calls
                    if (buttonView.isPressed()) {
                        // Unticking clears the item's flag and stores the item back at the same
                        // index; ticking leaves the flag as it is, and the listener gets the new
                        // state either way.
                        if (!isChecked) {
                            model.setChecked(false);
                            items.set(position, model);
                        }
                        // The position passed is the one captured at bind time.
                        mOnWithdrawalListener.onWithdrawal(model, isChecked, position);
                    }
                });
            } else {
                viewHolder.txtStatus.setTextColor(ctx.getResources().getColor(R.color.red_700));
                viewHolder.chkWithdrawal.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Swaps the backing list without notifying the RecyclerView, so the caller must request a
     * refresh for the rows to change.
     */
    public void setItems(List<Aeps.DATum> items) {
        this.items = items;
    }

    public List<Aeps.DATum> getItemList() {
        return items;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {

        TextView txtStatus;
        TextView txtAmount;
        TextView txtDate;
        TextView txtTxnId;
        TextView txtAgentTxnId;
        CheckBox chkWithdrawal;

        OriginalViewHolder(View itemView) {
            super(itemView);

            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtTxnId = itemView.findViewById(R.id.txtTxnId);
            txtAgentTxnId = itemView.findViewById(R.id.txtAgentTxnId);
            chkWithdrawal = itemView.findViewById(R.id.chkWithdrawal);
        }
    }

    public interface OnWithdrawalListener {
        void onWithdrawal(Aeps.DATum model, boolean isSelected, int position);
    }
}
