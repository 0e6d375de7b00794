/*
 * Loads the agent's dispute list in a single Retrofit call and shows it in a one-column
 * RecyclerView. createView inflates the shared history layout, makes swipe-to-refresh reload the
 * list, allows swiping only at the top, and starts the first load. loadList shows a blocking wait
 * dialog, sends user_token and agent_id, and passes a successful body to processDisputeList.
 * processDisputeList shows the list (page state 1) or the empty state (3). Being offline or a
 * failed request shows state 2.
 */
package com.fenroza.service.fragments.retailers;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenroza.service.R;
import com.fenroza.service.adapters.AdapterMyDispute;
import com.fenroza.service.api.Api;
import com.fenroza.service.fragments.NewBaseFragment;
import com.fenroza.service.models.Dispute;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.MyUtils;
import com.fenroza.service.utils.Page;

import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyDisputeFragment extends NewBaseFragment {

    RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle state) {
        super.onCreate(state);

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.z_fragment_recycle_view_history, container, false);
        this.viewParent = v.findViewById(R.id.viewParent);
        recyclerView = v.findViewById(R.id.recyclerView);
        SwipeRefreshLayout lytSwipe = v.findViewById(R.id.lytSwipe);
        // The swipe spinner is stopped at once; the blocking wait dialog shows progress instead.
        lytSwipe.setOnRefreshListener(() -> { loadList(); lytSwipe.setRefreshing(false); });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // GridLayoutManager extends LinearLayoutManager, so the cast holds after
                // processDisputeList sets one; before that the manager is null and swiping is
                // turned off.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    boolean enable = layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
                    lytSwipe.setEnabled(enable);
                } else {
                    lytSwipe.setEnabled(false);
                }
            }
        });
        loadList();
        return v;

    }

    @Override
    public void onRetry(@NonNull View view) {
        // Only the base-class behaviour runs; no reload is started from here.
        super.onRetry(view);
    }

    void loadList() {
        if (!MyUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            Page.setPageContent(viewParent, 2);
            return;
        }
        // The dialog is a local captured by the callback, so each request dismisses its own
        // dialog.
        Dialog dialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(dialog);
        // API call..
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", token);
        params.put("agent_id", userId);
        Api.getService().getDisputeList(params).enqueue(new Callback<Dispute>() {

            @Override
            public void onResponse(Call<Dispute> call, @NonNull Response<Dispute> response) {
                // Dismissed first on every response, whether successful or not.
                MyDialog.exit(dialog);
                if (response.isSuccessful() && response.body() != null) {
                    processDisputeList(response.body());
                } else {
                    // A non-2xx status or an empty body leaves the page state unchanged; the
                    // dialog is shown only while isVisible is set.
                    if (isVisible) MyDialog.errorDialog(getActivity(), "Invalid Server Response");
                }
            }


            @Override
            public void onFailure(Call<Dispute> call, @NonNull Throwable t) {
                MyDialog.exit(dialog);
                // A network failure shows the same page state 2 as being offline.
                Page.setPageContent(viewParent, 2);
                if (isVisible) MyDialog.errorDialog(getActivity(), t.getLocalizedMessage());
            }
        });

    }

    private void processDisputeList(Dispute response) {
        // Status must equal Api.RESPONSE_YS and the list must hold at least one item; a null or
        // empty list shows state 3.
        if (response.getStatus()==Api.RESPONSE_YS && response.getItem() != null &&
                response.getItem().size() > 0) {
            // A span count of 1 gives a single column.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            AdapterMyDispute adapterMyDispute = new AdapterMyDispute(getActivity(), response.getItem());
            recyclerView.setAdapter(adapterMyDispute);
            adapterMyDispute.setOnItemClickListener((view, obj, position) -> {

            });
            Page.setPageContent(viewParent, 1);
        } else {
            Page.setPageContent(viewParent, 3);
        }
    }
}
