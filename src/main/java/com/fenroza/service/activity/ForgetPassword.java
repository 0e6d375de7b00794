/*
 * Sets a new account password during a reset flow. The reset code and the mobile number arrive as
 * intent extras. init captures both extras, and the button passes them to processReset.
 * processReset checks connectivity, checks the two password fields and posts the reset request
 * while a wait dialog is shown. On success a toast is shown and the screen closes; on a
 * server-side failure the screen stays open with the message in a dialog.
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
import com.fenroza.service.utils.AppConfig;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.MyUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ForgetPassword extends NewBaseActivity {

    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        init();
    }

    void init() {
        // Read once and reused on every tap; a missing extra is passed on as null.
        final String reset_code = getIntent().getStringExtra("reset_code");
        final String number = getIntent().getStringExtra("number");

        findViewById(R.id.btnReset).setOnClickListener(v -> {
            processReset(reset_code, number);
        });
    }


    void processReset(final String resetCode, final String mobile) {
        // A new service instance is built on every tap, even when the connectivity check then
        // stops the request.
        final ApiService apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);

        if (!MyUtils.isConnected(this)) {
            Toast.makeText(this, "No internet", Toast.LENGTH_LONG).show();
            return;
        }

        EditText edtPassword = (EditText) findViewById(R.id.edtPassword);
        EditText edtConfirm = (EditText) findViewById(R.id.edtConfirmPassword);

        String pass = edtPassword.getText().toString().trim();
        String confirm = edtConfirm.getText().toString().trim();

        // The checks run in order: the password, then the confirmation, then equality. Only the
        // first failing field gets an error. For example, a valid but different confirmation shows
        // "Password Should Be Same".
        if (!MyUtils.isValidPassword(pass)) {
            edtPassword.setError("Enter 8 digit password");
            return;
        }

        if (!MyUtils.isValidPassword(confirm)) {
            edtConfirm.setError("Enter 8 digit password Again");
            return;
        }

        if (!pass.equals(confirm)) {
            edtConfirm.setError("Password Should Be Same");
            return;
        }

        // Shown only after the checks pass; both callbacks dismiss it.
        final Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);

        Map<String, String> map = new HashMap<>();
        // The request carries the domain, the mobile number, AppConfig.SOURCE as the login
        // source, the reset code and the new password.
        map.put("domain", "https://portal.example/");
        map.put("mobile", mobile);
        map.put("login", AppConfig.SOURCE);
        map.put("reset_code", resetCode);
        // Marks this as a password reset on the shared forgotPassword call; ForgotPin sends "pin"
        // to the same call.
        map.put("reset_type", "password");
        map.put("password", pass);
        map.put("confirm_password", confirm);

        disposable.add(apiService.forgotPassword(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        MyDialog.exit(dialog);

                        // ERROR_CODE 0 toasts MESSAGE and closes the screen. Any other code keeps
                        // the screen open and shows MESSAGE in a dialog.
                        if (jsonObject.get("ERROR_CODE").getAsInt() == 0) {
                            Toast.makeText(ForgetPassword.this, jsonObject.get("MESSAGE").getAsString(), Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            MyDialog.errorDialog(ForgetPassword.this, jsonObject.get("MESSAGE").getAsString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(ForgetPassword.this, e.getMessage());
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending reset so that its callbacks cannot run after the activity is
        // destroyed.
        disposable.clear();
        super.onDestroy();
    }
}
