/*
 * Lets a user change either the account password or a PIN by sending the current and new value to
 * the server. The caller picks which one through the KEY_TYPE intent extra. init reads that extra
 * once, relabels the two captions and the button, and wires the button to the matching request
 * method. Each request method checks the two text fields, shows a blocking wait dialog and runs
 * the API call off the main thread, then shows the server's MESSAGE in a dialog. Pending calls are
 * held in one CompositeDisposable that onDestroy clears.
 */
package com.fenroza.service.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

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

public class ChangeAccessActivity extends NewBaseActivity {

    /**
     * Intent extra key whose value should be one of the three constants below. init calls equals
     * on the extra, so the extra must be present.
     */
    public static final String KEY_TYPE = "access_type";
    public static final String CHANGE_PIN = "pin";
    public static final String CHANGE_MASTER_PIN = "mpin";
    public static final String CHANGE_PASSWORD = "password";

    ApiService apiService;
    /**
     * Holds each in-flight request so that onDestroy can cancel them all at once.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_change_access);

        // The service is built before init wires the button, so it is always set by the time a
        // click sends a request.
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);
        init();
    }

    /**
     * The toolbar's up arrow (android.R.id.home) closes the screen; any other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }

        TextView txtOld = (TextView) findViewById(R.id.txtFieldOld);
        TextView txtNew = (TextView) findViewById(R.id.txtFieldNew);
        Button btnChange = (Button) findViewById(R.id.btnChange);

        // Read once and captured by the click listener, so the behaviour of a screen is fixed for
        // its lifetime. For example, "pin" shows the PIN captions and sends a click to
        // processChangePin.
        final String accessType = getIntent().getStringExtra(KEY_TYPE);
        // CHANGE_PIN and CHANGE_MASTER_PIN share the PIN captions; only the button label differs
        // between them.
        if (accessType.equals(CHANGE_PIN) || accessType.equals(CHANGE_MASTER_PIN)) {

            if (accessType.equals(CHANGE_MASTER_PIN))
                btnChange.setText(getRString(R.string.change_master_pin));
            else
                btnChange.setText(getRString(R.string.change_pin));

            txtOld.setText(getRString(R.string.enter_current_pin));
            txtNew.setText(getRString(R.string.enter_new_pin));
        } else if (accessType.equals(CHANGE_PASSWORD)) {
            btnChange.setText(getRString(R.string.change_password));
            txtOld.setText(getRString(R.string.enter_current_password));
            txtNew.setText(getRString(R.string.enter_new_password));
        } else {
            // finish() does not return, so the listener below is still attached, but its dispatch
            // matches none of the unrecognised types.
            finish();
        }

        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "password" goes to processChangePass and "pin" goes to processChangePin; any
                // other value makes no request.
                if (accessType.equals(CHANGE_PASSWORD)) {
                    processChangePass(accessType);
                } else if (accessType.equals(CHANGE_PIN)) {
                    processChangePin(accessType);
                }
            }
        });

    }

    String getRString(int string) {
        return getResources().getString(string);
    }

    /**
     * Checks run in order: connectivity, then the old value, then the new value. Each failure
     * returns before the wait dialog is created, so no dialog is left open.
     */
    void processChangePass(final String type) {
        if (!MyUtils.isConnected(this)) {
            Toast.makeText(this, "No internet", Toast.LENGTH_LONG).show();
            return;
        }

        EditText edtOld = (EditText) findViewById(R.id.edtOld);
        EditText edtNew = (EditText) findViewById(R.id.edtNew);

        // Both values are trimmed, so input made only of spaces counts as empty.
        String oldPass = edtOld.getText().toString().trim();
        String newPass = edtNew.getText().toString().trim();

        if (oldPass.isEmpty()) {
            // type only picks the prompt's wording. "password" gives "Please Enter Old Password";
            // any other type gives the PIN wording.
            if (type.equals(CHANGE_PASSWORD)) {
                MyDialog.errorDialog(this, "Please Enter Old Password");
            } else MyDialog.errorDialog(this, "Please Enter Old Pin");
            return;
        }

        if (newPass.isEmpty()) {
            if (type.equals(CHANGE_PASSWORD)) {
                MyDialog.errorDialog(this, "Please Enter New Password");
            } else MyDialog.errorDialog(this, "Please Enter New Pin");
            return;
        }

        final Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);

        // opass is the old value and npass is the new one. The token comes from userToken, which
        // is not declared in this class.
        Map<String, String> map = new HashMap<>();
        map.put("opass", oldPass);
        map.put("npass", newPass);
        map.put("token", userToken);

        // The request runs on the io scheduler and the callbacks run on the main thread, so they
        // can touch dialogs. Adding it to disposable lets onDestroy cancel it.
        disposable.add(apiService.changePass(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        MyDialog.exit(dialog);
                        // The response must contain ERROR_CODE and MESSAGE. Whatever the code is,
                        // MESSAGE is shown in a dialog and the screen stays open.
                        if (jsonObject.get("ERROR_CODE").getAsInt() == 0) {
                            MyDialog.errorDialog(ChangeAccessActivity.this, jsonObject.get("MESSAGE").getAsString());
                        } else {
                            MyDialog.errorDialog(ChangeAccessActivity.this, jsonObject.get("MESSAGE").getAsString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures arrive here. The wait dialog is closed
                        // before the error text is shown.
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(ChangeAccessActivity.this, e.getMessage());
                    }
                }));
    }

    /**
     * Same flow as processChangePass, but it calls the PIN endpoint and uses different field
     * names.
     */
    void processChangePin(final String type) {
        if (!MyUtils.isConnected(this)) {
            Toast.makeText(this, "No internet", Toast.LENGTH_LONG).show();
            return;
        }

        EditText edtOld = (EditText) findViewById(R.id.edtOld);
        EditText edtNew = (EditText) findViewById(R.id.edtNew);

        String oldPass = edtOld.getText().toString().trim();
        String newPass = edtNew.getText().toString().trim();

        if (oldPass.isEmpty()) {
            if (type.equals(CHANGE_PASSWORD)) {
                MyDialog.errorDialog(this, "Please Enter Old Password");
            } else MyDialog.errorDialog(this, "Please Enter Old Pin");
            return;
        }

        if (newPass.isEmpty()) {
            if (type.equals(CHANGE_PASSWORD)) {
                MyDialog.errorDialog(this, "Please Enter New Password");
            } else MyDialog.errorDialog(this, "Please Enter New Pin");
            return;
        }

        final Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);

        Map<String, String> map = new HashMap<>();
        // The PIN endpoint takes the current PIN as o_pin and the new one as npin.
        map.put("o_pin", oldPass);
        map.put("npin", newPass);
        map.put("token", userToken);

        disposable.add(apiService.changePin(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        MyDialog.exit(dialog);
                        if (jsonObject.get("ERROR_CODE").getAsInt() == 0) {
                            MyDialog.errorDialog(ChangeAccessActivity.this, jsonObject.get("MESSAGE").getAsString());
                        } else {
                            MyDialog.errorDialog(ChangeAccessActivity.this, jsonObject.get("MESSAGE").getAsString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(ChangeAccessActivity.this, e.getMessage());
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposes every pending request so that no callback reaches the destroyed activity.
        disposable.clear();
        super.onDestroy();
    }
}
