/*
 * Lists Bluetooth devices by name and hardware address in a RecyclerView and reports which one the
 * user taps. Rows are inflated in onCreateViewHolder, their views are cached in OriginalViewHolder
 * and filled in onBindViewHolder. setDevicesList replaces the whole list and asks for a full
 * redraw.
 */
package com.fenroza.service.adapters;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenroza.service.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterBluetoothDevices extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BluetoothDevice> items;
    private Context ctx;

    private AdapterBluetoothDevices.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, BluetoothDevice obj, int position);
    }

    public void setOnItemClickListener (final AdapterBluetoothDevices.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterBluetoothDevices(Context ctx, List<BluetoothDevice> items) {
        this.items = items;
        this.ctx = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_bluetooth_item_row, parent, false);

        return new OriginalViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder viewHolder = (OriginalViewHolder) holder;

            final BluetoothDevice model = items.get(position);

            viewHolder.txtDeviceName.setText(model.getName());
            viewHolder.txtDeviceAddress.setText(model.getAddress());

            // The whole row is the tap target. The listener receives the device and its position
            // as of this bind, and nothing happens if no listener is set.
            viewHolder.lytParent.setOnClickListener(view -> {
                if (mOnItemClickListener!= null) {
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
     * Keeps the given list by reference and calls notifyDataSetChanged, so every visible row is
     * rebound from it. Later changes made to that same list appear only after another notify call.
     */
    public void setDevicesList(ArrayList<BluetoothDevice> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated layout so that each bind only sets text and
     * listeners.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {

        TextView txtDeviceName;
        TextView txtDeviceAddress;
        LinearLayout lytParent;

        OriginalViewHolder(View itemView) {
            super(itemView);

            txtDeviceName = itemView.findViewById(R.id.txtDeviceName);
            txtDeviceAddress = itemView.findViewById(R.id.txtDeviceAddress);
            lytParent = itemView.findViewById(R.id.lytParent);
        }
    }
}
