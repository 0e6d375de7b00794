/*
 * Base for the app's fragments: on create it loads the stored profile through DBHandler and copies
 * the user id, type, token, mobile and wallet balance into public fields that subclasses use for
 * requests. Subclasses supply their view through createView. onCreateView wraps that view and,
 * when the layout has an lytNoInt view, makes tapping it call onRetry, which does nothing unless
 * overridden.
 */
package com.fenroza.service.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenroza.service.R;
import com.fenroza.service.helpers.DBHandler;
import com.fenroza.service.models.ProfileModel;

import java.util.Calendar;

public abstract class NewBaseFragment extends Fragment {

    public String userId;
    public String userType;
    public String walletAmount, token;
    public String userMobile;
    public View viewParent;

    private String parsedDate;

    /**
     * Mirrors the last value passed to setUserVisibleHint; subclasses check it before showing
     * error dialogs from callbacks.
     */
    public boolean isVisible = false;

    public static int mrYear, mrMonth, mrDay;
    public static int mYear, mMonth, mDay;
    public static int mHour, mMinute;

    ProfileModel profileDB;
    private Calendar c;

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        this.isVisible = visible;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DBHandler db = new DBHandler(getActivity());
        // The fields below are copied once here, so later profile changes reach a fragment only
        // when it is created again.
        profileDB = db.getAllData();

        userType = profileDB.getUserType();
        userId = profileDB.getUserId();
        token = profileDB.getToken();
        userMobile = profileDB.getMobile();
        walletAmount = profileDB.getWalletBalance();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = createView(inflater, container, savedInstanceState);
        View view = v.findViewById(R.id.lytNoInt);
        if (view != null) {
            view.setOnClickListener(this::onRetry);
        }
        return v;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onRetry(View view) {
    }

}
