/*
 * Drives the micro ATM screen. The start button runs checkAccount, which validates the amount and
 * mobile, fetches the user's reader account and opens MosambeeActivity with its username, password
 * and client id plus the typed amount and mobile. onResume runs loadList on every showing,
 * including the return from the reader screen; each load builds a new adapter and reapplies the
 * search text. The search box filters whichever adapter is current.
 */
package com.fenroza.service.fragments.retailers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.fenroza.service.R;
import com.fenroza.service.activity.LoginActivity;
import com.fenroza.service.activity.retailers.ATMDetails;
import com.fenroza.service.activity.retailers.MosambeeActivity;
import com.fenroza.service.adapters.AdapterMiniHistory;
import com.fenroza.service.api.ApiClient;
import com.fenroza.service.api.ApiService;
import com.fenroza.service.fragments.NewBaseFragment;
import com.fenroza.service.models.ATMInfo;
import com.fenroza.service.models.MicroATMHistory;
import com.fenroza.service.utils.MsgConst;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.MyUtils;
import com.fenroza.service.utils.UserData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Micro ATM: starts a card transaction on the reader (MosambeeActivity) for an amount and a
 * customer mobile, and lists the micro ATM history, searchable, a row opening ATMDetails. The
 * history reloads whenever the screen shows again.
 */
public class MiniATMTransaction extends NewBaseFragment {

    private CompositeDisposable disposable = new CompositeDisposable();
    ApiService apiService;
    RecyclerView recyclerView;
    EditText edtAmount, edtMobile, edtSearch;
    /**
     * Null until the first successful load; each later load replaces it.
     */
    AdapterMiniHistory adapterMiniHistory;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.z_fragment_mini_atm, container, false);
        apiService = ApiClient.getClient(getContext()).create(ApiService.class);
        edtAmount = view.findViewById(R.id.edtAmount);
        edtMobile = view.findViewById(R.id.edtMobile);
        edtSearch = view.findViewById(R.id.edtSearch);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.findViewById(R.id.btnStart).setOnClickListener(v -> checkAccount());
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing before any list has loaded is ignored here, but the text is not lost,
                // because the next load applies it.
                if (adapterMiniHistory != null) {
                    adapterMiniHistory.getFilter().filter(s.toString());
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume shows a transaction finished on the reader screen as soon as
        // the user comes back.
        loadList();
    }

    void loadList() {
        Dialog dialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(dialog);
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        disposable.add(apiService.getMicroATMHistory(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<MicroATMHistory>() {
                    @Override
                    public void onSuccess(MicroATMHistory obj) {
                        MyDialog.exit(dialog);
                        if (obj.getERRORCODE() == 0) {
                            // The adapter keeps a copy of the rows for its search, so it is built
                            // from the full list.
                            adapterMiniHistory = new AdapterMiniHistory(getActivity(), new ArrayList<>(obj.getDATA()));
                            // A tapped row opens ATMDetails with that history row as the "atm"
                            // extra.
                            adapterMiniHistory.setOnItemClickListener((v, item, pos) ->
                                    startActivity(new Intent(getActivity(), ATMDetails.class).putExtra("atm", item)));
                            recyclerView.setAdapter(adapterMiniHistory);
                            // Reapplies whatever is in the search box, so the filter survives a
                            // reload.
                            adapterMiniHistory.getFilter().filter(edtSearch.getText().toString());
                        } else if (obj.getMESSAGE().equalsIgnoreCase("Token Expire")) {
                            // An error reply other than an expired token leaves the current list
                            // as it was, with no message.
                            startlogin();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        // Any failure of the history request, whether network or parsing, is
                        // reported as no transactions found.
                        Snackbar.make(getActivity().findViewById(android.R.id.content), "No Transaction Found", Snackbar.LENGTH_LONG).show();
                    }
                }));
    }

    /**
     * Fetches the user's reader account and, with it, opens the reader screen for the amount and
     * mobile typed.
     */
    void checkAccount() {
        // Checks run in order and stop at the first failure; connectivity is checked first, before
        // the fields.
        String amount = edtAmount.getText().toString().trim();
        String mobile = edtMobile.getText().toString().trim();
        if (!MyUtils.isConnected(getActivity())) {
            MyDialog.errorDialog(getActivity(), "No internet connection available.");
            return;
        }
        // The amount must be digits with an optional fractional part after one dot: "500" and
        // "500.50" pass, while "", ".5", "500." and "-5" fail.
        if (!amount.matches("\\d+(\\.\\d+)?")) {
            MyDialog.errorDialog(getActivity(), "Enter Amount");
            return;
        }
        // An empty mobile gets its own message before the validity check.
        if (mobile.isEmpty()) {
            MyDialog.errorDialog(getActivity(), MsgConst.MOBILE_ENTER);
            return;
        }
        if (!MyUtils.isValidNumber(mobile)) {
            MyDialog.errorDialog(getActivity(), MsgConst.MOBILE_VALID);
            return;
        }
        Dialog dialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(dialog);
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        // Only the token is sent; the reply carries the reader account of the signed-in user.
        disposable.add(apiService.checkMiniAtmAccount(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ATMInfo>() {
                    @Override
                    public void onSuccess(ATMInfo info) {
                        MyDialog.exit(dialog);
                        if (info.getERRORCODE() == 0) {
                            Intent intent = new Intent(getActivity(), MosambeeActivity.class);
                            // These extras match the names MosambeeActivity reads: username,
                            // password, client_id, amount and mobile.
                            intent.putExtra("username", info.getDATA().getUsername());
                            intent.putExtra("password", info.getDATA().getPassword());
                            intent.putExtra("client_id", info.getDATA().getClientId());
                            // amount and mobile are the values captured when the button was
                            // pressed, not re-read from the fields after the reply.
                            intent.putExtra("amount", amount);
                            intent.putExtra("mobile", mobile);
                            startActivity(intent);
                        } else if (info.getMESSAGE().equalsIgnoreCase("Token Expire")) {
                            startlogin();
                        } else {
                            MyDialog.errorDialog(getActivity(), info.getMESSAGE());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(getActivity(), e.getMessage());
                    }
                }));
    }

    void startlogin() {
        UserData.logOut(getActivity());
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // New task plus clear task leaves login as the only screen; the host activity is finished
        // as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // Disposes a pending load or account check so its callback cannot touch the destroyed
        // views; the container stays usable for the next view.
        disposable.clear();
        super.onDestroyView();
    }
}
