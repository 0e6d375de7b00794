/*
 * Shows the user's recharge history as a paged list, adding each page fetched from reportRecharge
 * to one shared arrayList. createView wires the views, loads page 0 and sets the listeners.
 * Swipe-to-refresh and onRetry clear the list and reload page 0. Reaching the bottom of the
 * NestedScrollView requests the next page. loadList sends token, limit and page, shows a
 * full-screen wait dialog, then either rebinds the list with row clicks that open
 * RechargeInfoActivity or logs out on a "Token Expire" message. Pending requests sit in a
 * CompositeDisposable that onDestroyView clears.
 */
package com.fenroza.service.fragments.retailers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.fenroza.service.R;
import com.fenroza.service.activity.LoginActivity;
import com.fenroza.service.activity.retailers.RechargeInfoActivity;
import com.fenroza.service.adapters.AdapterRechargeHistory;
import com.fenroza.service.api.ApiClient;
import com.fenroza.service.api.ApiService;
import com.fenroza.service.fragments.NewBaseFragment;
import com.fenroza.service.models.RechargeHistory;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.UserData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class TransactionHistoryFragment extends NewBaseFragment implements View.OnClickListener {

    RecyclerView recyclerView;
    NestedScrollView nestedScrollView;
    ProgressBar progressBar;
    ApiService apiService;
    AdapterRechargeHistory adapterRechargeHistory;
    /**
     * Backs every adapter this fragment creates: refresh and retry empty it, and each successful
     * page is appended to it, so it holds all pages loaded since the last reset.
     */
    ArrayList<RechargeHistory.DATum> arrayList = new ArrayList<>();
    /**
     * Collects every request subscription so onDestroyView can dispose of them together.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Page size sent with every request; the bottom-of-scroll listener only passes this value, so
     * each page asks for 10 rows.
     */
    private int limit = 10;
    /**
     * Only the bottom-of-scroll listener advances this counter, and a failed request takes it back.
     * Refresh and retry set it back to 0 and load page 0.
     */
    private int page = 0;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.z_fragment_recycle_view_history, container, false);
        viewParent = view.findViewById(R.id.viewParent);
        apiService = ApiClient.getClient(getContext()).create(ApiService.class);
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        nestedScrollView = view.findViewById(R.id.scroll_view);
        // The adapter wraps the same arrayList instance, so clearing the list and calling
        // notifyDataSetChanged during a refresh empties the visible rows at once.
        adapterRechargeHistory = new AdapterRechargeHistory(getActivity(), arrayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapterRechargeHistory);

        final SwipeRefreshLayout lytSwipe = view.findViewById(R.id.lytSwipe);
        // The spinner is switched off straight after loadList is called, because the full-screen
        // wait dialog shown by loadList covers the network wait.
        lytSwipe.setOnRefreshListener(() -> {
            arrayList.clear();
            adapterRechargeHistory.notifyDataSetChanged();
            page = 0;
            loadList(0, limit);
            lytSwipe.setRefreshing(false);
        });

        arrayList.clear();
        loadList(0, limit);

        // Bottom is reached when scrollY equals the child's height minus the viewport height; for
        // example, content 2400 px tall in a 1600 px view fires at scrollY 800. The page field is
        // raised before the call so loadList gets the new index.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // on scroll change we are checking when users scroll as bottom.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // in this method we are incrementing page number,
                    // making progress bar visible and calling get data method.
                    page++;
                    progressBar.setVisibility(View.VISIBLE);
                    loadList(page, limit);
                }
            }
        });
        // Swipe-to-refresh is enabled only while the first row is fully visible, so a downward
        // drag in the middle of the list scrolls it rather than reloading page 0.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    final boolean enable =
                            layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
                    lytSwipe.setEnabled(enable);
                } else {
                    lytSwipe.setEnabled(false);
                }
            }
        });
        return view;
    }

    /**
     * The page parameter hides the field of the same name; the callbacks below use the parameter,
     * and write to the field only through TransactionHistoryFragment.this.
     */
    void loadList(int page, int limit) {
        Dialog dialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(dialog);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", token);
        hashMap.put("limit", String.valueOf(limit));
        hashMap.put("page", String.valueOf(page));

        // The request runs on the io scheduler and its result is delivered on the main thread,
        // because both callbacks touch views.
        disposable.add(apiService.reportRecharge(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<RechargeHistory>() {
                    @Override
                    public void onSuccess(RechargeHistory responseBody) {
                        MyDialog.exit(dialog);
                        progressBar.setVisibility(View.GONE);
                        // ERRORCODE 0 means data: a new adapter and layout manager are built over
                        // the whole accumulated list, and the row-click listener is attached to
                        // that new adapter.
                        if (responseBody.getERRORCODE() == 0) {
                            arrayList.addAll(responseBody.getDATA());
                            adapterRechargeHistory = new AdapterRechargeHistory(getActivity(), arrayList);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            recyclerView.setAdapter(adapterRechargeHistory);
                            adapterRechargeHistory.setOnItemClickListener((view, obj, pos) -> {
                                Intent intent = new Intent(getActivity(), RechargeInfoActivity.class);
                                intent.putExtra("history", obj);
                                startActivity(intent);
                            });
                        } else if (responseBody.getMESSAGE().equalsIgnoreCase("Token Expire")) {
                            startlogin();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Sets the page counter to the failed page minus one, so the next bottom
                        // scroll asks for the same page again. For example, if page 3 fails the
                        // counter becomes 2 and the next scroll requests 3; if page 0 fails it
                        // becomes -1 and the next scroll requests 0.
                        TransactionHistoryFragment.this.page = page - 1;
                        progressBar.setVisibility(View.GONE);
                        MyDialog.exit(dialog);
                        Snackbar.make(getActivity().findViewById(android.R.id.content), "No More Transaction", Snackbar.LENGTH_LONG).show();
                    }
                }));
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Clears the stored user data, then starts LoginActivity in a new task with the old task
     * cleared, and finishes the host activity so Back cannot return to it.
     */
    void startlogin() {
        UserData.logOut(getActivity());
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Starts again from page 0; the list is filled again when the success callback builds a new
     * adapter.
     */
    @Override
    public void onRetry(View view) {
        super.onRetry(view);
        arrayList.clear();
        page = 0;
        loadList(0, limit);
    }

    @Override
    public void onDestroyView() {
        // Disposes of pending requests before the view is torn down, so no callback touches views
        // that no longer exist.
        disposable.clear();
        super.onDestroyView();
    }
}
