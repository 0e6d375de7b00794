/*
 * Shows a paged money-transfer history list, fetched with RxJava from getDmtTransferLog, where
 * each page is appended to arrayList, the one list shared by all loads. createView loads page 0
 * and wires three controls: swipe-to-refresh, a bottom-of-scroll listener that raises page and
 * loads the next page, and a RecyclerView listener that allows swiping only at the top. loadList
 * sends token, page, mobile and limit. A success appends rows and rebinds the adapter with a click
 * handler that opens MoneyTransferInfoActivity. A "Token Expire" message logs the user out, and
 * requests are held in a CompositeDisposable cleared in onDestroyView.
 */
package com.fenroza.service.fragments.retailers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.fenroza.service.R;
import com.fenroza.service.activity.LoginActivity;
import com.fenroza.service.activity.retailers.MoneyTransferInfoActivity;
import com.fenroza.service.adapters.AdapterMoneyHistory;
import com.fenroza.service.api.ApiClient;
import com.fenroza.service.api.ApiService;
import com.fenroza.service.fragments.NewBaseFragment;
import com.fenroza.service.models.MoneyHistory;
import com.fenroza.service.utils.MyUtils;
import com.fenroza.service.utils.Page;
import com.fenroza.service.utils.UserData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class MoneyTransferHistoryFragment extends NewBaseFragment implements View.OnClickListener {
    RecyclerView recyclerView;
    AdapterMoneyHistory adapterMoneyHistory;
    ProgressBar progressBar;
    NestedScrollView nestedScrollView;
    /**
     * Holds every request started by loadList, so onDestroyView can dispose them before their
     * callbacks touch views that no longer exist.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    ApiService apiService;
    /**
     * Rows asked for per request; sent as "limit" on every call.
     */
    private int limit = 10;
    /**
     * Zero-based page index. It goes up by one each time the scroll view reaches the bottom, a
     * failed request takes it back, and refresh and retry set it back to 0.
     */
    private int page = 0;
    /**
     * Backing list shared with the adapter; pages are appended in arrival order, and refresh and
     * retry clear it before page 0 is loaded again.
     */
    ArrayList<MoneyHistory.DATum> arrayList=new ArrayList<>();

    @Override
    public View createView(@NonNull LayoutInflater layoutInflater, ViewGroup root, Bundle state) {
        View view = layoutInflater.inflate(R.layout.z_fragment_recycle_view_history, root, false);
        this.viewParent = view.findViewById(R.id.viewParent);
        apiService = ApiClient.getClient(getContext()).create(ApiService.class);
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        // Stays hidden until a bottom-of-scroll load starts; the success, "no more" and error
        // paths set it to GONE again.
        progressBar.setVisibility(View.INVISIBLE);
       final SwipeRefreshLayout lytSwipe = view.findViewById(R.id.lytSwipe);
        // Clearing the list and index first makes the page-0 reload replace the rows rather than
        // append to them; the refresh spinner is stopped at once, not when the response arrives.
        lytSwipe.setOnRefreshListener(() -> {
            arrayList.clear();
            page = 0;
            loadList(0,limit);
            lytSwipe.setRefreshing(false);
        });
        nestedScrollView = view.findViewById(R.id.scroll_view);
        adapterMoneyHistory = new AdapterMoneyHistory(getActivity(),arrayList );
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapterMoneyHistory);
        arrayList.clear();
        loadList(0,limit);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reached the bottom: load the next page
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // The index is raised before the request. A failed request lowers it again, so the
                    // next bottom-reach asks for the same page; an empty page leaves it raised.
                    page++;
                    progressBar.setVisibility(View.VISIBLE);
                    loadList(page,limit);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // Refresh is allowed only while item 0 is fully visible, so a downward pull in
                    // mid-list scrolls the list instead of reloading it.
                    boolean enable = layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
                    lytSwipe.setEnabled(enable);
                } else {
                    lytSwipe.setEnabled(false);
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The parameter page shadows the field; onError reads this parameter to restore the field.
     */
    void loadList(int page, int limits) {
        // When offline, the page is switched to state 2 and no request is made, so the field page
        // keeps whatever value it already had.
        if (!MyUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            Page.setPageContent(viewParent, 2);
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("token", token);
        param.put("page", String.valueOf(page));
        param.put("mobile", UserData.getDmtUserMobile(getActivity()));
        param.put("limit", String.valueOf(limits));
        // The request runs on the io scheduler and the result is delivered on the main thread,
        // since the callbacks change views.
        disposable.add(apiService.getDmtTransferLog(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<MoneyHistory>() {

                    @Override
                    public void onSuccess(MoneyHistory response) {
                        if (response.getERRORCODE() == 0) {
                          progressBar.setVisibility(View.GONE);
                            Page.setPageContent(viewParent, 1);
                            arrayList.addAll(response.getDATA());
                            // The new adapter and layout manager are built over the same
                            // arrayList, so the list redraws with every page loaded so far.
                            adapterMoneyHistory = new AdapterMoneyHistory(getActivity(), arrayList);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            recyclerView.setAdapter(adapterMoneyHistory);
                            adapterMoneyHistory.setOnItemClickListener((view1, obj, position) -> {
                                Intent intent = new Intent(getActivity(), MoneyTransferInfoActivity.class);
                                intent.putExtra("transfer", obj);
                                startActivity(intent);
                            });
                        }else if (response.getMESSAGE().equalsIgnoreCase("Token Expire")) {
                            startlogin();
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Snackbar.make(getActivity().findViewById(android.R.id.content), "No More Transaction", Snackbar
                                    .LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Sets the field to one below the page that failed; for example, page 3
                        // failing sets 2, so the next bottom reach asks for 3 again, and a failed
                        // page 0 gives -1, which the next increment turns back into 0.
                        MoneyTransferHistoryFragment.this.page = page - 1;
                        progressBar.setVisibility(View.GONE);
                        Snackbar.make(getActivity().findViewById(android.R.id.content), "Something Went wrong", Snackbar
                                .LENGTH_LONG).show();
                    }
                }));
    }

    @Override
    public void onRetry(@NonNull View view) {
        super.onRetry(view);
        arrayList.clear();
        page = 0;
        loadList(0,limit);
    }

    @Override
    public void onDestroyView() {
        // clear() disposes the held requests but, unlike dispose(), leaves the container usable
        // for requests added after the view is recreated.
        disposable.clear();
        super.onDestroyView();
    }

    /**
     * Clears stored user data, opens LoginActivity as a new task that replaces the back stack,
     * then finishes the current activity.
     */
    void startlogin() {
        UserData.logOut(getActivity());
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }


}
