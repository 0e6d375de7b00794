/*
 * Lists the beneficiaries saved against the remitter mobile kept in UserData and acts on the row
 * events that AdapterDMTBankit reports. Every server step calls Api.getService() with a map that
 * carries the base fragment's token and userId. Each step shows a full wait dialog and closes it
 * in both onResponse and onFailure. A successful delete, verify or remit calls loadList again, so
 * the rows and the wallet texts are rebuilt from a new reply rather than edited in place. The
 * remit steps are nested callbacks, and each one starts the next only when status equals
 * Api.RESPONSE_YS, so the amount checked for the PIN dialog is the same double that reaches the
 * remit request.
 */
package com.fenroza.service.fragments.retailers;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.fenroza.service.R;
import com.fenroza.service.adapters.AdapterDMTBankit;
import com.fenroza.service.api.Api;
import com.fenroza.service.fragments.NewBaseFragment;
import com.fenroza.service.models.BeneficiaryListBankit;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.MyUtils;
import com.fenroza.service.utils.Page;
import com.fenroza.service.utils.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists beneficiaries for the stored remitter mobile and handles delete, verify and remit from row
 * actions. Remit runs showMasterPinDialog, then processRemitPin, then getServiceCharge, then
 * popDialogForConfirmRemit, which leads to remitNow.
 */
public class MoneyTransferBeneficiaryListBankit extends NewBaseFragment {

    RecyclerView recyclerView;
    /**
     * Both texts are filled from values stored in UserData, not from the list reply; txtUsedAmount
     * shows the stored remaining balance.
     */
    TextView txtWalletBalance, txtUsedAmount;
    BeneficiaryListBankit dmt;
    /**
     * Starts empty and is replaced as a whole by each successful reply; the adapter is handed this
     * same list object.
     */
    List<BeneficiaryListBankit.Item> beneficiaryList=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; initView wires the views and starts the
        // first load before the view is returned.
        return initView(inflater.inflate(R.layout.z_fragment_money_transfer_benefiary_list, container, false));
    }

    View initView(View v) {
        // viewParent must be set before loadList runs, because every outcome of loading passes it
        // to Page.setPageContent.
        viewParent = v.findViewById(R.id.viewParent);
        recyclerView=v.findViewById(R.id.recyclerView);
        txtWalletBalance = v.findViewById(R.id.txtWalletBalance);
        txtUsedAmount = v.findViewById(R.id.txtUsedAmount);

        SwipeRefreshLayout layoutSwipe = v.findViewById(R.id.lytSwipe);
        layoutSwipe.setOnRefreshListener(() -> {
            loadList();

            // Cleared as soon as loadList returns, which is before the request finishes, since
            // loadList only enqueues the call; the full wait dialog covers the request itself.
            layoutSwipe.setRefreshing(false);
        });

        // Pull-to-refresh only when the list is scrolled to the top
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Before any load succeeds there is no layout manager, so the else branch keeps
                // refresh off; once processBenfList sets a GridLayoutManager, the cast holds
                // because that class extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (layoutManager != null) {
                    // The result is 0 only when the first row is fully on screen; when no row is
                    // fully visible it is -1, which also turns refresh off.
                    boolean enable = layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
                    layoutSwipe.setEnabled(enable);
                } else {
                    layoutSwipe.setEnabled(false);
                }
            }
        });
        loadList();
        return v;
    }

    @Override
    public void onRetry(View view) {
        super.onRetry(view);
        // Repeats the same request, so a retry after the offline page (state 2) checks the
        // connection again.
        loadList();

    }
    void loadList() {
        // The connection check comes before the wait dialog is created, so the offline path leaves
        // no dialog open. requireNonNull throws if the fragment is no longer attached.
        if (!MyUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            Page.setPageContent(viewParent, 2);
            return;
        }
        Dialog dialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(dialog);

        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", token);
        map.put("agent_id", userId);
        // The remitter mobile is read again on each load, so a newly stored mobile is used on the
        // next refresh.
        map.put("mobile", UserData.getDMTBankitUserMobile(getActivity()));

        Api.getService().dmtBankitBeneficiaryList(map).enqueue(new Callback<BeneficiaryListBankit>() {
            @Override
            public void onResponse(Call<BeneficiaryListBankit> call, Response<BeneficiaryListBankit> response) {
                // The dialog closes first in every branch, so the wait dialog never stays open
                // however the call ends.
                MyDialog.exit(dialog);
                if (response.isSuccessful() && response.body() != null) {
                    processBenfList(response.body());
                } else {
                    // A non-2xx reply or an empty body keeps the current page and rows unchanged.
                    // Only onFailure switches to state 2.
                    MyDialog.errorDialog(getActivity(), "Invalid Request Response");
                }
            }

            @Override
            public void onFailure(Call<BeneficiaryListBankit> call, Throwable t) {
                t.printStackTrace();
                MyDialog.exit(dialog);
                Page.setPageContent(viewParent, 2);
                MyDialog.errorDialog(getActivity(), t.getLocalizedMessage());
            }
        });
    }

    /**
     * Built once and given to every new adapter that processBenfList creates. Each handler just
     * forwards the row's item to one of the flows below.
     */
    AdapterDMTBankit.OnItemClickListener onItemClickListener = new AdapterDMTBankit.OnItemClickListener() {
        @Override
        public void onDelete(BeneficiaryListBankit.Item item, int pos) {
            deleteDialog(item);
        }

        @Override
        public void onRemit(BeneficiaryListBankit.Item item, String amount, int pos) {
            // The amount arrives as the raw text typed in the row; it is parsed and range-checked
            // only in showMasterPinDialog.
            showMasterPinDialog(item, amount);
        }

        @Override
        public void onVerify(BeneficiaryListBankit.Item item, int pos) {
            verifyBenf(item);
        }
    };


    private void processBenfList(BeneficiaryListBankit bankit) {
        // If the status does not match, state 3 is shown and the balance texts and the current
        // adapter are left as they were.
        if (bankit.getStatus()==Api.RESPONSE_YS) {
            this.dmt=bankit;
            txtWalletBalance.setText( UserData.getDmtBankitWalletBalance(getActivity()));
            txtUsedAmount.setText( UserData.getDmtBankitRemainBalance(getActivity()));

            beneficiaryList = bankit.getItem();
            // An empty list gives page state 3, so a deleted last row is no longer shown.
            if (beneficiaryList.size() > 0) {
                // A new layout manager and a new adapter are built on every successful load
                // instead of updating the old adapter. A span count of 1 gives a single column.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);

                AdapterDMTBankit adapter = new AdapterDMTBankit(getActivity(), beneficiaryList);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(onItemClickListener);
                Page.setPageContent(viewParent, 1);
            } else {
                Page.setPageContent(viewParent, 3);
            }
        } else {
            Page.setPageContent(viewParent, 3);
        }
    }

    private void deleteDialog(BeneficiaryListBankit.Item item) {
        // Nothing is sent until OK is pressed; Cancel only closes the dialog.
        Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom1);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        ((TextView) dialog.findViewById(R.id.msg_txv)).setText("Do you want to delete now ?");
        dialog.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // This sends the delete request and shows its msg. A successful delete reloads the list.
            getDeleteBenfOtp(item);
            dialog.dismiss();
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Sends a single delete request keyed by the row's recipient_id together with the remitter
     * mobile.
     */
    private void getDeleteBenfOtp(BeneficiaryListBankit.Item item) {
        Dialog dialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(dialog);

        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", token);
        map.put("mobile", UserData.getDMTBankitUserMobile(getActivity()));
        map.put("agent_id", userId);
        map.put("recipient_id", item.getRecipientId());

        Api.getService().dmtBankitBeneficiaryDelete(map).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                MyDialog.exit(dialog);
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject jsonObject = response.body();
                    // The msg text is shown before the status is checked, so the server's own
                    // wording appears for both outcomes. The reply must contain both msg and
                    // status.
                    MyDialog.errorDialog(getActivity(), jsonObject.get("msg").getAsString());
                    if (jsonObject.get("status").getAsInt() == Api.RESPONSE_YS) {
                        loadList();
                    }
                } else {
                    MyDialog.errorDialog(getActivity(), "Invalid Request Response");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                MyDialog.exit(dialog);
                MyDialog.errorDialog(getActivity(), e.getLocalizedMessage());
            }
        });

    }

    private void verifyBenf(BeneficiaryListBankit.Item item) {
        Dialog dialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(dialog);

        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", token);
        map.put("agent_id", userId);
        // udf1 is sent as the account and udf2 as the IFSC, the same mapping that remitNow uses
        // for bene_acc and ifsc_code.
        map.put("bene_acc", item.getUdf1());
        map.put("remittermobile", UserData.getDMTBankitUserMobile(getActivity()));
        map.put("ifsc", item.getUdf2());

        Api.getService().bankitVerifyBenf(map).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                MyDialog.exit(dialog);
                if (response.isSuccessful() && response.body() != null) {
                    processVerify(response.body());
                } else {
                    MyDialog.errorDialog(getActivity(), "Invalid Request Response");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                MyDialog.exit(dialog);
                MyDialog.errorDialog(getActivity(), e.getLocalizedMessage());
            }
        });

    }

    /**
     * On success it shows msg and reloads the list from the server. On failure a present error
     * field is shown even when blank, whereas processRemitResponse falls back to msg when error is
     * blank.
     */
    void processVerify(JsonObject jsonObject) {
        if (jsonObject.get("status").getAsInt() == Api.RESPONSE_YS) {
            MyDialog.errorDialog(getActivity(), jsonObject.get("msg").getAsString());
            loadList();
        } else {
            if (jsonObject.has("error")) {
                MyDialog.errorDialog(getActivity(), jsonObject.get("error").getAsString());
            } else {
                MyDialog.errorDialog(getActivity(), jsonObject.get("msg").getAsString());
            }
        }
    }

    void showMasterPinDialog(BeneficiaryListBankit.Item item, String amountT) {
        // Example: "9.5" parses and is refused as below 10. "25000" passes because the upper check
        // is strictly greater. "25000.01" is refused. "1e3" parses to 1000 and passes.
        if (amountT.isEmpty()) {
            MyDialog.errorDialog(getActivity(), "Please enter minimum amount ₹ 10");
            return;
        }
        // Text that is not a number, such as a lone decimal point, is refused like an empty one.
        double amount;
        try {
            amount = Double.parseDouble(amountT);
        } catch (NumberFormatException e) {
            MyDialog.errorDialog(getActivity(), "Please enter minimum amount ₹ 10");
            return;
        }
        if (amount < 10) {
            MyDialog.errorDialog(getActivity(), "Please enter minimum amount of ₹ 10");
            return;
        }
        if (amount > 25000) {
            MyDialog.errorDialog(getActivity(), "Please enter amount below ₹ 25,000");
            return;
        }

        Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.enter_pin_dialog);
        // Not cancelable, so only the two buttons close the PIN dialog.
        dialog.setCancelable(false);

        final Button btnSubmit = dialog.findViewById(R.id.subbmit);
        final Button btnCancel = dialog.findViewById(R.id.cancel_btn);
        final EditText edtPin = dialog.findViewById(R.id.pin_edt);
        ((TextView) dialog.findViewById(R.id.master_pin)).setText("Enter master pin!");

        btnSubmit.setOnClickListener(v -> {
            // Connectivity is checked when Submit is pressed, not when the dialog opens.
            if (MyUtils.isNetworkAvailable(Objects.requireNonNull(getActivity()))) { // If device has internet
                String pin = edtPin.getText().toString().trim();
                if (pin.isEmpty()) {
                    MyDialog.errorDialog(getActivity(), "Enter master pin!");
                    return;
                }
                // An empty PIN returns before this point and keeps the dialog open for another
                // try. Otherwise the dialog closes before the validation request starts.
                dialog.dismiss();
                processRemitPin(item, amount, pin);
            } else {
                MyDialog.errorDialog(getActivity(), "No Internet!!");
            }
        });

        btnCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * The PIN goes only to validateMPin. Later steps don't send it, so a matching status here is
     * what lets the service-charge and remit steps run.
     */
    void processRemitPin(BeneficiaryListBankit.Item item, double amount, String pin) {
        Dialog progressDialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(progressDialog);

        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", token);
        map.put("agent_id", userId);
        map.put("mpin", pin);

        Api.getService().validateMPin(map).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                MyDialog.exit(progressDialog);
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject jsonObject = response.body();
                    if (jsonObject.get("status").getAsInt() == Api.RESPONSE_YS) {
                        // The amount passes on unchanged as the double parsed in
                        // showMasterPinDialog.
                        getServiceCharge(item, amount);
                    } else {
                        MyDialog.errorDialog(getActivity(), jsonObject.get("msg").getAsString());
                    }
                } else {
                    MyDialog.errorDialog(getActivity(), "Invalid Request Response");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                MyDialog.exit(progressDialog);
                MyDialog.errorDialog(getActivity(), e.getLocalizedMessage());
            }
        });
    }

    void getServiceCharge(BeneficiaryListBankit.Item item, double amount) {
        Dialog dialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(dialog);

        Map<String, String> map = new HashMap<>();
        map.put("agent_id", userId);
        map.put("user_token", token);
        // String.valueOf on a double always adds a fraction, so 500 is sent as "500.0"; remitNow
        // formats remit_amount the same way.
        map.put("remit_amount", String.valueOf(amount));
        map.put("remit_mob", UserData.getDMTBankitUserMobile(getActivity()));
        // Sends the same stored UserData value that txtUsedAmount displays.
        map.put("current_wallet_remaining_limit", UserData.getDmtBankitRemainBalance(getActivity()));

        Api.getService().dmtBankitServiceCharge(map).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                MyDialog.exit(dialog);
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject jsonObject = response.body();
                    if (jsonObject.get("status").getAsInt() == Api.RESPONSE_YS) {
                        // service_charge is passed on as text and parsed in
                        // popDialogForConfirmRemit, so it must be numeric text.
                        popDialogForConfirmRemit(item, amount, jsonObject.get("service_charge").getAsString());
                    } else {
                        MyDialog.errorDialog(getActivity(), jsonObject.get("msg").getAsString());
                    }
                } else {
                    MyDialog.errorDialog(getActivity(), "Invalid Request Response");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                MyDialog.exit(dialog);
                MyDialog.errorDialog(getActivity(), e.getLocalizedMessage());
            }
        });
    }

    void popDialogForConfirmRemit(BeneficiaryListBankit.Item item, double amount, String serviceCharge) {
        Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.remit_confirm_dialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        TextView txtAmount = dialog.findViewById(R.id.amount);
        TextView txtServiceCharge = dialog.findViewById(R.id.Service);
        TextView txTotalAmount = dialog.findViewById(R.id.tamount);
        TextView txtTransferType = dialog.findViewById(R.id.tranfertype);

        // Example: a charge of "10" with amount 500.0 gives 510.0, shown as "Total Amount :
        // 510.0". A non-numeric charge makes parseDouble throw before the dialog is shown.
        double totalAmount = Double.parseDouble(serviceCharge) + amount;
        String amount_msg = "Amount : " + amount;
        String serviceCharge_msg = "Service Charge : " + serviceCharge;
        String total_amount_msg = "Total Amount : " + totalAmount;
        // The mode comes from the item and is the same value remitNow sends as sel_type.
        String transfer_type_msg = "Transfer Type : " + item.getSelectedMode();

        txtAmount.setText(amount_msg);
        txtServiceCharge.setText(serviceCharge_msg);
        txTotalAmount.setText(total_amount_msg);
        txtTransferType.setText(transfer_type_msg);

        dialog.findViewById(R.id.subbmit).setOnClickListener(v -> {
            // Confirm starts the remit request at once; this dialog is the last step before money
            // is sent.
            remitNow(item, amount);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }


    /**
     * mobile is the beneficiary's number from the item, while remit_mob is the stored remitter
     * mobile; the two are different fields.
     */
    void remitNow(BeneficiaryListBankit.Item item, double amount) {
        Dialog dialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(dialog);

        HashMap<String, String> map = new HashMap<>();
        String remitMob = UserData.getDMTBankitUserMobile(getActivity());
        map.put("remit_mob", remitMob);
        map.put("remit_amount", String.valueOf(amount));
        map.put("agent_id", userId);
        map.put("sel_type", item.getSelectedMode());
        map.put("user_token", token);
        map.put("mobile", item.getMobileNo());
        map.put("bene_acc", item.getUdf1());
        map.put("bene_code", item.getRecipientId());
        map.put("ifsc_code", item.getUdf2());
        map.put("bene_name", item.getRecipientName());
        map.put("current_wallet_remaining_limit", UserData.getDmtBankitRemainBalance(getActivity()));

        Api.getService().dmtBankitRemit(map).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                MyDialog.exit(dialog);
                if (response.isSuccessful() && response.body() != null) {
                    processRemitResponse(response.body());
                } else {
                    MyDialog.errorDialog(getActivity(), "Invalid Request Response");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                MyDialog.exit(dialog);
                MyDialog.errorDialog(getActivity(), e.getLocalizedMessage());
            }
        });
    }

    private void processRemitResponse(JsonObject jsonObject) {
        if (jsonObject.get("status").getAsInt() == Api.RESPONSE_YS) {
            MyDialog.errorDialog(getActivity(), jsonObject.get("msg").getAsString());
            loadList();
        } else {
            // The error text is trimmed, and a blank result falls through to msg. Example: an
            // error of "  " with a msg present shows the msg.
            if(jsonObject.has("error")) {
                String errorMsg = jsonObject.get("error").getAsString().trim();
                if(!errorMsg.isEmpty()) {
                    MyDialog.errorDialog(getActivity(), errorMsg);
                    return;
                }
            }
            MyDialog.errorDialog(getActivity(), jsonObject.get("msg").getAsString());
        }
    }

}
