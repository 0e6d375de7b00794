/*
 * Shows the remitter's saved beneficiaries for money transfer and runs the delete, verify and
 * remit actions on them through ApiService. loadList fetches the remitter record, fills the list
 * and stores the remaining limit that later surcharge and remit requests send back to the server.
 * Row taps arrive through onItemClickListener. Delete goes from a confirmation dialog to an OTP
 * request, an OTP dialog and the delete call; remit goes from a surcharge quote to a confirmation
 * dialog and the remit call; verify goes straight to its call. Every request is added to one
 * CompositeDisposable, runs on the io scheduler and reports on the main thread, and a "Token
 * Expire" message sends the user back to login.
 */
package com.fenroza.service.fragments.retailers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.fenroza.service.R;
import com.fenroza.service.activity.LoginActivity;
import com.fenroza.service.adapters.AdapterDmt;
import com.fenroza.service.api.ApiClient;
import com.fenroza.service.api.ApiService;
import com.fenroza.service.fragments.NewBaseFragment;
import com.fenroza.service.models.DmtLoginInsta;
import com.fenroza.service.models.RemitInsta;
import com.fenroza.service.models.SurchargeInsta;
import com.fenroza.service.models.VerifyInsta;
import com.fenroza.service.utils.AppConfig;
import com.fenroza.service.utils.MsgConst;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.MyUtils;
import com.fenroza.service.utils.Page;
import com.fenroza.service.utils.UserData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MoneyTransferBeneficiaryListFragment extends NewBaseFragment {

    /**
     * Built in initView from ApiClient, and every request method here uses it, so none of them may
     * run before initView.
     */
    ApiService apiService;
    /**
     * Holds every pending request so onDestroyView can cancel them together; clear rather than
     * dispose keeps the container usable when the view is created again.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    RecyclerView recyclerView;
    /**
     * Shows the remaining limit after each successful loadList, read back from UserData after it
     * is saved rather than taken straight from the response.
     */
    TextView txtUsedAmount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initView looks up viewParent, recyclerView, txtUsedAmount and lytSwipe in this layout
        // and uses them without null checks, so all four must exist in it.
        View v = inflater.inflate(R.layout.z_fragment_money_transfer_benefiary_list, container, false);
        return initView(v);
    }


    /**
     * Bridges row actions from the adapter to this fragment; processBenfList attaches it to each
     * new adapter, so every reload keeps the same handler.
     */
    AdapterDmt.OnItemClickListener onItemClickListener = new AdapterDmt.OnItemClickListener() {
        @Override
        public void onDelete(DmtLoginInsta.BENEFICIARY item, int position) {
            deleteDialog(item, position);

        }

        @Override
        public void onRemit(DmtLoginInsta.BENEFICIARY item, String amount, int position) {
            getServiceCharge(item, amount, position);
        }

        @Override
        public void onVerify(DmtLoginInsta.BENEFICIARY item, int position) {
            verify(item);
        }
    };


    View initView(View v) {

        apiService = ApiClient.getClient(getContext()).create(ApiService.class);

        viewParent = v.findViewById(R.id.viewParent);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        txtUsedAmount = v.findViewById(R.id.txtUsedAmount);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) v.findViewById(R.id.lytSwipe);

        // The spinner is stopped at once because loadList shows its own full-screen wait dialog
        // while the request runs.
        swipe.setOnRefreshListener(() -> {
            loadList();
            swipe.setRefreshing(false);
        });
        // A pull can start a refresh only when the first row is fully visible, so pulling while
        // scrolled down moves the list instead. The cast holds because the GridLayoutManager set
        // in processBenfList extends LinearLayoutManager. With no manager yet, the swipe stays off
        // until the next scroll event.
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
        // When offline, the page switches to its no-connection state and no wait dialog or request
        // is made. requireNonNull throws if the fragment is no longer attached.
        if (!MyUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            Page.setPageContent(viewParent, 2);
            return;
        }
        Dialog waitDialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(waitDialog);

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // The remitter is looked up by the mobile number kept in UserData, so that number must
        // already be stored before this screen loads.
        params.put("mobile", UserData.getDmtUserMobile(getActivity()));
        disposable.add(apiService.dmtCustomerValidate(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<DmtLoginInsta>() {
                    @Override
                    public void onSuccess(DmtLoginInsta insta) {
                        MyDialog.exit(waitDialog);

                        // On code 0 the list is rebuilt and the remaining limit is saved as a
                        // string, which getServiceCharge and remitNow later send as
                        // current_wallet_remaining_limit. Any other code, unless the message is
                        // "Token Expire", only closes the wait dialog and leaves the screen as it
                        // was.
                        if (insta.getERRORCODE() == 0) {
                            processBenfList(insta);
                            UserData.setRemainingLimit(getContext(), String.valueOf(insta.getREMITTERDETAILS().getRemaininglimit()));
                            txtUsedAmount.setText(UserData.getRemainingLimit(getActivity()));
                        } else if (insta.getMESSAGE().equalsIgnoreCase("Token Expire")) {
                            startlogin();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(waitDialog);
                        MyDialog.errorDialog(MoneyTransferBeneficiaryListFragment.this.getContext(), e.getMessage());
                    }
                }));
    }

    private void processBenfList(DmtLoginInsta insta) {
        List<DmtLoginInsta.BENEFICIARY> list = insta.getBENEFICIARY();
        // A new adapter and layout manager are set on every load rather than updating the old
        // ones. An empty list switches the page to its empty state and does not replace the
        // adapter already set.
        if (list.size() > 0) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            AdapterDmt adapter = new AdapterDmt(getActivity(), list);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(onItemClickListener);
            Page.setPageContent(viewParent, 1);
        } else {
            Page.setPageContent(viewParent, 3);
        }
    }

    /**
     * First step of deletion: an OTP is requested from the server only after the user confirms
     * here.
     */
    private void deleteDialog(DmtLoginInsta.BENEFICIARY item, int position) {

        Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom1);
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView title = dialog.findViewById(R.id.msg_txv);
        title.setText("Do you want to delete now ?");
        // getDeleteBenfOtp is asynchronous, so this dialog closes straight away and the wait
        // dialog takes its place.
        dialog.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            getDeleteBenfOtp(item, position);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Asks the server to send a delete OTP for this beneficiary under the stored remitter id. On
     * code 0 it opens the OTP dialog, and that dialog's resend button calls it again.
     */
    private void getDeleteBenfOtp(DmtLoginInsta.BENEFICIARY item, int position) {
        Dialog waitDialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(waitDialog);

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("remitterid", UserData.getRemitterId(getActivity()));
        params.put("beneficiaryid", item.getId());
        disposable.add(apiService.getDeleteBenfOtp(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        MyDialog.exit(waitDialog);
                        // The reply is read as raw JSON, so the keys ERROR_CODE and MESSAGE must
                        // match the server's field names exactly. Nonzero codes other than token
                        // expiry close the wait dialog and show nothing.
                        int statusCode = jsonObject.get("ERROR_CODE").getAsInt();

                        if (statusCode == 0) {
                            showDeleteOtpDialog(item, position);


                        } else if (jsonObject.get("MESSAGE").getAsString().equalsIgnoreCase("Token Expire")) {
                            startlogin();

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(waitDialog);
                        MyDialog.errorDialog(MoneyTransferBeneficiaryListFragment.this.getContext(), e.getMessage());
                    }
                }));
    }

    private void showDeleteOtpDialog(DmtLoginInsta.BENEFICIARY item, int position) {
        Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otp_confirm_dialog);

        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        EditText editText = dialog.findViewById(R.id.otp);
        // An empty entry is rejected first, then one shorter than BENF_OTP_DELETE_LENGTH; longer
        // entries pass. On either error the dialog stays open so the user can retype, and it
        // closes only just before the delete call.
        dialog.findViewById(R.id.submit).setOnClickListener(v -> {
            String otp = editText.getText().toString().trim();
            if (otp.isEmpty()) {
                MyDialog.errorDialog(getActivity(), MsgConst.OTP_ENTER);
            } else if (otp.length() < AppConfig.BENF_OTP_DELETE_LENGTH) {
                MyDialog.errorDialog(getActivity(), MsgConst.OTP_VALID);
            } else {
                dialog.dismiss();
                deleteBenfNow(item, otp, position);
            }
        });
        // Resend closes this dialog and asks for a new OTP; on success getDeleteBenfOtp opens a
        // fresh OTP dialog, so two OTP dialogs are not stacked.
        dialog.findViewById(R.id.resent).setOnClickListener(v -> {
            dialog.dismiss();
            getDeleteBenfOtp(item, position);
        });
        dialog.findViewById(R.id.img_close).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Sends the typed OTP with the beneficiary and remitter ids to remove the beneficiary.
     */
    private void deleteBenfNow(DmtLoginInsta.BENEFICIARY item, String otp, int position) {
        Dialog waitDialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(waitDialog);

        Map<String, String> params = new HashMap<>();

        params.put("beneficiaryid", item.getId());
        params.put("otp", otp);
        params.put("token", token);
        params.put("remitterid", UserData.getRemitterId(getActivity()));

        disposable.add(apiService.deleteBenf(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // Whatever the server answers, the list is reloaded and its MESSAGE is
                        // shown, so success and rejection both reach the user through the same
                        // dialog.
                        MyDialog.exit(waitDialog);
                        loadList();
                        MyDialog.errorDialog(getContext(), jsonObject.get("MESSAGE").getAsString());

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(waitDialog);
                        MyDialog.errorDialog(MoneyTransferBeneficiaryListFragment.this.getContext(), e.getMessage());
                    }
                }));


    }

    /**
     * First step of a remit: asks the server for the surcharge on this amount before any money is
     * sent. The remaining limit sent along is the one stored by the last successful loadList.
     */
    void getServiceCharge(DmtLoginInsta.BENEFICIARY item, String amount, int position) {
        Dialog waitDialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(waitDialog);

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("beneficiaryid", item.getId());
        params.put("amount", String.valueOf(amount));
        params.put("remittermobile", UserData.getDmtUserMobile(getActivity()));
        params.put("current_wallet_remaining_limit", UserData.getRemainingLimit(getActivity()));
        disposable.add(apiService.getDmtSurCharge(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<SurchargeInsta>() {
                    @Override
                    public void onSuccess(SurchargeInsta insta) {
                        MyDialog.exit(waitDialog);

                        if (insta.getERRORCODE() == 0) {
                            // Nonzero codes other than token expiry show the server message, and
                            // no confirmation dialog appears.
                            popDialogForConfirmRemit(insta, item, amount, position);
                        } else if (insta.getMESSAGE().equalsIgnoreCase("Token Expire")) {
                            startlogin();
                        } else {
                            MyDialog.errorDialog(MoneyTransferBeneficiaryListFragment.this.getContext(), insta.getMESSAGE());
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(waitDialog);
                        MyDialog.errorDialog(MoneyTransferBeneficiaryListFragment.this.getContext(), e.getMessage());
                    }
                }));


    }

    /**
     * Shows the typed amount, the server's SURCHARGE and DEDUCTEDAMT exactly as returned, with no
     * arithmetic done here. Only the submit button calls remitNow; cancel sends nothing.
     */
    void popDialogForConfirmRemit(SurchargeInsta insta, DmtLoginInsta.BENEFICIARY item, String amount, int position) {
        Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.remit_confirm_dialog);
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView amountTxt = dialog.findViewById(R.id.amount);
        TextView sCharge = dialog.findViewById(R.id.Service);
        TextView totalAmount = dialog.findViewById(R.id.tamount);
        TextView title = dialog.findViewById(R.id.tranfertype);
        // The transfer-type heading in this layout is hidden on this screen.
        title.setVisibility(View.GONE);

        String stradmount = "Amount : " + amount;
        String straservice = "Service Charge : " + insta.getSURCHARGE();
        String strtotal_amount = "Total Amount : " + insta.getDEDUCTEDAMT();
        amountTxt.setText(stradmount);
        sCharge.setText(straservice);
        totalAmount.setText(strtotal_amount);

        dialog.findViewById(R.id.subbmit).setOnClickListener(v -> {
            remitNow(item, amount, position);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Sends the remit with the beneficiary's account, IFSC and name copied from the row item,
     * together with the amount and the stored remaining limit.
     */
    void remitNow(DmtLoginInsta.BENEFICIARY item, String amount, int position) {

        Dialog waitDialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(waitDialog);
        Map<String, String> params = new HashMap<>();
        params.put("remittermobile", UserData.getDmtUserMobile(getActivity()));
        params.put("amount", String.valueOf(amount));
        params.put("token", token);
        params.put("beneficiaryid", item.getId());
        params.put("bene_account", item.getAccount());
        params.put("bene_ifsc", item.getIfsc());
        params.put("bene_name", item.getName());
        params.put("current_wallet_remaining_limit", UserData.getRemainingLimit(getActivity()));
        disposable.add(apiService.dmtRemitNow(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<RemitInsta>() {
                    @Override
                    public void onSuccess(RemitInsta insta) {
                        MyDialog.exit(waitDialog);


                        // On code 0 the list reloads, which also refreshes the stored remaining
                        // limit and txtUsedAmount. After the branch, the server message is shown
                        // whatever the code, including when startlogin has already run.
                        if (insta.getERRORCODE() == 0) {
                            loadList();

                        } else if (insta.getMESSAGE().equalsIgnoreCase("Token Expire")) {
                            startlogin();
                        }

                        MyDialog.errorDialog(MoneyTransferBeneficiaryListFragment.this.getContext(), insta.getMESSAGE());

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(waitDialog);
                        MyDialog.errorDialog(getActivity(), e.getMessage());
                    }
                }));


    }

    /**
     * Asks the server to verify the beneficiary by account number, mobile and IFSC under the
     * stored remitter id; the reply is handled the same way as in remitNow.
     */
    void verify(DmtLoginInsta.BENEFICIARY item) {


        Dialog waitDialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(waitDialog);

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("remitterid", UserData.getRemitterId(getActivity()));
        params.put("account", item.getAccount());
        params.put("mobile", item.getMobile());
        params.put("ifsc", item.getIfsc());

        disposable.add(apiService.verifyBenf(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<VerifyInsta>() {
                    @Override
                    public void onSuccess(VerifyInsta insta) {
                        MyDialog.exit(waitDialog);


                        if (insta.getERRORCODE() == 0) {
                            loadList();
                        } else if (insta.getMESSAGE().equalsIgnoreCase("Token Expire")) {
                            startlogin();
                        }


                        MyDialog.errorDialog(MoneyTransferBeneficiaryListFragment.this.getContext(), insta.getMESSAGE());
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(waitDialog);
                        MyDialog.errorDialog(MoneyTransferBeneficiaryListFragment.this.getContext(), e.getMessage());
                    }
                }));

    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests before the view goes away, so no callback touches views of a
        // destroyed layout. Because clear keeps the container usable, a recreated view can add new
        // requests.
        disposable.clear();
        super.onDestroyView();
    }

    /**
     * Clears the stored session and opens LoginActivity in a fresh task. NEW_TASK with CLEAR_TASK
     * removes the back stack, so Back cannot return here. getActivity must still be attached when
     * this runs.
     */
    void startlogin() {
        UserData.logOut(getActivity());
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

}
