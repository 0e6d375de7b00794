/*
 * Shows the user's fund requests in a list. loadList runs when the view is made, on a swipe down
 * and on the base fragment's retry. Each run refills the same item list the adapter was given,
 * updates the adapter, then sets the page state from the result. An error reply with the message
 * "Token Expire" logs the user out.
 */
package com.fenroza.service.fragments.retailers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenroza.service.R;
import com.fenroza.service.activity.LoginActivity;
import com.fenroza.service.adapters.AdapterFundRequest;
import com.fenroza.service.api.ApiClient;
import com.fenroza.service.api.ApiService;
import com.fenroza.service.fragments.NewBaseFragment;
import com.fenroza.service.models.FundStatus;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.MyUtils;
import com.fenroza.service.utils.Page;
import com.fenroza.service.utils.UserData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Lists the user's fund requests with their status.
 */
public class FundRequestStatus extends NewBaseFragment {

    private CompositeDisposable disposable = new CompositeDisposable();
    ApiService apiService;
    AdapterFundRequest adapterFundRequest;
    /**
     * Shared with the adapter by reference, so it must be changed in place, never replaced.
     */
    ArrayList<FundStatus.DATum> item = new ArrayList<>();

    public FundRequestStatus() { }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.z_fragment_recycle_view_history, container, false);
        // viewParent must be set before loadList, because the page state calls go through it.
        viewParent = v.findViewById(R.id.viewParent);
        apiService = ApiClient.getClient(getContext()).create(ApiService.class);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        adapterFundRequest = new AdapterFundRequest(getActivity(), item);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapterFundRequest);
        final SwipeRefreshLayout lytSwipe = v.findViewById(R.id.lytSwipe);
        lytSwipe.setOnRefreshListener(() -> {
            // The swipe spinner is stopped at once; the full wait dialog shows progress instead.
            loadList();
            lytSwipe.setRefreshing(false);
        });
        loadList();
        return v;
    }

    @Override
    public void onRetry(View view) {
        // The base class handles the retry view first; the list is then fetched afresh.
        super.onRetry(view);
        loadList();
    }

    /**
     * Offline or on a failed request the page shows state 2; an empty list shows state 3.
     */
    void loadList() {
        if (!MyUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            Page.setPageContent(viewParent, 2);
            return;
        }
        Dialog dialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(dialog);
        Map<String, String> map = new HashMap<>();
        map.put("token", token);

        disposable.add(apiService.fundRequest(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<FundStatus>() {
                    @Override
                    public void onSuccess(FundStatus obj) {
                        MyDialog.exit(dialog);
                        if (obj.getERRORCODE() == 0) {
                            // Clearing before adding makes a reload replace the rows rather than
                            // append, and null data counts as no rows. For example, 4 rows give
                            // state 1 and none give state 3.
                            item.clear();
                            if (obj.getDATA() != null) item.addAll(obj.getDATA());
                            adapterFundRequest.notifyDataSetChanged();
                            Page.setPageContent(viewParent, item.isEmpty() ? 3 : 1);
                        } else if (obj.getMESSAGE().equalsIgnoreCase("Token Expire")) {
                            startlogin();
                        } else {
                            // An error reply other than an expired token leaves the previous rows
                            // and page state and only shows the message.
                            MyDialog.errorDialog(getActivity(), obj.getMESSAGE());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        Page.setPageContent(viewParent, 2);
                    }
                }));
    }

    void startlogin() {
        UserData.logOut(getContext());
        Intent i = new Intent(getContext(), LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        // New task plus clear task leaves login as the only screen; the host activity is finished
        // too.
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // clear disposes a pending load so its callback cannot touch the destroyed views, and
        // keeps the container reusable for the next view.
        disposable.clear();
        super.onDestroyView();
    }
}
