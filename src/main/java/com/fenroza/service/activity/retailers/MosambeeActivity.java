/*
 * Hands the reader credentials, amount and mobile from the intent to JARClassImplementation, which
 * drives the card transaction. Its callbacks come back through setCommand for each reader prompt
 * and through setData for the final result. Both post to the main thread and act on the static
 * showing instance, which onCreate sets and onDestroy clears. setData leads to sendTransaction,
 * which posts the result with the user's token and shows the server's answer, logging out on an
 * expired token.
 */
package com.fenroza.service.activity.retailers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fenroza.service.R;
import com.fenroza.service.activity.LoginActivity;
import com.fenroza.service.activity.NewBaseActivity;
import com.fenroza.service.api.ApiClient;
import com.fenroza.service.api.ApiService;
import com.fenroza.service.helpers.JARClassImplementation;
import com.fenroza.service.models.MiniATMReport;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.UserData;
import com.google.gson.JsonObject;
import com.mosambee.lib.ResultData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs one micro ATM card transaction on the reader through JARClassImplementation, shows the
 * reader's prompts and sends the result to the server. Extras: username, password, client_id
 * (the reader account), amount and mobile.
 */
public class MosambeeActivity extends NewBaseActivity {

    /**
     * JARClassImplementation calls setCommand and setData on new instances, so they reach the
     * screen on show through this reference.
     */
    private static MosambeeActivity showing;
    private CompositeDisposable disposable = new CompositeDisposable();
    private JARClassImplementation jarClass;
    private TextView txtCommand;
    private String amount, mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mosambee);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }
        // Registered before startProcess, so callbacks that arrive during the transaction find
        // this screen.
        showing = this;
        amount = getIntent().getStringExtra("amount");
        mobile = getIntent().getStringExtra("mobile");
        txtCommand = findViewById(R.id.txtCommand);
        ((TextView) findViewById(R.id.txtAmount)).setText("₹ " + amount);
        ((TextView) findViewById(R.id.txtMobile)).setText(mobile);
        // Abort asks the library to stop the transaction, then closes the screen.
        findViewById(R.id.btnAbort).setOnClickListener(v -> {
            jarClass.stopProcess();
            finish();
        });

        jarClass = new JARClassImplementation();
        jarClass.setContext(this);
        jarClass.setActivity(this);
        jarClass.startProcess(getIntent().getStringExtra("username"), getIntent().getStringExtra("password"),
                getIntent().getStringExtra("client_id"), findViewById(R.id.frameSignature), mobile, amount, this);
    }

    public void setCommand(String command) {
        // Posting to the main looper lets this be called from any thread, as views may only be
        // changed on the main thread. showing is read when the post runs, so a prompt that arrives
        // after the screen is destroyed is dropped.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (showing != null) {
                showing.txtCommand.setText(command);
            }
        });
    }

    public void setData(ResultData data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Same route as setCommand: the result goes to the live screen, or is dropped if none
            // is showing.
            if (showing != null) {
                showing.sendTransaction(data);
            }
        });
    }

    private void sendTransaction(ResultData data) {
        // The reader's reason text replaces the last prompt while the server call runs.
        txtCommand.setText(data.getReason());
        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);
        JsonObject body = new JsonObject();
        body.addProperty("token", userToken);
        body.addProperty("amount", amount);
        body.addProperty("mobile", mobile);
        body.addProperty("transaction_data", data.getTransactionData());
        disposable.add(ApiClient.getClient(getApplicationContext()).create(ApiService.class).sendMicroAtmTxn(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<MiniATMReport>() {
                    @Override
                    public void onSuccess(MiniATMReport report) {
                        MyDialog.exit(dialog);
                        // ERRORCODE 0 is success. Otherwise a message of "Token Expire", in any
                        // letter case, sends the user to login, and any other message is shown as
                        // an error.
                        if (report.getERRORCODE() == 0) {
                            MyDialog.success(MosambeeActivity.this, report.getMESSAGE());
                        } else if (report.getMESSAGE().equalsIgnoreCase("Token Expire")) {
                            startlogin();
                        } else {
                            MyDialog.errorDialog(MosambeeActivity.this, report.getMESSAGE());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(MosambeeActivity.this, e.getMessage());
                    }
                }));
    }

    void startlogin() {
        UserData.logOut(this);
        Intent intent = new Intent(this, LoginActivity.class);
        // Clearing the task and starting a new one leaves the login screen as the only screen, so
        // back cannot return to a signed-out screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared only when this instance is the one registered, so an older screen destroyed
        // after a newer one opened does not cut off the newer one's callbacks.
        if (showing == this) {
            showing = null;
        }
        // Disposes a pending server call so its callbacks do not show dialogs on a destroyed
        // screen.
        disposable.clear();
        super.onDestroy();
    }
}
