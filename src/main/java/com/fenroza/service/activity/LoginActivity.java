/*
 * Runs the login and the password or PIN reset screens, sending each step to the server and
 * opening the next dialog or screen from the reply. Login has two requests: checkLoginAccess
 * checks the user name and password, then a PIN dialog sends the same credentials plus the PIN to
 * checkUserPin, and processJson stores the returned profile and opens a home screen based on the
 * user type. Reset has its own chain: processReset collects a mobile number, getOtp requests an
 * OTP, processOtp collects it, verifyOtp checks it, and showResetActivity opens the matching reset
 * screen. The reset type is carried through that chain as a plain int. Rx subscriptions share one
 * CompositeDisposable, which is cleared in onDestroy.
 */
package com.fenroza.service.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.JsonObject;
import com.fenroza.service.R;
import com.fenroza.service.activity.distributer.DistributorHomeActivity;
import com.fenroza.service.activity.retailers.RetailerHomeActivity;
import com.fenroza.service.api.Api;
import com.fenroza.service.api.ApiClient;
import com.fenroza.service.api.ApiService;
import com.fenroza.service.helpers.DBHandler;
import com.fenroza.service.models.ProfileModel;
import com.fenroza.service.utils.AppConfig;
import com.fenroza.service.utils.MsgConst;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.MyUtils;
import com.fenroza.service.utils.UserData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends NewBaseActivity implements View.OnClickListener {

    EditText edtUserName;
    EditText edtPassword;
    ApiService apiService;
    DBHandler db;
    ProfileModel profileModel;
    private FusedLocationProviderClient mFusedLocationClient;
    private double wayLatitude =0.0, wayLongitude = 0.0;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private StringBuilder stringBuilder;
    private boolean isContinue = false;
    private boolean isGPS = false;

    Dialog dialog;
    /**
     * Reset type codes passed from the click handler through getOtp, processOtp and verifyOtp to
     * showResetActivity. verifyOtp sends "password" for RESET_PASSWORD and "pin" for any other
     * value.
     */
    final int RESET_PASSWORD=1,RESET_PIN=2;
    /**
     * Holds the Rx subscriptions made by processLoginCheck, processLogin, getOtp and
     * installStatus, so onDestroy can dispose them together.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // processLoginCheck and getOtp use this shared client, while processLogin and
        // installStatus each build their own.
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);
        db = new DBHandler(this);

        profileModel = new ProfileModel();
        init();
        // Reports the install on every creation of this screen, before the user does anything.
        installStatus();
    }
    private void init() {
        edtUserName = (EditText) findViewById(R.id.edtUserName);
        edtPassword = (EditText) findViewById(R.id.edtPassword);

        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.txtForgetPassword).setOnClickListener(this);
        findViewById(R.id.txtForgetPin).setOnClickListener(this);
      }

    void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                processLoginCheck();
                break;
            case R.id.btnCreate:
                startActivity(new Intent(this, SignUpActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.txtForgetPassword:
                processReset(RESET_PASSWORD);
                break;
            case R.id.txtForgetPin:
                processReset(RESET_PIN);
                break;
        }
    }

    /**
     * Checks run in order (non-empty user name, isValidPassword, network), and each failure shows
     * an error and returns before any request is sent. Both fields are trimmed, so surrounding
     * spaces never reach the server.
     */
    public void processLoginCheck() {
        final String userName = edtUserName.getText().toString().trim();
        if (userName.isEmpty()) {
            MyDialog.errorDialog(this, "Please enter user Name.");
            edtUserName.requestFocus();
            return;
        }
        final String strPassword = edtPassword.getText().toString().trim();
        if (!MyUtils.isValidPassword(strPassword)) {
            MyDialog.errorDialog(this, MsgConst.PASSWORD_ENTER);
            edtPassword.requestFocus();
            return;
        }
        if (!MyUtils.isConnected(this)) {
            MyDialog.errorDialog(this,"Network is not available");
            return;
        }
        // The wait dialog is closed in both onSuccess and onError, so it does not stay open after
        // the request ends.
        final Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userName);
        params.put("password", strPassword);
        params.put("domain", "https://service-portal.example/");
        params.put("login", AppConfig.SOURCE);
        params.put("mac_id", MyUtils.getMacAddress(this));

        // The request runs on the io scheduler and the callbacks run on the main thread, which
        // lets them close dialogs and show errors.
        disposable.add(apiService.checkLoginAccess(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        MyDialog.exit(dialog);
                        // An ERROR_CODE of 0 means the credentials were accepted. Any other value
                        // shows the server's MESSAGE and leaves the form as it is.
                        if (response.get("ERROR_CODE").getAsInt() == 0) {
                            processPin(userName,strPassword);
                        } else {
                            MyDialog.errorDialog(LoginActivity.this, response.get("MESSAGE").getAsString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(LoginActivity.this, e.getMessage());
                    }
                })
        );

    }

    /**
     * Builds a PIN dialog that can't be cancelled by back or by an outside touch, and stores it in
     * the dialog field. It closes only through Cancel, which sends nothing, or through a submit
     * with a PIN that passes isValidPin.
     */
    void processPin(final String userName, final String strPassword) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.enter_pin_dialog);
        dialog.setCancelable(false);
        Button subbmit = (Button) dialog.findViewById(R.id.subbmit);
        Button cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
        final EditText pin_edt = (EditText) dialog.findViewById(R.id.pin_edt);
        subbmit.setOnClickListener(view -> {
            String pin = pin_edt.getText().toString().trim();
            if (!MyUtils.isValidPin(pin)) {
                MyDialog.errorDialog(this, "Enter Valid pin");
                return;
            }
            // The PIN dialog is dismissed as soon as the request starts. If the server rejects the
            // PIN, only the login form remains, and a retry goes through the credential check
            // again.
            processLogin(userName, strPassword, pin,dialog);
            dialog.dismiss();
        });
        cancel_btn.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Sends the same user name, password, source and MAC fields as processLoginCheck, plus the
     * PIN, to checkUserPin. A reply with ERROR_CODE 0 goes to processJson.
     */
    void processLogin(final String userName, final String strPassword, String pin, Dialog pinDialog) {
        final Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);
        ApiService apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userName);
        params.put("password", strPassword);
        params.put("pin", pin);
        params.put("domain", "https://service-portal.example/");
        params.put("login", AppConfig.SOURCE);
        params.put("mac_id", MyUtils.getMacAddress(this));

        disposable.add(apiService.checkUserPin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        MyDialog.exit(dialog);
                        if (response.get("ERROR_CODE").getAsInt() == 0) {
                            processJson(response);
                        } else {
                            MyDialog.errorDialog(LoginActivity.this, response.get("MESSAGE").getAsString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(LoginActivity.this, e.getMessage());
                    }
                })
        );
    }

    /**
     * Builds a ProfileModel from six reply fields (USER_NAME, TOKEN, USER_TYPE, USER_ID, MOBILE,
     * WALLET_BALANCE), stores it, sets the login flag, and then chooses a home screen from
     * USER_TYPE.
     */
    void processJson(JsonObject response) {
        ProfileModel profileModel = new ProfileModel();
        profileModel.setUserName(response.get("USER_NAME").getAsString());
        profileModel.setToken(response.get("TOKEN").getAsString());
        profileModel.setUserType(response.get("USER_TYPE").getAsString());
        profileModel.setUserId(response.get("USER_ID").getAsString());
        profileModel.setMobile(response.get("MOBILE").getAsString());
        profileModel.setWalletBalance(response.get("WALLET_BALANCE").getAsString());
        // If a stored profile exists, it is deleted before the new one is added.
        if (db.getAllData()==null){
            db.addProfileData(profileModel);
        }else{
           db.deleteProfileData();
           db.addProfileData(profileModel);
        }
        // The profile is saved and the login flag set before the user type is checked, so an
        // unknown type still leaves both in place.
        UserData.setUserLogin(this, true);
        Intent intent=null;
        // The comparison ignores case, so "retailer" and "Retailer" both open the retailer home.
        // Each known type shows the user name as a toast.
        if (response.get("USER_TYPE").getAsString().equalsIgnoreCase("RETAILER")){
            intent = new Intent(this, RetailerHomeActivity.class);
            showToast(response.get("USER_NAME").getAsString());
        }else if(response.get("USER_TYPE").getAsString().equalsIgnoreCase("DISTRIBUTOR")){
            intent = new Intent(this, DistributorHomeActivity.class);
            showToast(response.get("USER_NAME").getAsString());
        }
        // Any other user type has no home screen, so the login screen stays with a message.
        if (intent == null) {
            MyDialog.errorDialog(this, "Unknown user type " + response.get("USER_TYPE").getAsString());
            return;
        }
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Finishing removes the login screen from the back stack, so back from the home screen
        // does not return here.
        finish();
    }

    /**
     * Shows a dialog for the mobile number. Unlike the PIN and OTP dialogs, it stays cancelable.
     * An invalid number puts an error on the field and keeps the dialog open. A valid one closes
     * it and requests an OTP.
     */
    private void processReset(int type) {
        final Dialog dialog=new Dialog(LoginActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otp_dialog);
        final EditText mobile = dialog.findViewById(R.id.mobile);
        dialog.findViewById(R.id.btnOtpGet).setOnClickListener(v -> {
            String mobileNumber=mobile.getText().toString().trim();
            if (!MyUtils.isValidNumber(mobileNumber)){
                mobile.setError("Enter Valid Number");
                return;
            }
            dialog.dismiss();
            getOtp(mobileNumber, type);

        });

        dialog.show();
    }


    /**
     * Requests an OTP for the given number. On ERROR_CODE 0 it shows the server message and asks
     * for the OTP.
     */
    void getOtp(String mobileNumber, int type) {
        // The same forgotPassword request is sent for both reset types, because the type is not
        // among these fields. It is only carried forward to processOtp and verifyOtp.
        HashMap<String, String> params = new HashMap<>();
        params.put("domain", "https://service-portal.example/");
        params.put("mobile", mobileNumber);
        params.put("login", AppConfig.SOURCE);
        params.put("mac_id", MyUtils.getMacAddress(this));
        final Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);

        disposable.add(apiService.forgotPassword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        MyDialog.exit(dialog);
                        if (response.get("ERROR_CODE").getAsInt() == 0) {
                            Toast.makeText(LoginActivity.this,response.get("MESSAGE").getAsString(), Toast.LENGTH_LONG).show();
                            // On success, the server's MESSAGE is shown as a toast and the OTP
                            // entry dialog opens for the same number and type.
                            processOtp(mobileNumber, type);
                        } else {
                            MyDialog.errorDialog(LoginActivity.this, response.get("MESSAGE").getAsString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(LoginActivity.this, e.getMessage());
                    }
                })
        );

    }
    /**
     * Opens a non-cancelable OTP dialog with a transparent background, stretched to full width.
     * Cancel abandons the reset. A submit with an OTP that fails isValidOtp sets a field error and
     * keeps the dialog open.
     */
    void processOtp(final String mobileNumber,int resetType){
        Dialog otpDialog = new Dialog(LoginActivity.this);
        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        otpDialog.setContentView(R.layout.enter_otp_dialog);
        // getWindow can return null, so the background and size are only set when a window exists.
        if (otpDialog.getWindow() != null) {
            otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            otpDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        otpDialog.setCancelable(false);
        final EditText edtOtp = otpDialog.findViewById(R.id.edtOtp);
        otpDialog.findViewById(R.id.btnCancel).setOnClickListener(view -> otpDialog.dismiss());
        otpDialog.findViewById(R.id.btnSubmit).setOnClickListener(view -> {
            String otp = edtOtp.getText().toString().trim();
            if (!MyUtils.isValidOtp(otp)) {
                edtOtp.setError("Enter Valid Otp");
                return;
            }
            // The dialog closes before verification. A rejected OTP makes verifyOtp open a new one
            // through processOtp.
            otpDialog.dismiss();
            verifyOtp(mobileNumber,otp,resetType);
        });
        otpDialog.show();
    }

    /**
     * Uses a Retrofit Call from Api.getService() instead of an Rx Single, so this request is not
     * added to the disposable. The reply is judged by "status" and "msg" rather than by ERROR_CODE
     * and MESSAGE.
     */
    void verifyOtp(String mobileNumber, String otp, int resetType) {
        final Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);
        HashMap<String, String> data = new HashMap<>();
        data.put("mobile", mobileNumber);
        data.put("otp", otp);
        // For example, resetType 2 (RESET_PIN) sends "pin", and 1 sends "password".
        data.put("reset_type", resetType==RESET_PASSWORD?"password":"pin");
        data.put("mac_id", MyUtils.getMacAddress(this));
        data.put("device_id", MyUtils.getDeviceID(this));
        // The latitude and longitude sent are the values already stored in UserData. Nothing here
        // reads the location.
        data.put("geo_location_lat", UserData.getLatitude(this));
        data.put("geo_location_long", UserData.getLongitude(this));

       Api.getService().verifyResetOtp(data).enqueue(new Callback<JsonObject>() {
           @Override
           public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
               MyDialog.exit(dialog);
                  // A non-2xx reply or an empty body shows the same "Can not Connect to Server"
                  // error as a network failure.
                  if (response.isSuccessful() && response.body()!=null){
                    JsonObject jsonObject = response.body();
                    // status is compared as the string "1". Any other value shows "msg" and
                    // reopens OTP entry, and there is no limit on how many times the client
                    // retries.
                    if (jsonObject.get("status").getAsString().equals("1")){
                        showResetActivity(jsonObject,mobileNumber,resetType);
                    }else{
                        showToast(jsonObject.get("msg").getAsString());
                        processOtp(mobileNumber,resetType);
                    }
                }else{
                      MyDialog.errorDialog(LoginActivity.this, "Can not Connect to Server");
                  }
               }
           @Override
           public void onFailure(Call<JsonObject> call, Throwable t) {
                    MyDialog.exit(dialog);
                    MyDialog.errorDialog(LoginActivity.this, "Can not Connect to Server");
               }
       });

    }

    /**
     * Passes the server's reset_code and the mobile number to the reset screen. An unknown
     * resetType opens nothing. This screen is not finished here, so back returns to login.
     */
    void showResetActivity(JsonObject jsonObject,String mobileNumber,int resetType){
        Intent intent=null;
        if (resetType==RESET_PASSWORD){
            intent = new Intent(this,ForgetPassword.class);
        }else if(resetType==RESET_PIN){
            intent = new Intent(this,ForgotPin.class);
        }
      if (intent!=null){
          intent.putExtra("reset_code",jsonObject.get("reset_code").getAsString());
          intent.putExtra("number",mobileNumber);
          startActivity(intent);
      }
    }

    /**
     * Sends the MAC address, device ID and stored coordinates to installApp. Both callbacks are
     * empty, so the reply and any error are ignored and no dialog is shown.
     */
    void installStatus(){
        ApiService apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("domain", "https://service-portal.example/");
        params.put("mac_id", MyUtils.getMacAddress(this));
        params.put("device_id", MyUtils.getDeviceID(this));
        params.put("geo_location_lat", UserData.getLatitude(this));
        params.put("geo_location_long", UserData.getLongitude(this));

        disposable.add(apiService.installApp(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                })
        );

    }

    @Override
    protected void onDestroy() {
        // Clearing disposes every subscription added above, so their callbacks do not run once the
        // screen is destroyed.
        disposable.clear();
        super.onDestroy();
    }
}
