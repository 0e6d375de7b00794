/*
 * Sends a credit or debit of an amount to a retailer picked from a server-provided list.
 * createView binds the form and starts loading the list, which is fetched with the user's token
 * and id and turned into RecyclerItems; the picker opens only once that list holds items. Confirm
 * checks the form, then posts the retailer id, amount, comment and the CREDIT_DEBIT argument as
 * type, and success clears the form. Without fragment arguments no view is bound.
 */
package com.fenroza.service.fragments.distributer;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.fenroza.service.R;
import com.fenroza.service.api.Api;
import com.fenroza.service.fragments.NewBaseFragment;
import com.fenroza.service.models.Retailer;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.MyUtils;
import com.fenroza.service.utils.Page;
import com.prodevsblog.myutils.RecyclerDialog;
import com.prodevsblog.myutils.RecyclerItem;
import com.prodevsblog.myutils.Sort;
import com.prodevsblog.myutils.small.Convert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreditDebitFragment extends NewBaseFragment {

    /**
     * Bound in initView only when arguments exist; creditRetailer and resetAll read them.
     */
    EditText edtAmount, edtSelectRetailer, edtComment;
    /**
     * Null until a successful list response; rebuilt on each successful load.
     */
    List<RecyclerItem> retailerList;
    /**
     * The retailer picked in the dialog; its string id is sent as userid, and resetAll clears it.
     */
    RecyclerItem selectedRetailer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.z_fragment_credit_debit, container, false);
        view = initView(view);
        loadRetailerList();
        return view;
    }

    View initView(View view) {

        if (getArguments() != null) {
            viewParent = view.findViewById(R.id.viewParent);

            edtSelectRetailer = view.findViewById(R.id.edtSelectRetailer);
            edtAmount = view.findViewById(R.id.edtAmount);
            edtComment = view.findViewById(R.id.edtComment);

            TextView txtTitle = view.findViewById(R.id.txtTitle);

            // The same value labels the screen and is sent as the request's type, so the caller
            // decides which operation this fragment performs.
            String cd = getArguments().getString("CREDIT_DEBIT");

            if (cd != null) {
                txtTitle.setText(Convert.toCamelCase(cd));
            }

            view.findViewById(R.id.btnConfirm).setOnClickListener(v -> creditRetailer(cd));

            view.findViewById(R.id.edtSelectRetailer).setOnClickListener(v -> showRetailerDialog());
        }
        return view;
    }

    @Override
    public void onRetry(View view) {
        super.onRetry(view);
        // Tapping the no-connection layout that the base class wires up reloads the list.
        loadRetailerList();
    }

    void loadRetailerList() {

        // Offline, Page.setPageContent switches viewParent's content and no request is made; a
        // later tap on the retry layout calls this again.
        if (!MyUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            Page.setPageContent(viewParent, 2);
            return;
        }

        // The wait dialog is closed first in both callbacks.
        Dialog dialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(dialog);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_token", token);
        hashMap.put("agent_id", userId);

        Api.getDService().getRetailerList(hashMap).enqueue(new Callback<Retailer>() {
            @Override
            public void onResponse(Call<Retailer> call, Response<Retailer> response) {
                MyDialog.exit(dialog);
                if (response.isSuccessful() && response.body() != null) {
                    processRetailerList(response.body());
                } else {
                    // isVisible keeps the error dialog from showing while this fragment isn't the
                    // visible one.
                    if (isVisible)
                        MyDialog.errorDialog(getActivity(), "Invalid Server Response");
                }
            }

            @Override
            public void onFailure(Call<Retailer> call, Throwable t) {
                MyDialog.exit(dialog);
                // A failed call also switches the page content, as the offline case does.
                Page.setPageContent(viewParent, 2);
                if (isVisible)
                    MyDialog.errorDialog(getActivity(), t.getLocalizedMessage());
            }
        });
    }

    void processRetailerList(Retailer rList) {

        // Status is compared with Api.RESPONSE_YS; any other value shows the server's message and
        // keeps the previous list.
        if (rList.getStatus() == Api.RESPONSE_YS) {
            retailerList = new ArrayList<>();

            for (Retailer.Item item : rList.getItem()) {
                RecyclerItem nItem = new RecyclerItem();
                nItem.setFirstTextValue(item.getUserName());
                nItem.setSecondTextValue(item.getMobile());
                nItem.setStringId(item.getUserId());
                retailerList.add(nItem);
            }
        } else {
            MyDialog.errorDialog(getActivity(), rList.getMsg());
        }
    }

    private void showRetailerDialog() {
        // Taps before the list has loaded, or with an empty list, do nothing.
        if (retailerList == null || retailerList.size() <= 0) {
            return;
        }

        RecyclerDialog dialog = new RecyclerDialog(Objects.requireNonNull(getActivity()), retailerList, true);
        // Items are sorted by the first text value, which holds the user name; picking one stores
        // it and puts that name in the field.
        dialog.setSortList(Sort.FIRST_TEXT_VALUE, true);
        dialog.setCamelCase(false);
        dialog.setCancelable(false);
        dialog.setTitle("Select Retailer");

        dialog.setOnItemClickListener((view, obj, position) -> {
            selectedRetailer = obj;
            edtSelectRetailer.setText(selectedRetailer.getFirstTextValue());
        });

        dialog.show();
        dialog.getScroller().setBubbleColor(0xFF8F93D1);
        dialog.getScroller().setHandleColor(0xFF5E64CE);
    }

    private void creditRetailer(String cd) {

        String amount = edtAmount.getText().toString().trim();
        String comment = edtComment.getText().toString().trim();

        // Checks run in the order retailer, amount, comment; only the first missing one is
        // reported, and no request is sent.
        if (selectedRetailer == null) {
            MyDialog.errorDialog(getActivity(), "Select Retailer");
            return;
        } else if (amount.isEmpty()) {
            MyDialog.errorDialog(getActivity(), "Enter Amount");
            return;
        } else if (comment.isEmpty()) {
            MyDialog.errorDialog(getActivity(), "Please Enter Comment");
            return;
        }

        Dialog dialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(dialog);

        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", token);
        map.put("agent_id", userId);
        map.put("userid", selectedRetailer.getStringId());
        map.put("comments", comment);
        // The amount goes as the trimmed text typed, with no numeric parsing here.
        map.put("amount", amount);
        map.put("type", cd);

        Api.getService().creditRetailer(map).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                MyDialog.exit(dialog);

                if (response.isSuccessful() && response.body() != null) {

                    JsonObject res = response.body();
                    int status = res.get("status").getAsInt();

                    // Both outcomes show the server's msg; only success clears the form.
                    if (status == Api.RESPONSE_YS) {

                        MyDialog.errorDialog(getActivity(), res.get("msg").getAsString());
                        resetAll();

                    } else {
                        MyDialog.errorDialog(getActivity(), res.get("msg").getAsString());
                    }

                } else {
                    MyDialog.errorDialog(getActivity(), "Invalid Server Response.");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                MyDialog.exit(dialog);
                MyDialog.errorDialog(getActivity(), t.getLocalizedMessage());
            }
        });
    }

    void resetAll() {
        // Only the form is cleared; retailerList stays, so the next operation needs no reload.
        selectedRetailer = null;
        edtAmount.setText("");
        edtComment.setText("");
        edtSelectRetailer.setText("");
    }
}
