/*
 * Shows the details of one money transfer record passed in through the intent and lets the user
 * ask the server for that transfer's current status. onCreate inflates the layout, sets up the
 * toolbar and builds the ApiService, then init fills the text views from the record and wires the
 * status button to showStatus. showStatus runs the request as an RxJava Single on the io scheduler
 * and observes it on the main thread. The subscription is held in a CompositeDisposable that
 * onDestroy clears. A "Token Expire" reply goes through startlogin, which logs the user out and
 * restarts at the login screen. processDispute and processRaiseDispute build a dispute dialog,
 * post the entered text with a Retrofit callback and report the server's status and message.
 */
package com.fenroza.service.activity.retailers;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.fenroza.service.R;
import com.fenroza.service.activity.LoginActivity;
import com.fenroza.service.activity.NewBaseActivity;
import com.fenroza.service.api.Api;
import com.fenroza.service.api.ApiClient;
import com.fenroza.service.api.ApiService;
import com.fenroza.service.models.MoneyHistory;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.UserData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoneyTransferInfoActivity extends NewBaseActivity {
    private static int DISPUTE_SELECT = 0;
    private static int DISPUTE_NOT_CREATED = 1;
    private static int DISPUTE_WRONG_ACCOUNT = 2;
    private static int DISPUTE_WRONG_IFSC = 3;
    /**
     * Built in onCreate from ApiClient with this activity as context; showStatus is the only
     * method that uses it.
     */
    ApiService apiService;
    /**
     * Kept as a field so init can both disable it and attach the click handler to the same view.
     */
    Button btnStatus;
    /**
     * Index 0 is a prompt entry, matching DISPUTE_SELECT; indices 1 to 3 line up with the other
     * DISPUTE_ constants.
     */
    String disputeReasons[] = new String[]{
            "Select Dispute Reason",
            "Money Not Created",
            "Money Transfer to Wrong Account",
            "Money Transfer to Wrong bank/ifsc",
    };
    private String disputeReason = "";
    /**
     * Holds the status request subscription so onDestroy can dispose of it; clear() disposes what
     * it holds but leaves the container usable.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    int dReason = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_money_transfer_info);
        apiService = ApiClient.getClient(this).create(ApiService.class);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }
        init();
    }

    void init() {
        // The record arrives as a Serializable extra under "transfer"; when the extra is absent
        // this is null and the screen keeps its layout defaults with no click handlers.
        MoneyHistory.DATum datum = (MoneyHistory.DATum) getIntent().getSerializableExtra("transfer");
        if (datum != null) {
            ((TextView) findViewById(R.id.txtAmount)).setText(datum.getAmount());
            ((TextView) findViewById(R.id.txtName)).setText(datum.getBeneName());
            ((TextView) findViewById(R.id.txtMobile)).setText(datum.getMobile());
            ((TextView) findViewById(R.id.txtAccountNum)).setText(datum.getBeneAc());
            ((TextView) findViewById(R.id.txtDeductAmount)).setText(datum.getDeductedAmount());
            ((TextView) findViewById(R.id.txtLiveId)).setText(datum.getAgentTrid());
            ((TextView) findViewById(R.id.txtTransId)).setText(datum.getTransactionId());
            ((TextView) findViewById(R.id.txtDate)).setText(datum.getRefNo());
            ((TextView) findViewById(R.id.txtBalance)).setText(datum.getDateCreated());
            ((TextView) findViewById(R.id.txtStatus)).setText(datum.getStatus());
            ((TextView)findViewById(R.id.commission)).setText("Reference No.");
            // Any status other than "Transaction Successful" (case ignored) turns the status text
            // red; getStatus must not return null here or init throws.
            if (!datum.getStatus().equalsIgnoreCase("Transaction Successful")) {
                ((TextView) findViewById(R.id.txtStatus)).setTextColor(Color.parseColor("#FF3349"));
            }
            findViewById(R.id.imgPdfDownload).setOnClickListener((v) -> {
            });

            btnStatus = findViewById(R.id.btnDispute);
            // This compares against "success", not the text checked above, so a record whose
            // status is "Transaction Successful" keeps the button enabled.
            if(datum.getStatus().equalsIgnoreCase("success")) {
                btnStatus.setEnabled(false);
                btnStatus.setBackgroundColor(getResources().getColor(R.color.gray));
            }
            // The click runs the status query for this record, not the dispute dialog.
            btnStatus.setOnClickListener(v->{
                showStatus(datum);
            });
        }
    }

    private void showStatus(MoneyHistory.DATum item) {
        // The wait dialog is shown before subscribing and is closed in both onSuccess and onError,
        // so it never outlives the request.
        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);
        HashMap<String, String> params = new HashMap<>();
        // Only the agent transaction id identifies the transfer for the status query.
        params.put("agent_tranid", item.getAgentTrid());
        // subscribeOn(io) keeps the network call off the main thread; observeOn(mainThread) lets
        // the callbacks show and close dialogs.
        disposable.add(apiService.statusDmt(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject object) {
                        MyDialog.exit(dialog);
                        // "ERROR_CODE" and "MESSAGE" must both be present, or this throws inside
                        // the callback. With code 0 the server message is shown. A nonzero code
                        // with "Token Expire" ends the session. Any other nonzero code shows the
                        // server message too.
                        if(object.get("ERROR_CODE").getAsInt() == 0)
                            MyDialog.errorDialog(MoneyTransferInfoActivity.this,  object.get("MESSAGE").getAsString());
                        else if (object.get("MESSAGE").getAsString().equalsIgnoreCase("Token Expire")) {
                            startlogin();
                        } else {
                            MyDialog.errorDialog(MoneyTransferInfoActivity.this, object.get("MESSAGE").getAsString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        // Network and parse failures reach here; the dialog shows the throwable's
                        // message.
                        MyDialog.errorDialog(MoneyTransferInfoActivity.this, e.getMessage());
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops a pending status reply from opening dialogs on a
        // destroyed activity.
        disposable.clear();
        super.onDestroy();
    }

    /**
     * UserData.logOut runs before the login screen starts. CLEAR_TASK with NEW_TASK removes every
     * activity in the task, so Back cannot return here, and finish ends this one as well.
     */
    void startlogin() {
        UserData.logOut(this);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The dialog is not cancelable, so only the cancel button, a successful response or a failure
     * closes it.
     */
    void processDispute(MoneyHistory.DATum history) {
        Dialog dispute = new Dialog(this);
        dispute.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dispute.setContentView(R.layout.dispute_dialog_bankit);
        dispute.setCancelable(false);
        Button subbmit = (Button) dispute.findViewById(R.id.subbmit);
        Button cancel_btn = (Button) dispute.findViewById(R.id.cancel_btn);
        EditText pin_edt = dispute.findViewById(R.id.pin_edt);
        subbmit.setOnClickListener(v -> {
            String message = pin_edt.getText().toString().trim();
            // Text that is blank or only whitespace is rejected before any request is sent.
            if (message.isEmpty()) {
                MyDialog.errorDialog(this, "Enter Your Dispute");
            } else {
                Dialog dialog = MyDialog.getFullWaitDialog(this);
                MyDialog.show(dialog);
                HashMap<String, String> data = new HashMap<>();
                // userId and userToken are not declared in this class, so they are inherited
                // fields.
                data.put("agent_id", userId);
                data.put("user_token", userToken);
                data.put("message", message);
                // The dispute is keyed by the record's transaction id.
                data.put("transactionid", history.getTransactionId());

                Api.getService().raiseDmtDisputeBankit(data).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        MyDialog.exit(dialog);
                        // On an HTTP success with a body, the dispute dialog closes before the
                        // reply is parsed; an error status or empty body keeps it open with the
                        // typed text so the user can retry.
                        if (response.isSuccessful() && response.body() != null) {
                            dispute.dismiss();
                            processRaiseDispute(response.body());
                        } else {
                            MyDialog.errorDialog(MoneyTransferInfoActivity.this, "Invalid Request Response");
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        MyDialog.exit(dialog);
                        // On a transport failure the dispute dialog closes as well, so the typed
                        // text is lost.
                        dispute.dismiss();
                        MyDialog.errorDialog(MoneyTransferInfoActivity.this, t.getLocalizedMessage());
                    }
                });
            }
        });

        cancel_btn.setOnClickListener(v -> {
            dispute.dismiss();
        });

        dispute.show();
    }

    void processRaiseDispute(JsonObject jsonObject) {

        // "status" must be numeric and "msg" a string, which is shown without JSON quotes, in the
        // success dialog when the dispute is raised.
        if (jsonObject.get("status").getAsInt() == Api.RESPONSE_YS) {
            MyDialog.success(this, jsonObject.get("msg").getAsString());
        } else {
            MyDialog.errorDialog(this, jsonObject.get("msg").getAsString());
        }
    }
}
