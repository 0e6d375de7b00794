/*
 * Lists the agent's money-transfer history from a Retrofit request and opens a detail screen for a
 * tapped row. createView wires pull-to-refresh and the first load. loadList sends the token, agent
 * id and stored mobile, and processHistoryList chooses between the list and the empty page.
 * Requests use Callback enqueue, whose methods run on the main thread, so views are updated there
 * directly.
 */
package com.fenroza.service.fragments.retailers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenroza.service.R;
import com.fenroza.service.activity.retailers.MoneyTransferInfoBankit;
import com.fenroza.service.adapters.AdapterDMTBankitHistory;
import com.fenroza.service.api.Api;
import com.fenroza.service.fragments.NewBaseFragment;
import com.fenroza.service.models.DMTHistoryBankit;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.MyUtils;
import com.fenroza.service.utils.Page;
import com.fenroza.service.utils.UserData;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoneyTransferHistoryBankit extends NewBaseFragment {

    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.z_fragment_recycle_view_history, container, false);

        viewParent = v.findViewById(R.id.viewParent);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) v.findViewById(R.id.lytSwipe);

        // The spinner stops at once because loadList shows a full-screen wait dialog during the
        // request.
        swipe.setOnRefreshListener(() -> {
            loadList();
            swipe.setRefreshing(false);
        });
        // Refresh is allowed only while the first row is fully visible. The cast holds because
        // GridLayoutManager extends LinearLayoutManager.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    boolean enable = layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
                    swipe.setEnabled(enable);
                } else {
                    swipe.setEnabled(false);
                }
            }
        });
        loadList();
        return v;

    }

    @Override
    public void onRetry(View view) {
        super.onRetry(view);
        loadList();
    }

    void loadList() {
        if (!MyUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            Page.setPageContent(viewParent, 2);
            return;
        }
        Dialog waitDialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(waitDialog);
        Map<String, String> params;
        params = new HashMap<>();
        // token, userId and viewParent are inherited from NewBaseFragment; the mobile is the one
        // stored in UserData for this transfer service.
        params.put("user_token", token);
        params.put("agent_id", userId);
        params.put("user_mobile", UserData.getDMTBankitUserMobile(getActivity()));
        Api.getService().getDmtHistoryBankit(params).enqueue(new Callback<DMTHistoryBankit>() {
            @Override
            public void onResponse(Call<DMTHistoryBankit> call, Response<DMTHistoryBankit> response) {
                MyDialog.exit(waitDialog);
                // An HTTP error or an empty body leaves the page unchanged and shows a dialog only
                // while isVisible is set.
                if (response.isSuccessful() && response.body() != null) {
                    processHistoryList(response.body());
                } else {
                    if (isVisible)
                        MyDialog.errorDialog(getActivity(), "Invalid Server Response");
                }
            }

            @Override
            public void onFailure(Call<DMTHistoryBankit> call, Throwable t) {
                MyDialog.exit(waitDialog);
                // A transport failure switches to the same page state as the offline check above.
                Page.setPageContent(viewParent, 2);
                if (isVisible)
                    MyDialog.errorDialog(getActivity(), t.getLocalizedMessage());
            }
        });

    }

    private void processHistoryList(DMTHistoryBankit dmtHistoryBankit) {
        // The list appears only when the status equals Api.RESPONSE_YS and there is at least one
        // item. Any other status, a null list or an empty list shows the empty page.
        if (dmtHistoryBankit.getStatus() == Api.RESPONSE_YS && dmtHistoryBankit.getItem() != null && dmtHistoryBankit.getItem().size() > 0) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            AdapterDMTBankitHistory adapter = new AdapterDMTBankitHistory(getActivity(), dmtHistoryBankit.getItem());
            recyclerView.setAdapter(adapter);
            // The tapped row's data goes to MoneyTransferInfoBankit under the "bankit" key, so
            // that activity must read the same key.
            adapter.setOnItemClickListener((v, dat, pos) -> {
                Intent intent = new Intent(getActivity(), MoneyTransferInfoBankit.class);
                intent.putExtra("bankit", dat);
                startActivity(intent);
            });
            Page.setPageContent(viewParent, 1);
        } else {
            Page.setPageContent(viewParent, 3);
        }
    }

}
