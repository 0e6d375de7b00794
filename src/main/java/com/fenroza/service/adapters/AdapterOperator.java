/*
 * Binds each operator entry to a row that shows its name, and makes the row tappable only when the
 * entry has a non-empty operator code. onCreateViewHolder inflates the selection row and the
 * holder caches its two text views and container. On each bind the adapter decides whether the
 * container gets a click listener, which forwards the operator and its position to the callback
 * from setOnItemClickListener.
 */
package com.fenroza.service.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenroza.service.R;
import com.fenroza.service.models.Operator;

import java.util.List;

/**
 * Lists operators for selection. Rows with an empty operator code show "Not Available" and have
 * their click listener removed.
 */
public class AdapterOperator extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Operator.NETWORK> items;
    private AdapterOperator.OnItemClickListener mOnItemClickListener;
    private Context ctx;

    public interface OnItemClickListener {
        void onItemClick(View view, Operator.NETWORK obj, int position);
    }

    public void setOnItemClickListener(final AdapterOperator.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterOperator(Context context, List<Operator.NETWORK> items) {
        this.items = items;
        ctx = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_select_operator_item, parent, false);
        return new AdapterOperator.OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AdapterOperator.OriginalViewHolder) {
            final AdapterOperator.OriginalViewHolder vItem = (AdapterOperator.OriginalViewHolder) holder;
            final Operator.NETWORK o = items.get(position);

            vItem.txtOperatorName.setText(o.getOperatorName());
            // Operators without a code are shown but cannot be selected
            if (o.getOperatorCode().equals("")) {
                vItem.txtOperatorCode.setText("Not Available");
                // Clearing matters because the holder may last have shown a selectable operator;
                // without it a recycled row would still fire for that earlier item.
                vItem.lytParent.setOnClickListener(null);
            } else {
                // Emptying the text removes a "Not Available" left over from an earlier binding of
                // this recycled holder.
                vItem.txtOperatorCode.setText("");
                vItem.lytParent.setOnClickListener(view -> {
                    // The callback is read at click time, so taps do nothing until one is set.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, o, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        TextView txtOperatorName, txtOperatorCode;
        RelativeLayout lytParent;

        OriginalViewHolder(View v) {
            super(v);

            txtOperatorName = v.findViewById(R.id.txtOperatorName);
            txtOperatorCode = v.findViewById(R.id.txtOperatorCode);
            lytParent = v.findViewById(R.id.lytParent);
        }
    }
}
