/*
 * Runs a money-transfer customer check that moves the screen between three panels: login,
 * registration and OTP. checkLogin looks the typed mobile number up. A verified remitter's mobile,
 * id and remaining limit are saved in UserData, and the flow moves on to MoneyTransferActivity. An
 * unverified remitter goes to the OTP panel, and any other error opens registration.
 * processValidation and processAdd set the userMobile and remittedId fields just before showing
 * the OTP panel, and submitOtp sends them with the code. Every request is an RxJava Single held in
 * one CompositeDisposable, and a "Token Expire" reply on any call logs the user out.
 */
package com.fenroza.service.activity.retailers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.fenroza.service.R;
import com.fenroza.service.activity.LoginActivity;
import com.fenroza.service.activity.NewBaseActivity;
import com.fenroza.service.api.ApiClient;
import com.fenroza.service.api.ApiService;
import com.fenroza.service.models.DMTRegister;
import com.fenroza.service.models.DmtLoginInsta;
import com.fenroza.service.models.DmtRegInsta;
import com.fenroza.service.utils.MsgConst;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.MyUtils;
import com.fenroza.service.utils.UserData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class MoneyTransferCheckActivity extends NewBaseActivity {
    LinearLayout lytLogIn, lytRegUser, lytOtp;
    EditText edtCustomerNumber, edtMobileNumber, edtFirstName, edtSurName, edtPinCode, edtOtp;
    Button btnTitle;
    /**
     * userMobile and remittedId carry state from the lookup or registration reply to submitOtp,
     * which sends them as "mobile" and "remitterid"; both stay null until one of those replies
     * sets them.
     */
    String userMobile, remittedId;
    ApiService apiService;
    /**
     * Collects the subscription of each request so that onDestroy can dispose all of them together
     * and no callback reaches the views of a destroyed activity.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer_login);


        // The service is built once in onCreate, and the validate, add and OTP requests all go
        // through it.
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }

        init();
    }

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
        lytLogIn = findViewById(R.id.lytLogIn);
        lytRegUser = findViewById(R.id.lytRegUser);
        lytOtp = findViewById(R.id.lytOtp);

        edtCustomerNumber = findViewById(R.id.edtCustomerNumber);
        edtMobileNumber = findViewById(R.id.edtMobileNumber);
        edtFirstName = findViewById(R.id.edtFirstName);
        edtSurName = findViewById(R.id.edtSurName);
        edtPinCode = findViewById(R.id.edtPinCode);
        edtOtp = findViewById(R.id.edtOtp);

        btnTitle = findViewById(R.id.btnTitle);

        // Each button only starts its own step; which panel is on screen, and so which button can
        // be pressed, is decided by the reply handlers through MyUtils.setFirstVisible.
        findViewById(R.id.btnLogin).setOnClickListener(v -> checkLogin());

        findViewById(R.id.btnRegister).setOnClickListener(v -> registerUser());

        findViewById(R.id.btnOtpSubmit).setOnClickListener(v -> submitOtp());
    }

    /**
     * Rejects an empty or invalid number with a dialog before any network call. It then asks the
     * service whether the customer exists, sending userToken, which this class inherits from
     * NewBaseActivity.
     */
    void checkLogin() {
        String mobile = edtCustomerNumber.getText().toString().trim();
        if (mobile.isEmpty()) {
            MyDialog.errorDialog(MoneyTransferCheckActivity.this, MsgConst.MOBILE_ENTER);
            return;
        }

        if (!MyUtils.isValidNumber(mobile)) {
            MyDialog.errorDialog(MoneyTransferCheckActivity.this, MsgConst.MOBILE_VALID);
            return;
        }

        // Stored before the request so the registration branch can prefill and lock
        // edtMobileNumber with the same number.
        this.userMobile = mobile;

        Dialog pd = MyDialog.getFullWaitDialog(MoneyTransferCheckActivity.this);
        MyDialog.show(pd);

        HashMap<String, String> map = new HashMap<>();
        map.put("token", userToken);
        map.put("mobile", mobile);

        // The request runs on the io scheduler, and its result is observed on the main thread,
        // because every callback branch changes views or starts activities.
        disposable.add(apiService.dmtCustomerValidate(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<DmtLoginInsta>() {
                    @Override
                    public void onSuccess(DmtLoginInsta dmtInsta) {
                        // The wait dialog is dismissed before the reply is inspected, so it closes
                        // on every branch, including the logout.
                        MyDialog.exit(pd);

                        // ERRORCODE 0 means the remitter record exists; processValidation then
                        // chooses between OTP verification and the handoff.
                        if (dmtInsta.getERRORCODE() == 0) {
                            processValidation(dmtInsta, mobile);
                        } else {
                            // The expiry text is compared case-insensitively. Any other non-zero
                            // ERRORCODE is treated as an unknown customer and opens the
                            // registration panel with the looked-up number locked in.
                            if (dmtInsta.getMESSAGE().equalsIgnoreCase("Token Expire")) {
                                startlogin();
                            } else {
                                btnTitle.setText(MsgConst.LBL_WLT_REG);
                                edtMobileNumber.setText(userMobile);
                                edtMobileNumber.setEnabled(false);

                                MyUtils.setFirstVisible(lytRegUser, lytLogIn);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(pd);
                        MyDialog.errorDialog(MoneyTransferCheckActivity.this, e.getMessage());
                    }
                }));
    }


    /**
     * An isVerified value of 0 keeps the mobile and remitter id and shows the OTP panel. Any other
     * value, for example 1, stores the remitter in UserData and leaves this screen.
     */
    void processValidation(DmtLoginInsta dmtInsta, String mobile) {
        if (dmtInsta.getREMITTERDETAILS().getIsVerified() == 0) {
            btnTitle.setText(MsgConst.LBL_NUM_VERF);
            this.userMobile = mobile;
            this.remittedId = dmtInsta.getREMITTERDETAILS().getId();

            MyUtils.setFirstVisible(lytOtp, lytLogIn);
        } else {
            UserData.setDmtUserMobile(this, mobile);
            UserData.setRemitterId(MoneyTransferCheckActivity.this,dmtInsta.getREMITTERDETAILS().getId());
            // The numeric remaining limit is stored as text through String.valueOf.
            UserData.setRemainingLimit(MoneyTransferCheckActivity.this, String.valueOf(dmtInsta.getREMITTERDETAILS().getRemaininglimit()));

            Intent intent = new Intent(MoneyTransferCheckActivity.this, MoneyTransferActivity.class);
            // The whole lookup reply travels as the "bene" extra; putExtra accepts it only because
            // DmtLoginInsta is Serializable or Parcelable.
            intent.putExtra("bene", dmtInsta);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            // Finishing here means Back from the transfer screen does not return to this check.
            finish();
        }
    }


    /**
     * Checks mobile, first name, surname and PIN code in that order, and the first empty or
     * invalid field stops with its own message. The local userMobile shadows the field until
     * processAdd copies it over.
     */
    void registerUser() {
        String userMobile = edtMobileNumber.getText().toString().trim();
        if (userMobile.isEmpty()) {
            MyDialog.errorDialog(MoneyTransferCheckActivity.this, MsgConst.MOBILE_ENTER);
            return;
        }

        if (!MyUtils.isValidNumber(userMobile)) {
            MyDialog.errorDialog(MoneyTransferCheckActivity.this, MsgConst.MOBILE_VALID);
            return;
        }

        String userFName = edtFirstName.getText().toString().trim();
        if (userFName.isEmpty()) {
            MyDialog.errorDialog(MoneyTransferCheckActivity.this, MsgConst.NAME_ENTER);
            return;
        }

        String userSName = edtSurName.getText().toString().trim();
        if (userSName.isEmpty()) {
            MyDialog.errorDialog(MoneyTransferCheckActivity.this, MsgConst.NAME_SURNAME_ENTER);
            return;
        }

        String pinCode = edtPinCode.getText().toString().trim();
        if (pinCode.isEmpty()) {
            MyDialog.errorDialog(MoneyTransferCheckActivity.this, MsgConst.VALID_PINCODE_ENTER);
            return;
        }

        Dialog pd = MyDialog.getFullWaitDialog(MoneyTransferCheckActivity.this);
        MyDialog.show(pd);

        HashMap<String, String> map = new HashMap<>();
        map.put("token", userToken);
        map.put("mobile", userMobile);
        map.put("name", userFName);
        map.put("surname", userSName);
        map.put("pincode", pinCode);

        disposable.add(apiService.dmtCustomerAdd(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<DmtRegInsta>() {
                    @Override
                    public void onSuccess(DmtRegInsta registerInsta) {
                        MyDialog.exit(pd);

                        // ERRORCODE 0 means the customer was created. Otherwise, apart from token
                        // expiry, the server's own message is shown and the user stays on the
                        // registration panel.
                        if (registerInsta.getERRORCODE() == 0) {
                            processAdd(registerInsta, userMobile);
                        } else {
                            if (registerInsta.getMESSAGE().equalsIgnoreCase("Token Expire")) {
                                startlogin();
                            } else {
                                MyDialog.errorDialog(MoneyTransferCheckActivity.this, registerInsta.getMESSAGE());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(pd);

                        MyDialog.errorDialog(MoneyTransferCheckActivity.this, e.getMessage());
                    }
                }));
    }


    /**
     * A newly added remitter still has to confirm the OTP, so its mobile and new remitter id are
     * kept for submitOtp before the view changes from registration to OTP.
     */
    void processAdd(DmtRegInsta regInsta, String userMobile) {
        this.userMobile = userMobile;
        this.remittedId = regInsta.getREMITTERDETAILS().getId();

        btnTitle.setText(MsgConst.LBL_OTP);
        MyUtils.setFirstVisible(lytOtp, lytRegUser);
    }

    /**
     * Sends the typed OTP with the mobile and remitter id saved by processValidation or
     * processAdd.
     */
    void submitOtp() {
        String otp = edtOtp.getText().toString().trim();
        if (otp.isEmpty()) {
            MyDialog.errorDialog(MoneyTransferCheckActivity.this, MsgConst.VALID_PINCODE_ENTER);
            return;
        }

        Dialog pd = MyDialog.getFullWaitDialog(MoneyTransferCheckActivity.this);
        MyDialog.show(pd);

        HashMap<String, String> map = new HashMap<>();
        map.put("token", userToken);
        map.put("otp", otp);
        map.put("mobile", userMobile);
        map.put("remitterid", remittedId);

        disposable.add(apiService.dmtValidateOtp(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<DMTRegister>() {
                    @Override
                    public void onSuccess(DMTRegister dmtRegister) {
                        MyDialog.exit(pd);

                        if (dmtRegister.getERRORCODE() == 0) {
                            // ERRORCODE 0 only means the request was accepted; processValid still
                            // checks the remitter's verified flag.
                            processValid(dmtRegister);
                        } else {
                            if (dmtRegister.getMESSAGE().equalsIgnoreCase("Token Expire")) {
                                startlogin();
                            } else {
                                MyDialog.errorDialog(MoneyTransferCheckActivity.this, dmtRegister.getMESSAGE());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(pd);

                        MyDialog.errorDialog(MoneyTransferCheckActivity.this, e.getMessage());
                    }
                }));
    }

    /**
     * When isVerified is 1, the view returns to the login panel so that the next checkLogin finds
     * a verified remitter and hands off. Any other value shows the server's message and leaves the
     * OTP panel open for another try.
     */
    void processValid(DMTRegister dmtRegister) {
        if (dmtRegister.getREMITTERDETAILS().getIsVerified() == 1) {
            btnTitle.setText(MsgConst.LBL_WLT_LOGIN);
            MyUtils.setFirstVisible(lytLogIn, lytOtp);

            Toast.makeText(MoneyTransferCheckActivity.this, dmtRegister.getMESSAGE(), Toast.LENGTH_SHORT).show();
        } else {
            MyDialog.errorDialog(MoneyTransferCheckActivity.this, dmtRegister.getMESSAGE());
        }
    }


    @Override
    protected void onDestroy() {
        // Disposing the pending requests before the activity is torn down stops late replies from
        // dismissing dialogs or touching views.
        disposable.clear();
        super.onDestroy();
    }

    /**
     * Clears the stored session through UserData.logOut. It then starts LoginActivity with
     * NEW_TASK and CLEAR_TASK, so Back cannot reach the screens opened with the expired token.
     */
    void startlogin() {
        UserData.logOut(MoneyTransferCheckActivity.this);

        Intent intent = new Intent(MoneyTransferCheckActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
