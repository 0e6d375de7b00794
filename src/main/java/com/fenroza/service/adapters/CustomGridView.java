/*
 * Supplies grid cells from two parallel arrays, so cell i shows label gridViewString[i] with image
 * resource gridViewImageId[i]. Only the label array sets the count, so the image array needs at
 * least as many entries or getView throws for the extra positions. getView reuses a recycled cell
 * when the grid passes one and inflates grid_view_account otherwise.
 */
package com.fenroza.service.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenroza.service.R;

public class CustomGridView extends BaseAdapter {

    private Context mContext;
    private final String[] gridViewString;
    private final int[] gridViewImageId;

    public CustomGridView(Context context, String[] gridViewString, int[] gridViewImageId) {
        mContext = context;
        this.gridViewImageId = gridViewImageId;
        this.gridViewString = gridViewString;
    }

    @Override
    public int getCount() {
        // The label array alone fixes the number of cells; an empty array gives an empty grid.
        return gridViewString.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridViewAndroid;
        if (convertView == null) {

            gridViewAndroid = new View(mContext);

            gridViewAndroid = inflater.inflate(R.layout.grid_view_account, null);

        } else {

            gridViewAndroid = convertView;


        }

        // Both lookups run on every call, for reused cells too, since no holder is cached on the
        // view.
        TextView textViewAndroid = (TextView) gridViewAndroid.findViewById(R.id.android_gridview_text);

        ImageView imageViewAndroid = (ImageView) gridViewAndroid.findViewById(R.id.android_gridview_image);

        textViewAndroid.setText(gridViewString[position]);

        imageViewAndroid.setImageResource(gridViewImageId[position]);


        return gridViewAndroid;
    }


}
