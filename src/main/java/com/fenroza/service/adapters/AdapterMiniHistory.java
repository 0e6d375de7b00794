/*
 * Lists micro ATM transactions in a RecyclerView and supports text search over them. The
 * constructor keeps the caller's list as the displayed list and copies it into itemsAll as the
 * full set. getFilter matches the query against itemsAll, and publishResults rewrites the
 * displayed list in place and refreshes the view. onBindViewHolder formats each transaction and
 * colours its message, and card taps go to an optional OnItemClickListener.
 */
package com.fenroza.service.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenroza.service.R;
import com.fenroza.service.models.MicroATMHistory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AdapterMiniHistory extends RecyclerView.Adapter<AdapterMiniHistory.ViewHolder> implements Filterable {

    /**
     * items is the shown list and the same object the caller passed in, so filtering changes the
     * caller's list too. itemsAll is a copy taken at construction and is never reassigned or
     * modified afterwards, so entries added to the caller's list later are not searched.
     */
    private ArrayList<MicroATMHistory.DATum> items,itemsAll;
    private Context ctx;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, MicroATMHistory.DATum obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterMiniHistory(Context context, ArrayList<MicroATMHistory.DATum> items) {
        this.items = items;
        ctx = context;
        itemsAll=new ArrayList<>(items);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Filter runs this method off the main thread, so it only builds a new list and
                // leaves items untouched until publishResults.
                List<MicroATMHistory.DATum> filteredList=new ArrayList<>();

                // An empty query restores every entry from itemsAll, undoing any earlier filter.
                if (charSequence.toString().isEmpty()){
                    filteredList.addAll(itemsAll);
                }else {
                    for (MicroATMHistory.DATum datum:itemsAll){
                        // Matching is a case-insensitive substring test on the amount, the
                        // transaction id or the card number. For example, the query "45" keeps a
                        // row whose card number contains "45" even if its amount and id do not.
                        // Each match is added once, in itemsAll order.
                        if (datum.getAmount().toLowerCase().contains(charSequence.toString().toLowerCase())
                                || datum.getTransactionId().toLowerCase().contains(charSequence.toString().toLowerCase())
                                || datum.getCardno().toLowerCase().contains(charSequence.toString().toLowerCase())){
                            filteredList.add(datum);
                        }
                    }
                }

                FilterResults filterResults=new FilterResults();
                filterResults.values=filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Clearing and refilling the existing list, rather than reassigning items, keeps
                // the same list object that getItemCount and onBindViewHolder read.
                items.clear();
                items.addAll((Collection<? extends MicroATMHistory.DATum>) filterResults.values);
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Static, so it holds no adapter reference and only caches the row's views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtRemark;
        TextView txtTxnType;
        TextView txtAmount;
        TextView txtMobile;
        TextView txtCardNum;
        TextView txtRRN;
        TextView txtDate;
        TextView txtStatus;
        TextView txtMsg;
        ImageView imgBankLogo;
        CardView cardView;
        LinearLayout lytBottom;

        public ViewHolder(View itemView) {
            super(itemView);

            txtTxnType      = itemView.findViewById(R.id.txtTxnType);
            txtAmount       = itemView.findViewById(R.id.txtAmount);
            txtMobile       = itemView.findViewById(R.id.txtMobile);
            txtCardNum      = itemView.findViewById(R.id.txtCardNum);
            txtRRN          = itemView.findViewById(R.id.txtRRN);
            txtDate         = itemView.findViewById(R.id.txtDate);
            txtStatus       = itemView.findViewById(R.id.txtStatus);
            txtMsg          = itemView.findViewById(R.id.txtMsg);
            imgBankLogo     = itemView.findViewById(R.id.imgBankLogo);
            cardView        = itemView.findViewById(R.id.cardView);
            lytBottom       = itemView.findViewById(R.id.lytBottom);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.item_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final MicroATMHistory.DATum p = items.get(position);

        String amount = "₹ " + p.getAmount();
        // The txtTxnType view receives the agent transaction id under a Transaction Id label,
        // while txtRRN receives getTransactionId.
        String txnType = "Transaction Id: " + p.getAgentTxnid();
        String cardNo = "Card No.: " + p.getCardno();
        holder.txtCardNum.setText(cardNo);
        holder.txtAmount.setText(amount);
        holder.txtMsg.setText(p.getMsg());
        holder.txtTxnType.setText(txnType);
        holder.txtRRN.setText(p.getTransactionId());
        holder.txtDate.setText(p.getTransactionDate());
        holder.txtStatus.setText(p.getStatus());
        // Only a message equal to APPROVED, ignoring case, gets the approval colour, and any other
        // message, including an empty one, gets the other colour. Setting a colour in both cases
        // stops recycled rows from keeping an old colour.
        if (p.getMsg().equalsIgnoreCase("APPROVED")){
            holder.txtMsg.setTextColor(Color.parseColor("#008000"));
        }else {
            holder.txtMsg.setTextColor(Color.parseColor("#D63604"));

        }

        holder.cardView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, p, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
