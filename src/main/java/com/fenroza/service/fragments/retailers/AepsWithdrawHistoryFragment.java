/*
 * Lists AEPS withdrawal records and lets the user request a payout for one of them. loadList sends
 * the token, replaces the backing list and rebuilds the adapter with a click listener. A tap opens
 * an IMPS/NEFT choice, and confirming sends the record's id, group id and mode to the payout
 * endpoint, which reloads the list on success. Swipe-to-refresh empties the list and reloads it,
 * and swiping is enabled only while the list is at its top. Both requests share one
 * CompositeDisposable that onDestroyView clears, and a "Token expire" reply forces a fresh login.
 */
package com.fenroza.service.fragments.retailers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.fenroza.service.R;
import com.fenroza.service.activity.LoginActivity;
import com.fenroza.service.adapters.AdapterAepsHistory;
import com.fenroza.service.api.ApiClient;
import com.fenroza.service.api.ApiService;
import com.fenroza.service.fragments.NewBaseFragment;
import com.fenroza.service.models.AepsHistory;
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

public class AepsWithdrawHistoryFragment extends NewBaseFragment {

    private CompositeDisposable disposable = new CompositeDisposable();
    RecyclerView recyclerView;
    ProgressBar progressBar;
    private int limit = 10;
    private int page = 0;
    AdapterAepsHistory adapterAepsHistory;
    NestedScrollView nestedScrollView;
    ApiService apiService;
    /**
     * Backing list shared with the adapter. Each successful load clears and refills it, so loads
     * replace rows instead of appending to them.
     */
    ArrayList<AepsHistory.DATum> item = new ArrayList<>();
    public AepsWithdrawHistoryFragment() { }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.z_fragment_recycle_view_history, container, false);
        viewParent = v.findViewById(R.id.viewParent);
        apiService = ApiClient.getClient(getContext()).create(ApiService.class);
        recyclerView = v.findViewById(R.id.recyclerView);
        progressBar = v.findViewById(R.id.progressBar);
        // INVISIBLE keeps the bar's layout space while it is hidden.
        progressBar.setVisibility(View.INVISIBLE);
        nestedScrollView = v.findViewById(R.id.scroll_view);
        // This first adapter has no click listener. Rows become tappable only after a successful
        // load, when onSuccess sets the listener on a new adapter.
        adapterAepsHistory = new AdapterAepsHistory(getActivity(), item);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapterAepsHistory);
        final SwipeRefreshLayout lytSwipe = v.findViewById(R.id.lytSwipe);
        // Rows are cleared before reloading so stale records are not shown. The spinner is stopped
        // at once because the wait dialog shows progress instead.
        lytSwipe.setOnRefreshListener(() -> {
            item.clear();
            adapterAepsHistory.notifyDataSetChanged();
            loadList();
            lytSwipe.setRefreshing(false);
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    // Refresh is allowed only when item 0 is fully visible. For example, if the
                    // first fully visible row is item 3, or none is visible (-1), enable is false
                    // and a downward drag scrolls the list instead of refreshing.
                    boolean enable = 0 == linearLayoutManager.findFirstCompletelyVisibleItemPosition();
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
    public void onRetry(View view) {
        super.onRetry(view);
        // Reloads the list after the base class has handled the retry.
        loadList();
    }

    /**
     * A tap hands the tapped record to the payout-mode dialog.
     */
    AdapterAepsHistory.OnItemClickListener onItemClickListener =new AdapterAepsHistory.OnItemClickListener() {
        @Override
        public void onItemClick(View view, AepsHistory.DATum obj, int pos) {
            withdrawalAmount(obj);
        }
    };

    /**
     * requireNonNull throws if the fragment is detached. When offline, page state 2 is set and no
     * request is sent. A non-zero code with any message other than "Token expire" leaves the list
     * unchanged and shows the message.
     */
    void loadList() {
        // When offline, no dialog is shown.
        if (!MyUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            Page.setPageContent(viewParent, 2);
            return;
        }
        Dialog dialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(dialog);
        Map<String, String> map = new HashMap<>();
        map.put("token", token);

        disposable.add(apiService.getAepsWithdrawHistory(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AepsHistory>() {
                    @Override
                    public void onSuccess(AepsHistory obj) {
                        MyDialog.exit(dialog);
                        if (obj.getERRORCODE() == 0) {
                            item.clear();
                            item.addAll(obj.getDATA());
                            // A new adapter and layout manager are set on each success. The
                            // listener must be attached to this new adapter, or taps are ignored.
                            adapterAepsHistory =new AdapterAepsHistory(getActivity(),item);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            recyclerView.setAdapter(adapterAepsHistory);
                            adapterAepsHistory.setOnItemClickListener(onItemClickListener);
                        }else if (obj.getMESSAGE().equalsIgnoreCase("Token expire")){
                            startlogin();
                        } else {
                            MyDialog.errorDialog(getActivity(), obj.getMESSAGE());
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        // Any failure hides the bar and shows the same fixed snackbar text,
                        // whatever the cause.
                        progressBar.setVisibility(View.GONE);
                        Snackbar.make(getActivity().findViewById(android.R.id.content), "No More item", Snackbar.LENGTH_LONG).show();
                    }
                }));
    }

    /**
     * Holds the mode chosen in the dialog. It is reset to "IMPS" each time the dialog opens, to
     * match the preselected index 0.
     */
    private String selectedType = "IMPS";
    final String[] TYPE = {"IMPS", "NEFT"};
    private void withdrawalAmount(AepsHistory.DATum obj) {
        selectedType = "IMPS";
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        mBuilder.setTitle("Payout ::");
        // p is the tapped index into TYPE, so 0 gives "IMPS" and 1 gives "NEFT".
        mBuilder.setSingleChoiceItems(TYPE, 0, (dialogInterface, p) -> selectedType = TYPE[p]);
        mBuilder.setPositiveButton("CONFIRM", (dialogInterface, which) -> {
            // Confirm sends the last mode chosen, or "IMPS" if the user changed nothing.
            payout(obj,selectedType.toUpperCase());
        });
        mBuilder.setNegativeButton("CANCEL", null);
        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }
    /**
     * The reply is read as a raw JsonObject using the "ERROR_CODE" and "MESSAGE" keys, unlike
     * loadList, which uses a typed model.
     */
    private void payout(AepsHistory.DATum data,String type) {
        if (!MyUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            Page.setPageContent(viewParent, 2);
            return;
        }
        Dialog dialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(dialog);
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // id and gid identify the record to pay out. mode is "IMPS" or "NEFT".
        map.put("id",data.getId());
        map.put("gid",data.getGroupId());
        map.put("mode",type);

        disposable.add(apiService.getAepsPayout(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject obj) {
                        MyDialog.exit(dialog);
                        if (obj.get("ERROR_CODE").getAsInt() == 0) {
                            // A successful payout reloads the history so the record shows its new
                            // state. The server message is then shown through the error dialog as
                            // a notice.
                            loadList();
                            MyDialog.errorDialog(getActivity(), obj.get("MESSAGE").getAsString());
                        }else if (obj.get("MESSAGE").getAsString().equalsIgnoreCase("Token expire")){
                            startlogin();
                        } else {
                            MyDialog.errorDialog(getActivity(), obj.get("MESSAGE").getAsString());
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        progressBar.setVisibility(View.GONE);
                        Snackbar.make(getActivity().findViewById(android.R.id.content), "No More item", Snackbar.LENGTH_LONG).show();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        // Clearing disposes any pending history or payout request, so its callbacks cannot touch
        // destroyed views.
        disposable.clear();
        super.onDestroyView();
    }

    void startlogin(){
        UserData.logOut(getContext());
        Intent i = new Intent(getContext(), LoginActivity.class);
        // NEW_TASK with CLEAR_TASK leaves LoginActivity alone in a new task, and finishing the
        // host removes the screen that holds the expired token.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        getActivity().finish();
    }
}
