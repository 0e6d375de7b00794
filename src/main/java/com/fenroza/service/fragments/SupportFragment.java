/*
 * Shows the support screen by inflating its layout; it adds no behaviour, relying on the base
 * class for profile fields and the retry hook.
 */
package com.fenroza.service.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.fenroza.service.R;

public class SupportFragment extends NewBaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.z_fragment_support, container, false);
    }

}
