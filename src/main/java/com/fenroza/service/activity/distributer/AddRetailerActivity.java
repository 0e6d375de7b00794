/*
 * Collects a new retailer's details, ID card images and chosen services on one form, checks them,
 * and posts them as a multipart request that creates the retailer. Tapping create runs
 * isSignUpValid, then a network check, then processSignUp. The three file buttons go through
 * checkAndRequestPermissions and an image picker, and onActivityResult hands each picked Uri to
 * setUri, which stores it in URI_PAN, URI_AADHAAR or URI_GST. processSignUp reads those Uri fields
 * and the text fields to build the request, and a successful status closes the screen.
 */
package com.fenroza.service.activity.distributer;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.gson.JsonObject;
import com.fenroza.service.R;
import com.fenroza.service.activity.NewBaseActivity;
import com.fenroza.service.api.Api;
import com.fenroza.service.utils.AppConfig;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.MyUtils;
import com.fenroza.service.utils.Rt;
import com.prodevsblog.myutils.small.Convert;
import com.prodevsblog.myutils.small.FilePickUtils;
import com.tapits.fingpay.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * View fields are bound once in init and read by validation and upload; the three Uri fields stay
 * null until an image is picked for that slot.
 */
public class AddRetailerActivity extends NewBaseActivity {

    EditText edtName;
    EditText edtPhoneNumber;
    EditText edtEmail;
    EditText edtPassword;
    EditText edtConfirmPassword;
    EditText edtCity;
    EditText edtShopName;
    EditText edtShopAddress;
    EditText edtPinCode;
    EditText edtPan;
    EditText edtAadhaar;
    EditText edtGst;
    Button btnPanFile;
    Button btnAadhaarFile;
    Button btnGstFile;
    Button btnCreate;
    ImageView imgPanCard;
    ImageView imgAadhaar;
    ImageView imgGst;
    CheckBox chkRecharge;
    CheckBox chkMoneyTransfer;
    CheckBox chkBill;
    public ProgressDialog progressDialog;

    /**
     * Request code for the storage permission prompt, matched again in onRequestPermissionsResult.
     * CODE_PAN, CODE_AADHAAR and CODE_GST serve both as picker request codes and as the selector
     * in setUri, so they must stay distinct.
     */
    private final static int REQUEST_ID_MULTIPLE_PERMISSIONS = 105;
    private static final int CODE_PAN = 101;
    private static final int CODE_AADHAAR = 102;
    private static final int CODE_GST = 103;
    /*["last_time" time of the last back press, in milliseconds]*/
    private long last_time = 0;
    /**
     * A null Uri means nothing was picked for that slot. Only URI_AADHAAR is required by
     * isSignUpValid; the PAN and GST images are sent only when non-null.
     */
    Uri URI_PAN;
    Uri URI_AADHAAR;
    Uri URI_GST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Called when the activity in starting
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_add_retailer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }
        // init must run after setContentView, since it looks up its views in this layout.
        init();
    }

    public void init() {
        /*
         * Purpose: [Initialize of all variables.]
         * @param: [no there is no need to pass any parameters..]
         * @return: [It will return nothing.]
         */
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait..");
        // Not cancelable, so the user cannot dismiss it while the upload is pending; it is closed
        // only in the request callbacks.
        progressDialog.setCancelable(false);
        edtName = findViewById(R.id.edtName);
        edtPhoneNumber = findViewById(R.id.edtPhoneNumber);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        edtConfirmPassword = findViewById(R.id.edtConfirmPassword);
        edtCity = findViewById(R.id.edtCity);
        edtShopName = findViewById(R.id.edtShopName);
        edtShopAddress = findViewById(R.id.edtShopAddress);
        edtPinCode = findViewById(R.id.edtPinCode);
        edtPan = findViewById(R.id.edtPan);
        edtAadhaar = findViewById(R.id.edtAadhaar);
        edtGst = findViewById(R.id.edtGst);
        btnPanFile = findViewById(R.id.btnPanFile);
        btnAadhaarFile = findViewById(R.id.btnAadhaarFile);
        btnGstFile = findViewById(R.id.btnGstFile);
        imgPanCard = findViewById(R.id.imgPanCard);
        imgAadhaar = findViewById(R.id.imgAadhaar);
        imgGst = findViewById(R.id.imgGst);
        chkRecharge = findViewById(R.id.chkRecharge);
        chkMoneyTransfer = findViewById(R.id.chkMoneyTransfer);
        chkBill = findViewById(R.id.chkBill);
        btnCreate = findViewById(R.id.btnCreate);
        btnCreate.setOnClickListener(this::addRetailer);
        // Each file button passes its own code, so the picker result can be routed back to the
        // matching ImageView and Uri field.
        btnPanFile.setOnClickListener(view -> pickImage(CODE_PAN));
        btnAadhaarFile.setOnClickListener(view -> pickImage(CODE_AADHAAR));
        btnGstFile.setOnClickListener(view -> pickImage(CODE_GST));

    }

    /*
     * Purpose: [To call SignUP method..]
     * @param: [view : based on from which view it calls..]
     * @return: [It will return nothing.]
     */
    void addRetailer(View view) {
        // Validation runs before the network check, so field errors show even when offline; the
        // request is sent only when both checks pass.
        if (isSignUpValid()) {
            if (MyUtils.isNetworkAvailable(getApplicationContext())) {
                processSignUp();
            } else {
                MyDialog.errorDialog(this, "No Internet...");
            }
        }
    }

    /**
     * When the permission is missing, the system prompt is shown and the picker is not opened; the
     * user has to tap the button again after granting.
     */
    void pickImage(int code) {
        if (checkAndRequestPermissions()) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, code);
        } else {
            Toast.makeText(getApplicationContext(), "Please Allow Requested Permission", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only when the permission is already granted; otherwise it starts the system
     * request and returns false at once, without waiting for the answer.
     */
    private boolean checkAndRequestPermissions() {
        // Only WRITE_EXTERNAL_STORAGE is checked here.
        int storage = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (storage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, Convert.toArray(listPermissionsNeeded), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS:

                // The toast shows only for a single granted result; a denial does nothing, and no
                // pick is resumed automatically.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 5000 ms close the screen: the first press, or one more than 5 s after
        // the last, only records the time and shows a hint. With last_time starting at 0, the
        // first press lands in this branch. A gap of exactly 5000 ms matches neither branch, so
        // that press does nothing.
        if ((System.currentTimeMillis() - last_time) > 5000) {
            last_time = System.currentTimeMillis();
            Toast.makeText(getApplicationContext(), "Want To Go Back..Press Again..", Toast.LENGTH_LONG).show();
        } else if ((System.currentTimeMillis() - last_time) < 5000) {
            finish();
        }
    }

    /*["onActivityResult" it will give the output based on the request..]*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks are ignored, leaving any earlier Uri and preview in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_PAN:
                    setUri(imgPanCard, CODE_PAN, data);
                    break;
                case CODE_AADHAAR:
                    setUri(imgAadhaar, CODE_AADHAAR, data);
                    break;
                case CODE_GST:
                    setUri(imgGst, CODE_GST, data);
                    break;
            }
        }
    }

    /**
     * Downloads-provider Uris are refused before any field is set, so the earlier pick for that
     * slot is kept. Code selects which Uri field is written; the preview goes to imgView either
     * way.
     */
    private void setUri(ImageView imgView, int Code, Intent data) {
        if (data.getData() != null) {
            if (FilePickUtils.isDownloadsDocument(data.getData())) {
                Utils.showToast(getApplicationContext(), "Please Select From Gallery");
                return;
            }
            switch (Code) {
                case CODE_PAN:
                    URI_PAN = data.getData();
                    break;
                case CODE_AADHAAR:
                    URI_AADHAAR = data.getData();
                    break;
                case CODE_GST:
                    URI_GST = data.getData();
                    break;
            }
            setImageInView(data.getData(), imgView);
            Log.e("Image", data.getData().getPath());
        } else {
            Utils.showToast(getApplicationContext(), "Please Select Again or Invalid File");
        }
    }

    private void setImageInView(Uri uri, ImageView imgView) {
        // Clearing to null first makes the ImageView reload even when the new Uri equals the one
        // already shown, because setImageURI skips an unchanged Uri.
        imgView.setImageURI(null);
        imgView.setImageURI(uri);
    }

    /*
     * Purpose: [To get the service check..]
     * @param: [No Need to pass any params..]
     * @return: [It will return [as string] based on the selection..]
     */
    private String getServiceCheck() {
        // Builds a comma-separated list in the fixed order recharge, money_transfer, bill; for
        // example, recharge and bill checked gives "recharge,bill". With none checked it returns
        // an empty string, but isSignUpValid stops that case before any request.
        ArrayList<String> stringArrayList = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        if (chkRecharge.isChecked()) {
            stringArrayList.add("recharge");
        }
        if (chkMoneyTransfer.isChecked()) {
            stringArrayList.add("money_transfer");
        }
        if (chkBill.isChecked()) {
            stringArrayList.add("bill");
        }

        // first keeps a comma off the front: only items after the first get a leading ",".
        boolean first = true;

        for (String now : stringArrayList) {
            if (!first) now = "," + now;
            stringBuilder.append(now);
            first = false;
        }
        return stringBuilder.toString();
    }

    /*
     * Purpose: [ To check form is valid are not..]
     * @param: [no there is no need to pass any parameters..]
     * @return: [It will return [as boolean] true or false..]
     */
    public boolean isSignUpValid() {
        // Checks stop at the first failing field, which gets the error and focus. The order is
        // name, phone, email, city, shop name, address, pin code, Aadhaar and passwords, then the
        // format checks further down.
        if (edtName.getText().toString().isEmpty()) {
            setEdtError(edtName, "Name should not empty");
            return false;
        } else if (edtPhoneNumber.getText().toString().isEmpty()) {
            setEdtError(edtPhoneNumber, "Mobile should not empty");
            return false;
        } else if (edtEmail.getText().toString().isEmpty()) {
            setEdtError(edtEmail, "Email Id should not empty");
            return false;
        } else if (!MyUtils.isValidEmail(edtEmail.getText().toString().trim())) {
            setEdtError(edtEmail, "Enter valid email Address");
            return false;
        } else if (edtCity.getText().toString().isEmpty()) {
            setEdtError(edtCity, "City Name should not empty");
            return false;
        } else if (edtShopName.getText().toString().isEmpty()) {
            setEdtError(edtShopName, "Shop name should not empty");
            return false;
        } else if (edtShopAddress.getText().toString().isEmpty()) {
            setEdtError(edtShopAddress, "Shop Address should not empty");
            return false;
        } else if (edtPinCode.getText().toString().isEmpty()) {
            setEdtError(edtPinCode, "Pin Code should not empty");
            return false;
        } else if (edtPinCode.getText().toString().trim().length() != 6) {
            setEdtError(edtPinCode, "Enter Valid Pin Code");
            return false;
        } else {
            // This branch rejects only empty Aadhaar input or more than 16 trimmed characters, so
            // a 12-character value passes. The empty-password checks sit inside the accepted
            // branch, so they run only once Aadhaar is acceptable.
            if (edtAadhaar.getText().toString().isEmpty()) {
                setEdtError(edtAadhaar, "AADHAAR Number should not empty");
                return false;
            } else if (edtAadhaar.getText().toString().trim().length() <= 16) {
                if (edtPassword.getText().toString().isEmpty()) {
                    setEdtError(edtPassword, "Password should not empty");
                    return false;
                } else if (edtConfirmPassword.getText().toString().isEmpty()) {
                    setEdtError(edtConfirmPassword, "Confirm Password should not empty");
                    return false;
                }
            } else {
                setEdtError(edtAadhaar, "Enter Valid Aadhaar number");
                return false;
            }
        }

        // Format checks run only after every required field is known to be non-empty.
        if (!MyUtils.isValidNumber(edtPhoneNumber.getText().toString().trim())) {
            setEdtError(edtPhoneNumber, "Enter valid phone number");
            return false;
        } else if (edtPassword.getText().toString().length() < AppConfig.PASSWORD_LENGTH) {
            setEdtError(edtPassword, "Password should be more then 6 digits");
            return false;
        } else if (!edtPassword.getText().toString().equals(edtConfirmPassword.getText().toString())) {
            // Both password fields get the error, but focus goes only to edtPassword.
            setEdtError(edtPassword, "Password should be same");
            edtConfirmPassword.setError("Password should be same");
            return false;
        } else if (URI_AADHAAR == null) {
            Utils.showToast(getApplicationContext(), "Please Select Aadhar Image");
            return false;

        } else if (!chkBill.isChecked() && !chkMoneyTransfer.isChecked() && !chkRecharge.isChecked()) {
            Toast.makeText(this, "Please Select Minimum One Service", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /*
     * Purpose: [ Set error and request focus]
     * @param: [ edt : the editText view to attach error,  s : message to display]
     * @return: [It will return nothing.]
     */
    void setEdtError(EditText edt, String s) {
        // requestFocus brings the failing field into focus, where its error popup is shown.
        edt.setError(s);
        edt.requestFocus();
    }

    /*
     * Purpose: [To Process the SignUP]
     * @param: [No Need to pass any parameters]
     * @return: [It will return nothing..]
     */
    void processSignUp() {
        // The dialog opens before the request is built and is closed in both callbacks.
        MyDialog.show(progressDialog);
        String name = edtName.getText().toString().trim();
        String phoneNumber = edtPhoneNumber.getText().toString().trim();
        String email = edtEmail.getText().toString().trim();

        String password = edtPassword.getText().toString().trim();
        String city = edtCity.getText().toString().trim();
        String shopName = edtShopName.getText().toString().trim();
        String address = edtShopAddress.getText().toString().trim();
        String pinCode = edtPinCode.getText().toString().trim();
        String adhaar = edtAadhaar.getText().toString().trim();
        String panCard = edtPan.getText().toString().trim();
        String gstNumber = edtGst.getText().toString().trim();
        List<MultipartBody.Part> bodyList = new ArrayList<>();

        // Optional files become parts only when picked. The Aadhaar part is added without a check
        // because isSignUpValid has already required URI_AADHAAR.
        if (URI_PAN != null)
            bodyList.add(Rt.toRequestFilePart(getApplicationContext(), "pan_image", URI_PAN));

        if (URI_GST != null)
            bodyList.add(Rt.toRequestFilePart(getApplicationContext(), "gst_image", URI_GST));

        bodyList.add(Rt.toRequestFilePart(getApplicationContext(), "aadhaar_image", URI_AADHAAR));

        // Text values go as named parts in a map whose keys are the form names sent to the server.
        // pan_number and gst_number are left out when empty rather than sent blank.
        HashMap<String, RequestBody> bodyHashMap = new HashMap<>();
        bodyHashMap.put("user_token", Rt.toRequestStringPart(userToken));
        bodyHashMap.put("agent_id", Rt.toRequestStringPart(userId));
        bodyHashMap.put("name", Rt.toRequestStringPart(name));
        bodyHashMap.put("mobile_number", Rt.toRequestStringPart(phoneNumber));
        bodyHashMap.put("email", Rt.toRequestStringPart(email));

        bodyHashMap.put("password", Rt.toRequestStringPart(password));
        bodyHashMap.put("shop_name", Rt.toRequestStringPart(shopName));
        bodyHashMap.put("address", Rt.toRequestStringPart(address));
        bodyHashMap.put("pin_code", Rt.toRequestStringPart(pinCode));
        bodyHashMap.put("city", Rt.toRequestStringPart(city));
        bodyHashMap.put("aadhaar_number", Rt.toRequestStringPart(adhaar));
        if (panCard.length() > 0)
            bodyHashMap.put("pan_number", Rt.toRequestStringPart(panCard));
        if (gstNumber.length() > 0)
            bodyHashMap.put("gst_number", Rt.toRequestStringPart(gstNumber));
        bodyHashMap.put("service", Rt.toRequestStringPart(getServiceCheck()));
        // enqueue runs the call off the main thread, and Retrofit on Android delivers onResponse
        // or onFailure on the main thread, so the UI calls inside them are allowed.
        Api.getDService().addRetailer(bodyHashMap, bodyList).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A non-2xx code or an empty body is treated as no server response. In the body, a
                // status equal to Api.RESPONSE_YS means the retailer was created: its msg is
                // toasted and the screen closes; otherwise msg is shown in an error dialog.
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject jsonObject = response.body();
                    if (jsonObject.get("status").getAsInt() == Api.RESPONSE_YS) {

                        Toast.makeText(AddRetailerActivity.this, jsonObject.get("msg").getAsString(), Toast.LENGTH_LONG).show();
                        resetAll();
                    } else {
                        MyDialog.errorDialog(AddRetailerActivity.this, jsonObject.get("msg").getAsString());
                    }

                } else {
                    MyDialog.errorDialog(AddRetailerActivity.this, "Unable to get Server Response, Retry..");

                }
                MyDialog.exit(progressDialog);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Network and conversion errors land here; the form and picked images are kept, so
                // the user can tap create again.
                Log.e("Request Failed", t.toString());
                Toast.makeText(getApplicationContext(), "Unable to connect to server", Toast.LENGTH_LONG).show();
                MyDialog.exit(progressDialog);
            }

        });

    }

    /**
     * Resetting means closing the screen; no fields are cleared here.
     */
    void resetAll() {
        finish();
    }
}
