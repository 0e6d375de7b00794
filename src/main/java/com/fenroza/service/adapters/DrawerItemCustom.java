/*
 * Fills list rows from an array of DataModal entries, each row showing the entry's icon resource
 * and name. The constructor passes the array to ArrayAdapter, which supplies the count, and keeps
 * its own reference so getView can read entries by position.
 */
package com.fenroza.service.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenroza.service.R;
import com.fenroza.service.models.DataModal;

public class DrawerItemCustom extends ArrayAdapter<DataModal> {

    Context mContext;
    int layoutResourceId;
    DataModal data[] = null;

    public DrawerItemCustom(Context mContext, int layoutResourceId, DataModal[] data) {

        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated every time; convertView is not reused.
        LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
        // Passing the parent with false applies the parent's layout parameters without attaching;
        // the list attaches the returned view itself.
        View listItem = inflater.inflate(layoutResourceId, parent, false);

        ImageView imageViewIcon = (ImageView)listItem.findViewById(R.id.imageViewIcon);
        TextView textViewName = (TextView)listItem.findViewById(R.id.textViewName);

        DataModal folder = data[position];

        imageViewIcon.setImageResource(folder.icon);
        textViewName.setText(folder.name);


        return listItem;
    }


}
