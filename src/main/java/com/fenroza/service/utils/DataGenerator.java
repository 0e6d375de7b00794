/*
 * Builds a list of Home items by pairing string resource ids with drawable resource ids index by
 * index.
 */
package com.fenroza.service.utils;

import android.content.Context;

import com.fenroza.service.models.Home;

import java.util.ArrayList;
import java.util.List;

public class DataGenerator {

    public static List<Home> getCategory(Context c, int[] title, int[] drw) {
        // Only pairs up to the shorter of the two arrays
        int length = (title.length > drw.length) ? drw.length : title.length;
        List<Home> items = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            Home home = new Home();
            // Each id is the item's index, so with 5 titles and 3 drawables the items get ids 0, 1
            // and 2.
            home.setId(i);
            home.setTitle(c.getResources().getString(title[i]))
                    .setImageDrw(c.getResources().getDrawable(drw[i]));
            items.add(home);
        }
        return items;
    }
}
