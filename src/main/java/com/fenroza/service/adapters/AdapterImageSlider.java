/*
 * Supplies pages for a ViewPager, one image per Image entry, and passes taps on a page to an
 * optional listener. instantiateItem inflates a page, sets its drawable, adds it to the container
 * and returns the view itself as the page key. That is why isViewFromObject compares view and key
 * by identity and destroyItem removes that same object. setItems swaps in a new list and tells the
 * pager to refresh.
 */
package com.fenroza.service.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.balysv.materialripple.MaterialRippleLayout;
import com.fenroza.service.R;
import com.fenroza.service.models.Image;

import java.util.List;

public class AdapterImageSlider extends PagerAdapter {

    private List<Image> items;
    private Activity act;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Image obj);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    public AdapterImageSlider(Activity mAct, List<Image> items) {
        this.act = mAct;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Image getItem(int pos) {
        return items.get(pos);
    }

    public void setItems(List<Image> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Image o = items.get(position);
        LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.z_item_slider_image, container, false);
        ImageView image = v.findViewById(R.id.image);
        MaterialRippleLayout lyt_parent = v.findViewById(R.id.lyt_parent);

        image.setImageDrawable(o.imageDrw);

        lyt_parent.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, o);
            }
        });

        // The page is added to the container here because the pager does not add it. Returning v
        // makes it the key that is later passed back to destroyItem.
        container.addView(v);
        return v;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
