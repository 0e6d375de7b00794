/*
 * Loads the agent's profile into editable fields and sends the edited values back to the server.
 * Init binds the fields, builds the ApiService and calls loadProfileData. Its reply fills the
 * fields and keeps the DATA object in item, which updateProfile later reads for the user, mobile
 * and email values it sends. updateProfile checks connectivity, requires eight trimmed fields to
 * be non-empty, then posts them. A "Token expire" message from either call logs the user out
 * through startlogin, and the shared CompositeDisposable is cleared in onDestroy.
 */
package com.fenroza.service.activity.retailers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.fenroza.service.R;
import com.fenroza.service.activity.LoginActivity;
import com.fenroza.service.activity.NewBaseActivity;
import com.fenroza.service.api.ApiClient;
import com.fenroza.service.api.ApiService;
import com.fenroza.service.models.ProfileUpdate;
import com.fenroza.service.utils.MsgConst;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.MyUtils;
import com.fenroza.service.utils.UserData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ProfileUpdateActivity extends NewBaseActivity {
    /**
     * edtUserName, edtMobile and edtEmail are filled on load, but their text is never read back;
     * updateProfile sends those three values from item.
     */
    EditText edtName, edtUserName, edtMobile, edtEmail, edtAddress, edtCity, edtPinCode, edtCompany, edtAdhar, edtState, edtPan;
    ApiService service;
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Stays null until a load succeeds, and updateProfile refuses to send while it is null.
     */
    ProfileUpdate.DATA item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_profile_update);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }
        Init();
    }

    public void Init() {
        service = ApiClient.getClient(ProfileUpdateActivity.this).create(ApiService.class);
        edtName = findViewById(R.id.edtName);
        edtUserName = findViewById(R.id.edtUserName);
        edtMobile = findViewById(R.id.edtMobile);
        edtEmail = findViewById(R.id.edtEmail);
        edtAddress = findViewById(R.id.edtAddress);
        edtCity = findViewById(R.id.edtCity);
        edtPinCode = findViewById(R.id.edtPinCode);
        edtCompany = findViewById(R.id.edtCompany);
        edtAdhar = findViewById(R.id.edtAdhar);
        edtState = findViewById(R.id.edtState);
        edtPan = findViewById(R.id.edtPan);
        findViewById(R.id.btnUpdate).setOnClickListener(v -> updateProfile());
        loadProfileData();
    }

    void loadProfileData() {
        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", userToken);
        disposable.add(service.getAgentProfile(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ProfileUpdate>() {
                    @Override
                    public void onSuccess(ProfileUpdate profile) {
                        MyDialog.exit(dialog);
                        // A non-zero code other than token expiry is ignored without a message,
                        // leaving the fields empty and item null.
                        if (profile.getERRORCODE() == 0) {
                            processProfile(profile);
                        } else {
                            // The compare ignores case, so "Token Expire" and "token expire" both
                            // lead to logout.
                            if (profile.getMESSAGE().equalsIgnoreCase("Token expire")) {
                                startlogin();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        // A network failure only shows a snackbar; item stays null, so a later
                        // update is rejected with "Invalid profile data."
                        Snackbar.make(findViewById(android.R.id.content), "Something went wrong ", Snackbar.LENGTH_LONG).show();
                    }
                }));
    }

    private void processProfile(ProfileUpdate response) {
        // The local item and the field point to the same DATA object; the field is what
        // updateProfile reads later.
        ProfileUpdate.DATA item = response.getDATA();
        this.item = response.getDATA();
        edtName.setText(item.getName());
        edtUserName.setText(item.getUser());
        edtMobile.setText(item.getMobile());
        edtEmail.setText(item.getEmail());
        edtAddress.setText(item.getAddress());
        edtCity.setText(item.getCity());
        edtPinCode.setText(item.getPin());
        edtCompany.setText(item.getCname());
        edtPan.setText(item.getPanNo());
        edtState.setText(item.getState());
        edtAdhar.setText(item.getAadharNo());
    }

    void updateProfile() {
        // The connectivity check comes before any field is read or any dialog is shown.
        if (!MyUtils.isConnected(ProfileUpdateActivity.this)) {
            MyDialog.errorDialog(ProfileUpdateActivity.this, "No Internet Connection");
            return;
        }
        String name = edtName.getText().toString().trim();
        String address = edtAddress.getText().toString().trim();
        String city = edtCity.getText().toString().trim();
        String pinCode = edtPinCode.getText().toString().trim();
        String comName = edtCompany.getText().toString().trim();
        String state = edtState.getText().toString().trim();
        String pan = edtPan.getText().toString().trim();
        String adhar = edtAdhar.getText().toString().trim();
        // Checks run in form order, and the first empty field stops the update with its own
        // message; PIN, PAN and Aadhar are only checked for being non-empty.
        if (name.isEmpty()) {
            MyDialog.errorDialog(ProfileUpdateActivity.this, MsgConst.NAME_ENTER);
            return;
        }
        if (address.isEmpty()) {
            MyDialog.errorDialog(ProfileUpdateActivity.this, "Enter Address");
            return;
        }
        if (city.isEmpty()) {
            MyDialog.errorDialog(ProfileUpdateActivity.this, "Enter City Name");
            return;
        }
        if (pinCode.isEmpty()) {
            MyDialog.errorDialog(ProfileUpdateActivity.this, "Enter Pin Code");
            return;
        }
        if (comName.isEmpty()) {
            MyDialog.errorDialog(ProfileUpdateActivity.this, "Enter Company Name");
            return;
        }
        if (state.isEmpty()) {
            MyDialog.errorDialog(ProfileUpdateActivity.this, "Enter State");
            return;
        }
        if (pan.isEmpty()) {
            MyDialog.errorDialog(ProfileUpdateActivity.this, "Please Enter PAN Number :");
            return;
        }
        if (adhar.isEmpty()) {
            MyDialog.errorDialog(ProfileUpdateActivity.this, "Enter Aadhar Number");
            return;
        }
        if (item == null) {
            MyDialog.errorDialog(ProfileUpdateActivity.this, "Invalid profile data.");
            return;
        }
        // This is the inherited fullDialog rather than a local one; both callbacks close it.
        MyDialog.show(fullDialog);

        HashMap<String, String> params = new HashMap<>();
        params.put("token", userToken);
        params.put("name", name);
        // User, mobile and email come from the loaded profile rather than the form, so edits in
        // those three fields are not sent.
        params.put("user", item.getUser());
        params.put("mobile", item.getMobile());
        params.put("email", item.getEmail());
        params.put("cname", comName);
        params.put("address", address);
        params.put("pin", pinCode);
        params.put("city", city);
        params.put("aadhar_no", adhar);
        params.put("pan_no", pan);
        params.put("state", state);

        disposable.add(service.editProfile(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        MyDialog.exit(fullDialog);
                        // ERROR_CODE 0 shows the server's MESSAGE in a dialog. Other codes act
                        // only when the message is "Token expire"; otherwise nothing is shown.
                        if (response.get("ERROR_CODE").getAsInt() == 0) {
                            MyDialog.errorDialog(ProfileUpdateActivity.this, response.get("MESSAGE").getAsString());
                        } else {
                            if (response.get("MESSAGE").getAsString().equalsIgnoreCase("Token expire")) {
                                startlogin();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(fullDialog);
                        Snackbar.make(findViewById(android.R.id.content), "Something went wrong ", Snackbar.LENGTH_LONG).show();
                    }
                }));
    }

    /**
     * Shows the reply's "msg" value in a dialog when it is present; a reply without that key does
     * nothing.
     */
    private void processResponse(JsonObject response) {
        if (response.has("msg")) {
            MyDialog.errorDialog(ProfileUpdateActivity.this, response.get("msg").getAsString());
        }
    }

    void startlogin() {
        // Session data is cleared first. Then CLEAR_TASK with NEW_TASK starts login as the only
        // activity in a fresh task, and finish() closes this screen.
        UserData.logOut(ProfileUpdateActivity.this);
        Intent intent = new Intent(ProfileUpdateActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        ProfileUpdateActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        // Disposes the pending load or update so neither callback touches views after the activity
        // is destroyed.
        disposable.clear();
        super.onDestroy();
    }
}
