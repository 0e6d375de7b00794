/*
 * Displays recharge plans as cards, one per list entry, each card showing three label-plus-value
 * lines for validity, talktime and amount. onCreateViewHolder inflates plan_card, the static
 * ViewHolder caches the three text views and the card, and onBindViewHolder only writes text into
 * them from the plan at the position.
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
import com.fenroza.service.models.RechargePlanList;

import java.util.ArrayList;

public class AdapterRechargePlan extends RecyclerView.Adapter<AdapterRechargePlan.ViewHolder>{

    private ArrayList<RechargePlanList.PLAN> items;
    private AdapterRechargePlan.OnItemClickListener mOnItemClickListener;
    private Context ctx;

    public interface OnItemClickListener {
        void onItemClick(View view, RechargePlanList.PLAN obj, int position);
    }

    public void setOnItemClickListener(final AdapterRechargePlan.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterRechargePlan(Context context, ArrayList<RechargePlanList.PLAN> items) {
        this.items = items;
        ctx = context;
    }

    @Override
    public AdapterRechargePlan.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_card, parent, false);
        return new AdapterRechargePlan.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {

            final ViewHolder vItem = holder;
            final RechargePlanList.PLAN o = items.get(position);

            // The view found by id recharge_value receives the validity line and the one found by
            // id validity receives the amount, so the layout ids, not the field names, decide
            // where each line appears. Values are appended unformatted; a validity of 28 days
            // shows as "Recharge Validity : 28 days".
            vItem.txtValue.setText("Recharge Validity : "+o.getRechargeValidity());
            vItem.txtTalk.setText("Recharge TALKTIME : "+o.getRechargeTalktime());
            vItem.txtValidity.setText("Recharge Amount :  "+o.getRechargeValue());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter that created it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtValue,txtTalk,txtValidity;
        CardView cardView;

        public ViewHolder(View v) {
            super(v);
            txtValue = v.findViewById(R.id.recharge_value);
            txtTalk = v.findViewById(R.id.talktime);
            txtValidity = v.findViewById(R.id.validity);
            cardView = v.findViewById(R.id.cardView);
        }
    }

}
