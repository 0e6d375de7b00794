/*
 * Runs the same customer check for a second transfer service, using Retrofit callbacks from
 * Api.getService() in place of RxJava. A lookup with status RESPONSE_YS stores the wallet balances
 * and mobile in UserData and opens MoneyTransferBankitActivity. RESPONSE_NO asks the server to
 * send an OTP and opens the registration panel with the number prefilled and locked. registerUser
 * sends name, address, OTP and the birth date chosen through setDate. A RESPONSE_YS registration
 * reply returns to the login panel so the number can be looked up again, and status values other
 * than the two constants change nothing.
 */
package com.fenroza.service.activity.retailers;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.fenroza.service.R;
import com.fenroza.service.activity.NewBaseActivity;
import com.fenroza.service.api.Api;
import com.fenroza.service.models.DmtLogin;
import com.fenroza.service.utils.MsgConst;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.MyUtils;
import com.fenroza.service.utils.UserData;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoneyTransferCheckDmt extends NewBaseActivity {
    /**
     * lytLogIn and lytRegUserBankit are the two panels this flow switches between.
     */
    LinearLayout lytLogIn, lytRegUser, lytOtp,lytRegUserBankit;
    EditText edtCustomerNumber, edtMobileNumber, edtFirstName, edtSurName, edtPinCode, edtOtp;
    EditText edtMobileNumberdmt,edtNamedmt,edtaddress;
    EditText otp_dmt;
    TextView dob;
    Button btnTitle;
    String userMobile, remittedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as MoneyTransferCheckActivity but wires up the registration fields
        // that end in "dmt", plus address and date of birth.
        setContentView(R.layout.activity_money_transfer_login);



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
        lytRegUserBankit = findViewById(R.id.lytRegUserBankit);

        edtCustomerNumber = findViewById(R.id.edtCustomerNumber);

        edtMobileNumberdmt = findViewById(R.id.edtMobileNumberdmt);
        edtNamedmt=findViewById(R.id.edtNamedmt);
        edtaddress=findViewById(R.id.edtaddress);

        otp_dmt=findViewById(R.id.otp_dmt);
        dob=findViewById(R.id.dob);


        btnTitle = findViewById(R.id.btnTitle);

        findViewById(R.id.btnLogin).setOnClickListener(v -> checkLogin());

        findViewById(R.id.btnRegisterdmt).setOnClickListener(v -> registerUser());

        dob.setOnClickListener(v -> setDate());

    }

    /**
     * Looks the sender up and hands the reply to processValidation.
     */
    void checkLogin() {
        // Empty and invalid numbers are rejected locally, so no request is made for them.
        String mobile = edtCustomerNumber.getText().toString().trim();
        if (mobile.isEmpty()) {
            MyDialog.errorDialog(MoneyTransferCheckDmt.this, MsgConst.MOBILE_ENTER);
            return;
        }

        if (!MyUtils.isValidNumber(mobile)) {
            MyDialog.errorDialog(MoneyTransferCheckDmt.this, MsgConst.MOBILE_VALID);
            return;
        }

        this.userMobile = mobile;

        Dialog pd = MyDialog.getFullWaitDialog(MoneyTransferCheckDmt.this);
        MyDialog.show(pd);

        HashMap<String, String> map = new HashMap<>();
        // user_token and agent_id are inherited from NewBaseActivity and are sent with every
        // request this class makes.
        map.put("user_token", userToken);
        map.put("agent_id", userId);
        map.put("mobile", mobile);

        Api.getService().dmtBankitCustomerValidate(map).enqueue(new Callback<DmtLogin>() {
                    @Override
                    public void onResponse(Call<DmtLogin> call, Response<DmtLogin> response) {
                        MyDialog.exit(pd);

                        // An HTTP error status or an empty body gets a generic dialog; the service
                        // status inside a successful body is judged in processValidation.
                        if (response.isSuccessful() && response.body() != null) {
                            processValidation(response.body(), mobile);
                        } else {
                            MyDialog.errorDialog(MoneyTransferCheckDmt.this, "Invalid Request Response");
                        }
                    }

                    @Override
                    public void onFailure(Call<DmtLogin> call, Throwable e) {
                        MyDialog.exit(pd);
                        MyDialog.errorDialog(MoneyTransferCheckDmt.this, e.getMessage());
                    }
                });
    }


    /**
     * Branches on the service status in the body. RESPONSE_YS means the customer is registered,
     * RESPONSE_NO means registration is needed, and any other value leaves the screen unchanged
     * with no message.
     */
    void processValidation(DmtLogin dmtInsta, String mobile) {
        int staus=dmtInsta.getStatus();
        if (staus == Api.RESPONSE_YS){
            Log.e("statusLoginone", String.valueOf(staus));
            String bankname =dmtInsta.getItem().getAccount();
            String remaining_bal =dmtInsta.getItem().getWalletRemainingBal();
            String walletBalance =dmtInsta.getItem().getWalletBalance();
            String customerId =dmtInsta.getItem().getInfo().getCustomerId();
            String customerName =dmtInsta.getItem().getInfo().getName();
            int kycstatus =dmtInsta.getItem().getInfo().getKycstatus();
            String dateOfbirth =dmtInsta.getItem().getInfo().getDateOfBirth();
            // The balances are stored as the strings the service returned, so the next screen can
            // read them from UserData.
            UserData.setDmtBankitWalletBalance(MoneyTransferCheckDmt.this, walletBalance);
            UserData.setDmtBankitRemainBalance(MoneyTransferCheckDmt.this, remaining_bal);

            UserData.setDMTBankitUserMobile(this, mobile);

            Intent intent = new Intent(MoneyTransferCheckDmt.this, MoneyTransferBankitActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            finish();
        }
        else if(staus== Api.RESPONSE_NO){
            // The OTP request is fired without waiting while the registration panel is shown, so
            // the code can arrive as the user fills in the form.
            getOTP(mobile);
            btnTitle.setText(MsgConst.LBL_WLT_REG);
            edtMobileNumberdmt.setText(mobile);
            edtMobileNumberdmt.setEnabled(false);

            MyUtils.setFirstVisible(lytRegUserBankit, lytLogIn);
        }
    }
    /**
     * Requests an OTP for the number without a wait dialog; a successful reply is ignored, and
     * only an HTTP error, empty body or network failure shows a dialog.
     */
    void getOTP(String mobile) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("user_token", userToken);
        map.put("agent_id", userId);
        Call<JsonObject> call = Api.getService().dmtBankitOTP(map);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    return;
                }
                MyDialog.errorDialog(MoneyTransferCheckDmt.this, "Invalid Request Response");
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                MyDialog.errorDialog(MoneyTransferCheckDmt.this, t.getLocalizedMessage());
            }
        });
    }


   /**
    * Checks mobile, name, address, OTP and date of birth in that order, and the first empty or
    * invalid one stops with a dialog. The OTP is the one requested by getOTP when the lookup
    * returned RESPONSE_NO.
    */
   void registerUser() {
       String userMobile = edtMobileNumberdmt.getText().toString().trim();
        if (userMobile.isEmpty()) {
            MyDialog.errorDialog(MoneyTransferCheckDmt.this, MsgConst.MOBILE_ENTER);
            return;
        }

        if (!MyUtils.isValidNumber(userMobile)) {
            MyDialog.errorDialog(MoneyTransferCheckDmt.this, MsgConst.MOBILE_VALID);
            return;
        }

        String userFName = edtNamedmt.getText().toString().trim();
        if (userFName.isEmpty()) {
            MyDialog.errorDialog(MoneyTransferCheckDmt.this, MsgConst.NAME_ENTER);
            return;
        }

        String address = edtaddress.getText().toString().trim();
        if (address.isEmpty()) {
            MyDialog.errorDialog(MoneyTransferCheckDmt.this, MsgConst.NAME_SURNAME_ENTER);
            return;
        }

       String otp_dmts = otp_dmt.getText().toString().trim();
       if (otp_dmts.isEmpty()) {
           MyDialog.errorDialog(MoneyTransferCheckDmt.this, MsgConst.OTP_VALID);
           return;
       }
       String dobdmt = dob.getText().toString().trim();
       if (dobdmt.isEmpty()) {
           MyDialog.errorDialog(MoneyTransferCheckDmt.this, "Enter Date Of Birth");
           return;
       }

       Dialog pd = MyDialog.getFullWaitDialog(MoneyTransferCheckDmt.this);
         MyDialog.show(pd);

        HashMap<String, String> map = new HashMap<>();
        map.put("agent_id", userId);
        map.put("user_token", userToken);
        map.put("mobile", userMobile);
        map.put("name", userFName);
        map.put("address", address);
        map.put("otp", otp_dmts);
        map.put("dateOfBirth", dobdmt);

        Call<JsonObject> call = Api.getService().dmtBankitCustomerAdd(map);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                MyDialog.exit(pd);
                if (response.isSuccessful() && response.body() != null) {

                    // The passed-in number becomes the activity's userMobile only if processAdd
                    // sees success.
                    processAdd(response.body(),userMobile);

                } else {
                    MyDialog.errorDialog(MoneyTransferCheckDmt.this, "Invalid Request Response");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                MyDialog.exit(pd);
                MyDialog.errorDialog(MoneyTransferCheckDmt.this, t.getLocalizedMessage());
            }
        });


   }


    /**
     * Reads the integer "status" from the raw JSON reply. With RESPONSE_YS, it confirms the
     * registration and switches back to the login panel. With RESPONSE_NO, it shows the server's
     * "msg" text.
     */
    void processAdd(JsonObject jsonObject, String userMobile) {
        int status=jsonObject.get("status").getAsInt();
        if (status == Api.RESPONSE_YS){
           this.userMobile = userMobile;

            MyDialog.errorDialog(MoneyTransferCheckDmt.this,"Registration Completed.");
            btnTitle.setText(MsgConst.LBL_WLT_LOGIN);
            MyUtils.setFirstVisible(lytLogIn,lytRegUserBankit);
        }
         else if (status == Api.RESPONSE_NO){
         MyDialog.errorDialog(MoneyTransferCheckDmt.this,jsonObject.get("msg").getAsString());

         }
    }


    /**
     * Opens a date picker preset to today in the default time zone and writes the chosen date into
     * the dob field, which registerUser then reads.
     */
    private void setDate() {

        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {

            // DatePicker months start at 0, hence the +1. Parts are not zero-padded, so 5 March
            // 1990 becomes "5/3/1990".
            String myFormat = dayOfMonth + "/"+(monthOfYear + 1) +"/"+ year;
            dob.setText(myFormat);
        };

        final Calendar cal = Calendar.getInstance(TimeZone.getDefault());

        final DatePickerDialog dialog = new DatePickerDialog(this, date, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        dialog.show();

        // Limiting the picker to the current time keeps a future date from being picked as a birth
        // date.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis() );
    }

}
