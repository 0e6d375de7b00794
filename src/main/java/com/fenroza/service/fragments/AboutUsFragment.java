/*
 * Inflates the about screen and fills its version, update-time and website fields with fixed
 * values, so the text shown changes only when this code does.
 */
package com.fenroza.service.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenroza.service.R;
import com.fenroza.service.utils.MyUtils;

public class AboutUsFragment extends NewBaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.z_fragment_about_us, container, false);

        // The update time is a constant long passed to MyUtils.getDate for display, not a value
        // read from the build or package.
        long updateTime = 1601552496738L;
        String updateTm = MyUtils.getDate(updateTime);

        ((TextView) view.findViewById(R.id.txtAppVersion)).setText("1.00.0.00.0");
        ((TextView) view.findViewById(R.id.txtUpdateTime)).setText(updateTm);
        ((TextView) view.findViewById(R.id.txtWebsite)).setText("https://service-portal.example/");

        return view;
    }
}
