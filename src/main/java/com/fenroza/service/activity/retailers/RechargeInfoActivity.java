/*
 * Shows the details of one recharge history entry passed in the intent and lets the user ask the
 * server for its current status. Status requests go through the Rx apiService and are cancelled in
 * onDestroy. Dispute submission instead uses a Retrofit Call from Api.getService(), carrying the
 * inherited userId, userToken and userName. A "Token Expire" reply to the status request logs the
 * user out.
 */
package com.fenroza.service.activity.retailers;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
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
import com.fenroza.service.models.RechargeHistory;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.UserData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargeInfoActivity extends NewBaseActivity {
    /**
     * The dispute button, used here to query the status. It is disabled for successful entries.
     */
    Button btnStatus;


    ApiService apiService;
    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_money_transfer_info);

        apiService = ApiClient.getClient(this).create(ApiService.class);
        // toolbar work

        Toolbar tool = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tool);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }


        init();
    }


    /**
     * Reads the serialized entry stored under the key "history". When it is missing, nothing is
     * filled and the button gets no listener, so the screen stays as laid out.
     */
    void init() {
        Intent intent = getIntent();
        RechargeHistory.DATum datum = (RechargeHistory.DATum) intent.getSerializableExtra("history");
        if (datum != null) {
            ((TextView) findViewById(R.id.txtAmount)).setText(datum.getAmount());
            ((TextView) findViewById(R.id.txtName)).setText(datum.getOperator());
            ((TextView) findViewById(R.id.txtMobile)).setText(datum.getMobile());
            ((TextView) findViewById(R.id.txtAccountNum)).setText(datum.getMobile());
            ((TextView) findViewById(R.id.txtDeductAmount)).setText(datum.getDeductedAmount());
            ((TextView) findViewById(R.id.txtLiveId)).setText(datum.getAgentTrid());
            ((TextView) findViewById(R.id.txtTransId)).setText(datum.getTransactionId());
            ((TextView) findViewById(R.id.txtDate)).setText(datum.getCommission());
            ((TextView) findViewById(R.id.txtBalance)).setText(datum.getDateCreated());
            ((TextView) findViewById(R.id.txtStatus)).setText(datum.getStatus());
            // Any status other than "SUCCESS", compared ignoring case, is drawn in red.
            if (!datum.getStatus().equalsIgnoreCase("SUCCESS"))
                ((TextView) findViewById(R.id.txtStatus)).setTextColor(Color.parseColor("#FF3349"));


            findViewById(R.id.imgPdfDownload).setOnClickListener(v -> {});
            btnStatus = (Button) findViewById(R.id.btnDispute);
            // A successful entry, compared ignoring case, gets the button disabled and greyed. A
            // disabled button fires no clicks, so the listener below acts only for other statuses.
            if (datum.getStatus().equalsIgnoreCase("success")) {
                btnStatus.setEnabled(false);
                btnStatus.setBackgroundColor(getResources().getColor(R.color.gray));
            }
            btnStatus.setOnClickListener(v -> showStatus(datum));
        }


    }

    /**
     * Looks up the entry by its agent transaction id, the same value shown as txtLiveId, and sends
     * only that key. The wait dialog is closed before any result is handled.
     */
    private void showStatus(RechargeHistory.DATum datum) {
        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);

        Map<String, String> map = new HashMap<>();
        map.put("agent_tranid", datum.getAgentTrid());
        disposable.add(apiService.statusRecharge(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject object) {
                        MyDialog.exit(dialog);
                        // On ERROR_CODE 0 the server's MESSAGE is shown through the error dialog
                        // helper. A "Token Expire" message, in any letter case, logs out instead.
                        if (object.get("ERROR_CODE").getAsInt() == 0)
                            MyDialog.errorDialog(RechargeInfoActivity.this, object.get("MESSAGE").getAsString());
                        else if (object.get("MESSAGE").getAsString().equalsIgnoreCase("Token Expire"))
                            startlogin();
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(RechargeInfoActivity.this, e.getMessage());

                    }
                }));
    }

    private void showDisputeDialog(RechargeHistory.DATum datum) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.z_dialog_transcation_history);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        if (dialog.getWindow() != null) {
            lp.copyFrom(dialog.getWindow().getAttributes());
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        EditText edtTxnId;
        edtTxnId = dialog.findViewById(R.id.edtTxnId);
        edtTxnId.setText(datum.getTransactionId());

        dialog.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            riseDispute(datum, dialog);
        });
        dialog.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btnXClose).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Ends the session and restarts at login with the task cleared, so back cannot return to this
     * screen.
     */
    void startlogin() {
        UserData.logOut(this);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    /**
     * Sends a dispute for the entry's transaction id, using the comment typed into the given
     * dialog. An empty or blank comment shows an error and leaves the dialog open for editing.
     * Otherwise the dialog is closed and a wait dialog covers the request.
     */
    void riseDispute(RechargeHistory.DATum datum, Dialog dialog) {
        EditText edt = dialog.findViewById(R.id.edtComment);
        String comment = edt.getText().toString().trim();
        if (comment.isEmpty()) {
            MyDialog.errorDialog(this, "Please Enter Comment");
            return;
        }
        MyDialog.exit(dialog);
        Dialog dialog1 = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog1);
        Map<String, String> map = new HashMap<>();
        map.put("agent_id", userId);
        map.put("user_token", userToken);
        map.put("name", userName);
        map.put("message", comment);
        map.put("transactionid", datum.getTransactionId());
        // On Android, Retrofit delivers enqueue callbacks on the main thread, so the dialogs can
        // be touched directly. A non-2xx response or an empty body is reported as an invalid
        // response, and a transport failure shows its localized message.
        Api.getService().raiseDmtDispute(map).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                MyDialog.exit(dialog1);
                if (response.isSuccessful() && response.body() != null)
                    processRaiseDispute(response.body());
                else
                    MyDialog.errorDialog(RechargeInfoActivity.this, "Invalid Request Response");
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                MyDialog.exit(dialog1);
                MyDialog.errorDialog(RechargeInfoActivity.this, t.getLocalizedMessage());
            }
        });
    }


    /**
     * Both outcomes show "msg" as plain text, a raised dispute in the success dialog.
     */
    void processRaiseDispute(JsonObject object) {
        // Api.RESPONSE_YS is the value of status that counts as success; any other value is
        // treated as a failure.
        if (object.get("status").getAsInt() == Api.RESPONSE_YS) {
            MyDialog.success(this, object.get("msg").getAsString());
        } else {
            MyDialog.errorDialog(this, object.get("msg").getAsString());
        }


    }

    @Override
    protected void onDestroy() {
        // Cancels any pending status request so its callbacks cannot reach the dialogs of the
        // destroyed activity.
        disposable.clear();
        super.onDestroy();
    }
}
