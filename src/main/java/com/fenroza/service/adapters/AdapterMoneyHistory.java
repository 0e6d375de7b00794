/*
 * Shows money transfer records as cards in a RecyclerView, each a MoneyHistory.DATum.
 * onCreateViewHolder inflates the row, OriginalViewHolder finds its ten views once, and
 * onBindViewHolder writes nine labelled fields from the record at that position. Taps on a card go
 * to the OnItemClickListener if one has been set.
 */
package com.fenroza.service.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenroza.service.R;
import com.fenroza.service.models.MoneyHistory;

import java.util.List;

public class AdapterMoneyHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from the constructor. getItemCount returns its size, so an empty list
     * shows no rows.
     */
    private List<MoneyHistory.DATum> items;
    private Context ctx;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, MoneyHistory.DATum obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterMoneyHistory(Context context, List<MoneyHistory.DATum> items) {
        this.items = items;
        ctx = context;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {

        TextView txtMobile;
        TextView txtAmount;
        TextView benecode;
        TextView bene_name;
        TextView bene_ac;
        TextView ifsc_code;
        TextView txtDate;
        TextView status;
        TextView topup_trid;
        CardView cardView;

        OriginalViewHolder(View v) {
            super(v);
            // Views are looked up once here so that binding does not search the row each time.
            cardView        = v.findViewById(R.id.card_view);
            txtMobile       = v.findViewById(R.id.mobile);
            txtAmount       = v.findViewById(R.id.amount);
            benecode        = v.findViewById(R.id.bene_code);
            bene_name       = v.findViewById(R.id.bene_name);
            bene_ac         = v.findViewById(R.id.bene_ac);
            ifsc_code       = v.findViewById(R.id.ifsc_code);
            txtDate         = v.findViewById(R.id.date);
            status          = v.findViewById(R.id.status);
            topup_trid      = v.findViewById(R.id.topup_trid);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.money_history, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The check guards the cast. onCreateViewHolder only creates OriginalViewHolder, so every
        // bound holder passes it.
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;

            final MoneyHistory.DATum p = items.get(position);

            // The rupee sign is added here and the label below, so an amount of 75 reads "Amount
            // :₹ 75".
            String amount = "₹ " + p.getAmount();

           view.bene_name.setText("Beneficiary Name:" + p.getBeneName());
           view.txtAmount.setText("Amount :" +amount);
            view.txtMobile.setText( "mobile :"+p.getMobile());
            view.benecode.setText( "Benecode :"+p.getBeneCode());
            view.txtDate.setText("Date :" +p.getDateCreated());
            view.bene_ac.setText("Account :" +p.getBeneAc());
            view.ifsc_code.setText( "IFSC Code :"+p.getIfscCode());
            view.status.setText("status :" +p.getStatus());
            // The view named topup_trid shows getTransactionId, labelled Transaction Id.
            view.topup_trid.setText("Transaction Id :" +p.getTransactionId());

            // The lambda captures p and the bind-time position, and with no listener set a tap
            // does nothing.
            view.cardView.setOnClickListener(view1 -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view1, p, position);
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
