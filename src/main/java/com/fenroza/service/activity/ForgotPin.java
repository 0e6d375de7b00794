/*
 * Sets a new PIN during a reset flow and mirrors the password reset screen. The reset code and the
 * mobile number come in as intent extras, and the two PIN fields are checked. The request then
 * goes to the same forgotPassword endpoint with reset_type "pin". On ERROR_CODE 0 the server's
 * message is toasted and the screen closes; otherwise the screen stays open with the message in a
 * dialog.
 */
package com.fenroza.service.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.fenroza.service.R;
import com.fenroza.service.api.ApiClient;
import com.fenroza.service.api.ApiService;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.MyUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ForgotPin extends NewBaseActivity {

    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_forgot_pin);
        init();
    }

    void init() {
        // Captured once, so every tap sends the same reset code and mobile number.
        final String reset_code = getIntent().getStringExtra("reset_code");
        final String number = getIntent().getStringExtra("number");

        findViewById(R.id.btnReset).setOnClickListener(v -> {
            processReset(reset_code, number);
        });
    }


    void processReset(final String resetCode, final String mobile) {
        if (!MyUtils.isConnected(this)) {
            Toast.makeText(this, "No internet", Toast.LENGTH_LONG).show();
            return;
        }

        EditText edtPin = (EditText) findViewById(R.id.edtPin);
        EditText edtConfirm = (EditText) findViewById(R.id.edtConfirmPin);

        String pin = edtPin.getText().toString().trim();
        String confirm = edtConfirm.getText().toString().trim();

        // The checks run in order: PIN validity, confirmation validity, then equality. The first
        // failure sets an error on its field and returns before any dialog is shown.
        if (!MyUtils.isValidPin(pin)) {
            edtPin.setError("Enter 4 digit pin");
            return;
        }

        if (!MyUtils.isValidPin(confirm)) {
            edtConfirm.setError("Enter 4 digit pin Again");
            return;
        }

        if (!pin.equals(confirm)) {
            edtConfirm.setError("Pin Should Be Same");
            return;
        }

        final Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);

        // The new PIN is sent in the password and confirm_password fields. Unlike the password
        // reset, no domain or login source is sent.
        Map<String, String> map = new HashMap<>();
        map.put("reset_code", resetCode);
        map.put("mobile", mobile);
        map.put("reset_type", "pin");
        map.put("password", pin);
        map.put("confirm_password", confirm);

        // The service is built for each request, and the callbacks run on the main thread. The
        // request is tracked by disposable so that onDestroy can cancel it.
        disposable.add(ApiClient.getClient(getApplicationContext()).create(ApiService.class).forgotPassword(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        MyDialog.exit(dialog);
                        if (jsonObject.get("ERROR_CODE").getAsInt() == 0) {
                            Toast.makeText(ForgotPin.this, jsonObject.get("MESSAGE").getAsString(), Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            MyDialog.errorDialog(ForgotPin.this, jsonObject.get("MESSAGE").getAsString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(ForgotPin.this, e.getMessage());
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Cancels an in-flight request so that no callback reaches the destroyed activity.
        disposable.clear();
        super.onDestroy();
    }
}
