/*
 * A fragment that only inflates fragment_product_list into its container without attaching it,
 * with no data loading or listeners.
 */
package com.fenroza.service.fragments.retailers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenroza.service.R;

public class ProductList extends Fragment {
    public ProductList() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containers, Bundle savedInstance)
    {
        return inflater.inflate(R.layout.fragment_product_list, containers, false);
    }

}
