/*
 * Shows one received-money record, with sender name, mobile, transaction id, received date and
 * status, and lets the user raise a dispute on it. onCreate sets up the layout and toolbar, then
 * init fills the text views, hides the wallet row and wires the dispute button. processDispute
 * posts the entered text, keyed by the record's transaction id, through a Retrofit enqueue.
 * processRaiseDispute then shows a success or error dialog depending on the reply's status field.
 * The layout's account, deducted amount, live id and balance views are not set, so they keep their
 * defaults.
 */
package com.fenroza.service.activity.retailers;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.fenroza.service.R;
import com.fenroza.service.activity.NewBaseActivity;
import com.fenroza.service.api.Api;
import com.fenroza.service.models.RecevidBankit;
import com.fenroza.service.utils.MyDialog;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoneyTransferReceived extends NewBaseActivity {
    private static int DISPUTE_SELECT = 0;
    private static int DISPUTE_NOT_CREATED = 1;
    private static int DISPUTE_WRONG_ACCOUNT = 2;
    private static int DISPUTE_WRONG_IFSC = 3;
    RelativeLayout wallet_relative;
    String disputeReasons[] = new String[]{
            "Select Dispute Reason",
            "Money Not Created",
            "Money Transfer to Wrong Account",
            "Money Transfer to Wrong bank/ifsc",
    };
    private String disputeReason = "";
    int dReason = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_money_transfer_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }
        init();
    }

    void init() {
        // The record is read from the "bankit" extra but cast to the received-list model; when it
        // is absent, nothing is filled and no handlers are attached.
        RecevidBankit.ReceivedList datum = (RecevidBankit.ReceivedList) getIntent().getSerializableExtra("bankit");
        if (datum != null) {
            ((TextView) findViewById(R.id.txtAmount)).setText(datum.getAmount());
            ((TextView) findViewById(R.id.txtName)).setText(datum.getSenderName());
            ((TextView) findViewById(R.id.txtMobile)).setText(datum.getSenderMobile());
            ((TextView) findViewById(R.id.txtTransId)).setText(datum.getTransactionId());
            ((TextView) findViewById(R.id.txtDate)).setText(datum.getReceivedDate());
            ((TextView) findViewById(R.id.txtStatus)).setText(datum.getReceivedStatus());
            // The wallet row of the shared layout is always hidden on this screen.
            findViewById(R.id.wallet_relative).setVisibility(View.GONE);

            // The received status decides the colour: anything but "Transaction Successful" (case
            // ignored) is red, and a null status throws here.
            if (!datum.getReceivedStatus().equalsIgnoreCase("Transaction Successful")) {
                ((TextView) findViewById(R.id.txtStatus)).setTextColor(Color.parseColor("#FF3349"));
            }
            findViewById(R.id.imgPdfDownload).setOnClickListener((v) -> {
            });

            findViewById(R.id.btnDispute).setOnClickListener(v -> {
                processDispute(datum);
            });
        }
    }

    /**
     * The dialog is not cancelable; it closes through the cancel button, a successful response or
     * a failure.
     */
    void processDispute(RecevidBankit.ReceivedList history) {
        Dialog dispute = new Dialog(this);
        dispute.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dispute.setContentView(R.layout.dispute_dialog_bankit);
        dispute.setCancelable(false);
        Button subbmit = (Button) dispute.findViewById(R.id.subbmit);
        Button cancel_btn = (Button) dispute.findViewById(R.id.cancel_btn);
        EditText pin_edt = dispute.findViewById(R.id.pin_edt);
        subbmit.setOnClickListener(v -> {
            String message = pin_edt.getText().toString().trim();
            // Whitespace-only input is trimmed to empty and rejected before a request is made.
            if (message.isEmpty()) {
                MyDialog.errorDialog(this, "Enter Your Dispute");
            } else {
                Dialog dialog = MyDialog.getFullWaitDialog(this);
                MyDialog.show(dialog);
                HashMap<String, String> data = new HashMap<>();
                // userId and userToken are inherited fields.
                data.put("agent_id", userId);
                data.put("user_token", userToken);
                data.put("message", message);
                // The received record's transaction id is the key sent for the dispute.
                data.put("transactionid", history.getTransactionId());

                Api.getService().raiseDmtDisputeBankit(data).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        MyDialog.exit(dialog);
                        // An HTTP error or an empty body leaves the dispute dialog open with its
                        // text, while a usable body closes it before parsing.
                        if (response.isSuccessful() && response.body() != null) {
                            dispute.dismiss();
                            processRaiseDispute(response.body());
                        } else {
                            MyDialog.errorDialog(MoneyTransferReceived.this, "Invalid Request Response");
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        MyDialog.exit(dialog);
                        // On a transport failure the dispute dialog is dismissed too, so the
                        // entered text is discarded.
                        dispute.dismiss();
                        MyDialog.errorDialog(MoneyTransferReceived.this, t.getLocalizedMessage());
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
