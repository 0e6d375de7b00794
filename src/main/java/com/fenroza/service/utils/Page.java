package com.fenroza.service.utils;

import android.view.View;

import com.fenroza.service.R;

/**
 * Shows one state of a list page. Layout contract: inside viewParent, the view with id
 * R.id.lytContent is shown for state 1 (content), R.id.lytNoInt for state 2 (no connection or failed
 * request, tap to retry) and R.id.lytEmpty for state 3 (nothing found); the other two are set GONE.
 * Missing views, and a null viewParent, are skipped.
 */
public class Page {

    public static void setPageContent(View viewParent, int state) {
        if (viewParent == null) return;
        int[] ids = {R.id.lytContent, R.id.lytNoInt, R.id.lytEmpty};
        for (int i = 0; i < ids.length; i++) {
            View view = viewParent.findViewById(ids[i]);
            if (view != null) view.setVisibility(state == i + 1 ? View.VISIBLE : View.GONE);
        }
    }
}
