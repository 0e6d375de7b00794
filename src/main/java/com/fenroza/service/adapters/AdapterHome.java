/*
 * Renders home menu entries in a RecyclerView, each a Home with a title and a drawable, and
 * reports taps to a registered listener. onCreateViewHolder inflates the item layout,
 * OriginalViewHolder keeps its image, title, parent and card views, and onBindViewHolder fills
 * them for a position. setLytToUse and setOnItemClickListener only store values on the adapter for
 * later use.
 */
package com.fenroza.service.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenroza.service.R;
import com.fenroza.service.models.Home;

import java.util.List;

public class AdapterHome extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Home> items;
    private Context ctx;
    /**
     * Defaults to 0 and is changed only through setLytToUse.
     */
    private int lytToUse = 0;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Home obj, int position);
    }

    public void setLytToUse(int lytToUse) {
        this.lytToUse = lytToUse;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterHome(Context context, List<Home> items) {
        this.items = items;
        ctx = context;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        View lyt_parent;
        CardView cardView;

        OriginalViewHolder(View v) {
            super(v);

            image = v.findViewById(R.id.image);
            title = v.findViewById(R.id.title);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            cardView = v.findViewById(R.id.card_view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // lytToUse is stored but the same layout is always inflated
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        v = li.inflate(R.layout.z_rv_home_item, parent, false);

        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;

            Home p = items.get(position);

            view.title.setText(p.getTitle());
            view.image.setImageDrawable(p.getImageDrw());

            // The click handler goes on lyt_parent, not on the card view. It reads items again at
            // click time, using the position captured at bind, so the listener gets whatever
            // element sits at that index when the row is tapped.
            view.lyt_parent.setOnClickListener(view1 -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view1, items.get(position), position);

                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // Counts the live list, so entries the caller adds appear after a notify call.
        return items.size();
    }

}
