/*
 * Fetches the received-money history in one Retrofit call and lists it in a single column.
 * createView inflates the shared history layout, makes swipe-to-refresh reload, allows swiping
 * only at the top, and starts the first load. loadList shows a blocking wait dialog, sends token,
 * agent id, user type and type "2", and passes a successful body to processHistoryList.
 * processHistoryList either shows the rows, where a tap opens MoneyTransferReceived with the
 * tapped item, or shows the empty state. Being offline or a failed request shows page state 2.
 */
package com.fenroza.service.fragments.retailers;

import android.app.Dialog;
import android.content.Intent;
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
import com.fenroza.service.activity.retailers.MoneyTransferReceived;
import com.fenroza.service.adapters.AdapterReceivedMoney;
import com.fenroza.service.api.Api;
import com.fenroza.service.fragments.NewBaseFragment;
import com.fenroza.service.models.RecevidBankit;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.MyUtils;
import com.fenroza.service.utils.Page;

import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReceivedMoneyFragment extends NewBaseFragment {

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
        // The swipe spinner stops immediately; the wait dialog opened by loadList covers the wait.
        lytSwipe.setOnRefreshListener(() -> { loadList(); lytSwipe.setRefreshing(false); });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast holds because the GridLayoutManager set in processHistoryList extends
                // LinearLayoutManager; until a list arrives the manager is null and swiping is
                // disabled.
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
        super.onRetry(view);
         // Retry runs the full load again, replacing whatever the page showed.
         loadList();
    }

    void loadList() {
        // Offline: page state 2 is shown and no dialog or request is started.
        if (!MyUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            Page.setPageContent(viewParent, 2);
            return;
        }
        // Kept local so each request's callback dismisses the dialog it opened.
        Dialog dialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(dialog);
        // API call..
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", token);
        params.put("agent_id", userId);
        params.put("usertype",userType);
        // Sent as the fixed value "2" on every call from this screen.
        params.put("type","2");
        Api.getService().getReceiveMoneyHistory(params).enqueue(new Callback<RecevidBankit>() {

            @Override
            public void onResponse(Call<RecevidBankit> call, @NonNull Response<RecevidBankit> response) {
                // Dismissed before the body is checked, so no response path leaves it showing.
                MyDialog.exit(dialog);
                if (response.isSuccessful() && response.body() != null) {
                    processHistoryList(response.body());
                } else {
                    // An error status or an empty body shows a dialog, only while isVisible is
                    // set, and leaves the page state as it was.
                    if (isVisible) MyDialog.errorDialog(getActivity(), "Invalid Server Response");
                }
            }


            @Override
            public void onFailure(Call<RecevidBankit> call, @NonNull Throwable t) {
                MyDialog.exit(dialog);
                // A transport failure switches to the same state 2 used when offline.
                Page.setPageContent(viewParent, 2);
                if (isVisible) MyDialog.errorDialog(getActivity(), t.getLocalizedMessage());
            }
        });

    }

    private void processHistoryList(RecevidBankit response) {
        // Needs status Api.RESPONSE_YS and a non-empty list; a null list, an empty list or another
        // status all give state 3.
        if (response.getStatus()==Api.RESPONSE_YS && response.getReceivedList()!= null &&
                response.getReceivedList().size() > 0) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            recyclerView.setHasFixedSize(true);
            // Nested scrolling is turned off for the list itself; the adapter is replaced on each
            // load.
            recyclerView.setNestedScrollingEnabled(false);
            AdapterReceivedMoney adapterReceivedMoney = new AdapterReceivedMoney(getActivity(), response.getReceivedList());
            recyclerView.setAdapter(adapterReceivedMoney);
            adapterReceivedMoney.setOnItemClickListener((view, obj, position) -> {
                Intent intent = new Intent(getActivity(), MoneyTransferReceived.class);
                // The tapped item travels to MoneyTransferReceived under the extra key "bankit".
                intent.putExtra("bankit",  obj);
                startActivity(intent);
            });
            Page.setPageContent(viewParent, 1);
        } else {
            Page.setPageContent(viewParent, 3);
        }
    }
}
