/*
 * Lets a user report a bank deposit and ask for wallet credit. createView wires the form and at
 * once calls loadBankList, whose result in bankList feeds the account picker in showBankDialog;
 * the picked row is kept in selectedBank. raiseRequest checks the fields in order and sends them
 * with the picked bank as multipart string parts; on success resetAll empties the form. An error
 * reply whose message is "Token Expire" logs the user out through startlogin.
 */
package com.fenroza.service.fragments.retailers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.fenroza.service.R;
import com.fenroza.service.activity.LoginActivity;
import com.fenroza.service.activity.NewBaseActivity;
import com.fenroza.service.api.ApiClient;
import com.fenroza.service.api.ApiService;
import com.fenroza.service.fragments.NewBaseFragment;
import com.fenroza.service.models.AccountList;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.MyUtils;
import com.fenroza.service.utils.Rt;
import com.fenroza.service.utils.UserData;
import com.prodevsblog.myutils.RecyclerDialog;
import com.prodevsblog.myutils.RecyclerItem;
import com.prodevsblog.myutils.Sort;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.RequestBody;

/**
 * Asks for wallet money after a bank deposit: the company account paid into, the amount, the
 * depositor's mobile, the payment date and the bank reference number.
 */
public class FundRequestFragment extends NewBaseFragment {

    private CompositeDisposable disposable = new CompositeDisposable();
    ApiService apiService;
    EditText edtBank, edtAmount, edtMobile, edtPaymentDate, edtBankRef;
    List<RecyclerItem> bankList;
    RecyclerItem selectedBank;

    public FundRequestFragment() { }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.z_fragment_fund_request, container, false);
        // Built once per view; every request of this fragment uses it.
        apiService = ApiClient.getClient(getContext()).create(ApiService.class);
        edtBank = v.findViewById(R.id.edtBank);
        edtAmount = v.findViewById(R.id.edtAmount);
        edtMobile = v.findViewById(R.id.edtMobile);
        edtPaymentDate = v.findViewById(R.id.edtPaymentDate);
        edtBankRef = v.findViewById(R.id.edtBankRef);
        edtBank.setOnClickListener(view -> showBankDialog());
        // The date picker belongs to the host activity, so this fragment must sit in a
        // NewBaseActivity; another host would fail the cast.
        edtPaymentDate.setOnClickListener(view -> ((NewBaseActivity) Objects.requireNonNull(getActivity())).getDate(edtPaymentDate));
        v.findViewById(R.id.btnSubmit).setOnClickListener(view -> raiseRequest());
        // Loading starts with the view, so the picker is usually filled before the first tap.
        loadBankList();
        return v;
    }

    /**
     * Loads the company accounts as picker rows: bank name first, account number second and as
     * the string id.
     */
    void loadBankList() {
        // When offline, bankList stays as it was (null before any load), so the next picker tap
        // tries again.
        if (!MyUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            MyDialog.errorDialog(getActivity(), "No Internet Connection");
            return;
        }
        Dialog dialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(dialog);
        Map<String, String> map = new HashMap<>();
        map.put("token", token);

        disposable.add(apiService.bankList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AccountList>() {
                    @Override
                    public void onSuccess(AccountList obj) {
                        MyDialog.exit(dialog);
                        if (obj.getERRORCODE() == 0) {
                            // A fresh list replaces any earlier one rather than appending, so a
                            // reload never shows duplicates.
                            bankList = new ArrayList<>();
                            for (AccountList.DATum d : obj.getDATA()) {
                                RecyclerItem nItem = new RecyclerItem();
                                nItem.setFirstTextValue(d.getBankName());
                                nItem.setSecondTextValue(d.getAccountNumber());
                                // The account number doubles as the string id, which the field
                                // text shows and raiseRequest sends as account_number.
                                nItem.setStringId(d.getAccountNumber());
                                bankList.add(nItem);
                            }
                        } else if (obj.getMESSAGE().equalsIgnoreCase("Token Expire")) {
                            startlogin();
                        } else {
                            MyDialog.errorDialog(getActivity(), obj.getMESSAGE());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(getActivity(), e.getMessage());
                    }
                }));
    }

    private void showBankDialog() {
        // A list that failed to load is asked for again.
        if (bankList == null) {
            loadBankList();
            return;
        }
        RecyclerDialog dialog = new RecyclerDialog(Objects.requireNonNull(getActivity()), bankList, true);
        // Rows are sorted by bank name, the first text value.
        dialog.setSortList(Sort.FIRST_TEXT_VALUE, true);
        dialog.setCamelCase(false);
        dialog.setCancelable(false);
        dialog.setTitle("Select Bank Account");
        dialog.setOnItemClickListener((view, obj, position) -> {
            selectedBank = obj;
            // For bank name XYZ BANK and account 001234 the field reads "XYZ BANK - 001234". The
            // field is only for display; the request reads selectedBank.
            edtBank.setText(obj.getFirstTextValue() + " - " + obj.getStringId());
        });
        dialog.show();
    }

    /**
     * Field values are trimmed, so input of only spaces counts as empty.
     */
    private void raiseRequest() {
        String amount = edtAmount.getText().toString().trim();
        String mobile = edtMobile.getText().toString().trim();
        String date = edtPaymentDate.getText().toString().trim();
        String refNo = edtBankRef.getText().toString().trim();

        // Checks run in this order and only the first failing one is reported. The amount is
        // checked only for being non-empty, not for its format.
        if (selectedBank == null) {
            MyDialog.errorDialog(getActivity(), "Select Bank Account");
            return;
        } else if (amount.isEmpty()) {
            MyDialog.errorDialog(getActivity(), "Enter Amount");
            return;
        } else if (!MyUtils.isValidNumber(mobile)) {
            MyDialog.errorDialog(getActivity(), "Enter Valid Number");
            return;
        } else if (date.isEmpty()) {
            MyDialog.errorDialog(getActivity(), "Select Payment Date");
            return;
        } else if (refNo.isEmpty()) {
            MyDialog.errorDialog(getActivity(), "Enter Bank Reference Number");
            return;
        }
        // Connectivity is checked after validation, so field errors still show when offline.
        if (!MyUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            MyDialog.errorDialog(getActivity(), "No Internet Connection");
            return;
        }
        Dialog dialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(dialog);

        HashMap<String, RequestBody> map = new HashMap<>();
        // Each value becomes a multipart string part named by its key; bank_name and
        // account_number both come from the picked row.
        map.put("token", Rt.toRequestStringPart(token));
        map.put("bank_name", Rt.toRequestStringPart(selectedBank.getFirstTextValue()));
        map.put("account_number", Rt.toRequestStringPart(selectedBank.getStringId()));
        map.put("amount", Rt.toRequestStringPart(amount));
        map.put("mobile", Rt.toRequestStringPart(mobile));
        map.put("payment_date", Rt.toRequestStringPart(date));
        map.put("bank_refno", Rt.toRequestStringPart(refNo));

        // The second argument is an empty list, so the request carries only the string parts
        // above.
        disposable.add(apiService.raiseFundRequest(map, new ArrayList<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject obj) {
                        MyDialog.exit(dialog);
                        // The reply is read as raw JSON by the keys MESSAGE and ERROR_CODE instead
                        // of through a model class.
                        String message = obj.get("MESSAGE").getAsString();
                        if (obj.get("ERROR_CODE").getAsInt() == 0) {
                            MyDialog.errorDialog(getActivity(), message);
                            // After a success the form is emptied, including selectedBank, so a
                            // second tap cannot resend the same deposit.
                            resetAll();
                        } else if (message.equalsIgnoreCase("Token Expire")) {
                            startlogin();
                        } else {
                            MyDialog.errorDialog(getActivity(), message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(getActivity(), e.getMessage());
                    }
                }));
    }

    void resetAll() {
        // Clearing selectedBank matters as well as the text, since raiseRequest checks that
        // object, not the bank field's text.
        selectedBank = null;
        edtBank.setText("");
        edtAmount.setText("");
        edtMobile.setText("");
        edtPaymentDate.setText("");
        edtBankRef.setText("");
    }

    void startlogin() {
        UserData.logOut(getContext());
        Intent i = new Intent(getContext(), LoginActivity.class);
        // New task plus clear task makes login the only screen left, dropping this activity's back
        // stack.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // clear disposes pending requests but keeps the container usable, so a later createView of
        // this fragment can add new ones.
        disposable.clear();
        super.onDestroyView();
    }
}
