/*
 * Drives the AEPS enrollment screen for a retailer. On creation it asks the server for the user's
 * existing record, then shows either a short registration form or a fuller KYC form filled in from
 * that record. The register button sends a few validated fields through aepsRegister. The update
 * button sends every KYC field, plus an optional Aadhaar photo, as multipart data through
 * uploadKycAEPS. All three requests run on an IO thread, report back on the main thread and share
 * one CompositeDisposable that onDestroy clears; a "Token Expire" reply logs the user out and
 * opens the login screen.
 */
package com.fenroza.service.activity.retailers;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.gson.JsonObject;
import com.fenroza.service.R;
import com.fenroza.service.activity.LoginActivity;
import com.fenroza.service.activity.NewBaseActivity;
import com.fenroza.service.api.ApiClient;
import com.fenroza.service.api.ApiService;
import com.fenroza.service.models.Records;
import com.fenroza.service.utils.MsgConst;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.MyUtils;
import com.fenroza.service.utils.Rt;
import com.fenroza.service.utils.UserData;
import com.prodevsblog.myutils.small.Convert;
import com.prodevsblog.myutils.small.FilePickUtils;
import com.squareup.picasso.Picasso;
import com.tapits.fingpay.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MyAepsActivity extends NewBaseActivity implements View.OnClickListener {
    /**
     * Content URI of the Aadhaar image picked from the gallery. It stays null until a pick
     * succeeds, and update() attaches the file part only when it is set.
     */
    Uri ADHAR_IMAGE;
    /**
     * Request code given to the image picker and matched again in onActivityResult and setUri;
     * results carrying any other code leave the image alone.
     */
    private static final int CODE_ADHAR = 102;
    /**
     * Request code for the storage permission dialog, checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 11;
    /**
     * edtFirstName, edtSurName, edtMobileNumber, edtPanNum, email_reg and middle_rg belong to the
     * registration form read by register(); the other fields belong to the KYC form that initApi()
     * fills and update() reads.
     */
    EditText edtFirstName, edtSurName, edtMobileNumber, edtPanNum, middle, email, middle_id, l_name, pan,
            adhar_num, shop_name, m_num, address, postal, city, district, state, f_name, email_reg, middle_rg, company;
    TextView dob, Aadhar_doc;
    private ImageView img_aadhar;
    private Button update;
    private LinearLayout lytRegUser, upload_lyt;
    private Button btnRegister;


    /**
     * Outlet id taken from the findRecord response and sent back as outlet_id by update(). It
     * stays null until the record lookup returns error code 0.
     */
    public String Outlet_id;
    /**
     * Holds every running request so that onDestroy can dispose of them all, and no callback then
     * touches the views of a closed screen.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // apiService must be built before initApi() runs, because initApi() uses it straight away.
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);
        // The lookup starts before the layout is set. This works because results are delivered
        // through AndroidSchedulers.mainThread(), which posts to the main looper, so onSuccess can
        // only run after onCreate has returned and init() has bound the views it changes.
        initApi();
        setContentView(R.layout.activity_aeps_prj);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        initializeAppdata();
        init();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }

    }


    /**
     * Binds every view from activity_aeps_prj and wires the click handlers. It must run before any
     * request result arrives, since the callbacks change these views.
     */
    private void init() {


        middle_rg = findViewById(R.id.edtMiddle);
        edtMobileNumber = findViewById(R.id.edtMobileNumber);
        edtFirstName = findViewById(R.id.edtFirstName);
        edtSurName = findViewById(R.id.edtSurName);
        edtPanNum = findViewById(R.id.edtPanNum);
        middle = findViewById(R.id.middle);
        email = findViewById(R.id.email);
        email_reg = findViewById(R.id.email_reg);
        f_name = findViewById(R.id.f_name);
        middle_id = findViewById(R.id.middle_id);
        l_name = findViewById(R.id.l_name);
        company=findViewById(R.id.company);
        pan = findViewById(R.id.pan);
        adhar_num = findViewById(R.id.adhar_num);
        shop_name = findViewById(R.id.shop_name);
        m_num = findViewById(R.id.m_num);
        dob = findViewById(R.id.dob);
        address = findViewById(R.id.address);
        postal = findViewById(R.id.postal);
        city = findViewById(R.id.city);
        district = findViewById(R.id.district);
        state = findViewById(R.id.state);
        Aadhar_doc = findViewById(R.id.Aadhar_doc);
        img_aadhar = findViewById(R.id.img_aadhar);

        update = findViewById(R.id.update);
        lytRegUser = findViewById(R.id.lytRegUser);
        upload_lyt = findViewById(R.id.upload_lyt);
        btnRegister = findViewById(R.id.btnRegister);


        update.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        // The birth date is a TextView that opens a date picker instead of accepting typed text,
        // so its format always comes from setdate() or from the server.
        dob.setOnClickListener(v -> setdate());
        Aadhar_doc.setOnClickListener(view -> pickImage(CODE_ADHAR));

    }


    /**
     * Routes only the two buttons registered with this listener. The date and document fields use
     * their own lambdas set in init().
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnRegister:
                register();
                break;
            case R.id.update:
                update();
                break;

        }
    }

    /**
     * Fetches the current user's AEPS record with only the session token. A wait dialog covers the
     * screen until success or failure, and the result decides which of the two forms is shown.
     */
    private void initApi() {

        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);
        Map<String, String> map = new HashMap<>();
        map.put("token", userToken);
        disposable.add(apiService.findRecord(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Records>() {
                    @Override
                    public void onSuccess(Records records) {
                        MyDialog.exit(dialog);
                        // Error code 0 means a record exists. The KYC form replaces the
                        // registration form and is filled in from DATA, which this branch expects
                        // to be present.
                        if (records.getERRORCODE() == 0) {
                            lytRegUser.setVisibility(View.GONE);
                            upload_lyt.setVisibility(View.VISIBLE);

                            Outlet_id = records.getDATA().getOutletid();
                            // Each field is copied only when the server value is non-null and
                            // non-empty, so blank server values never overwrite what the user
                            // typed. Mobile, first, middle and last name, email and the Aadhaar
                            // image are locked once filled.
                            if (records.getDATA().getMobile() != null && !records.getDATA().getMobile().equals("")) {
                                m_num.setText(records.getDATA().getMobile());
                                m_num.setEnabled(false);
                            }

                            if (records.getDATA().getFirstName() != null && !records.getDATA().getFirstName().equals("")) {
                                f_name.setText(records.getDATA().getFirstName());
                                f_name.setEnabled(false);
                            }
                            if (records.getDATA().getEmail() != null && !records.getDATA().getEmail().equals("")) {
                                email.setText(records.getDATA().getEmail());
                                email.setEnabled(false);
                            }

                            if (records.getDATA().getMiddleName() != null && !records.getDATA().getMiddleName().equals("")) {
                                middle_id.setText(records.getDATA().getMiddleName());
                                middle_id.setEnabled(false);
                            }


                            if (records.getDATA().getLastName() != null && !records.getDATA().getLastName().equals("")) {
                                l_name.setText(records.getDATA().getLastName());
                                l_name.setEnabled(false);
                            }


                            // PAN, Aadhaar number, address, city, district, state, birth date,
                            // pincode and company are filled in but stay editable, so update() may
                            // send changed values for them.
                            if (records.getDATA().getPanNo() != null && !records.getDATA().getPanNo().equals("")) {
                                pan.setText(records.getDATA().getPanNo());

                            }

                            if (records.getDATA().getAadhaar() != null && !records.getDATA().getAadhaar().equals("")) {
                                adhar_num.setText(records.getDATA().getAadhaar());


                            }
                            if (records.getDATA().getAadhaarimg() != null && !records.getDATA().getAadhaarimg().equals("")) {
                                // Picasso fetches the stored image URL in the background and puts
                                // it into the view when it arrives.
                                Picasso.get().load(records.getDATA().getAadhaarimg()).into(img_aadhar);
                                img_aadhar.setEnabled(false);


                            }
                            if (records.getDATA().getAddress() != null && !records.getDATA().getAddress().equals("")) {
                                address.setText(records.getDATA().getAddress());

                            }
                            if (records.getDATA().getCity() != null && !records.getDATA().getCity().equals("")) {
                                city.setText(records.getDATA().getCity());

                            }
                            if (records.getDATA().getDistrict() != null && !records.getDATA().getDistrict().equals("")) {
                                district.setText(records.getDATA().getDistrict());

                            }
                            if (records.getDATA().getState() != null && !records.getDATA().getState().equals("")) {
                                state.setText(records.getDATA().getState());

                            }

                            if (records.getDATA().getDob() != null && !records.getDATA().getDob().equals("")) {
                                dob.setText(records.getDATA().getDob());
                            }

                            if (records.getDATA().getPincode() != null && !records.getDATA().getPincode().equals("")) {
                                postal.setText(records.getDATA().getPincode());

                            }

                            if (records.getDATA().getCompany() != null && !records.getDATA().getCompany().equals("")) {
                                company.setText(records.getDATA().getCompany());
                            }


                        } else {
                            // An expired session, matched without regard to case, ends the screen
                            // through startlogin(). Any other non-zero code is treated as "not yet
                            // registered".
                            if (records.getMESSAGE().equalsIgnoreCase("Token Expire")) {
                                startlogin();
                            } else {
                                // Not registered yet: show the registration form
                                lytRegUser.setVisibility(View.VISIBLE);
                                upload_lyt.setVisibility(View.GONE);

                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        // On a network or parsing failure only the error text is shown. Neither
                        // form's visibility is changed, so the layout stays as the XML defines it.
                        MyDialog.errorDialog(MyAepsActivity.this, e.getMessage());
                    }
                })

        );

    }


    /**
     * Opens the system gallery for an image, and the result comes back in onActivityResult with
     * requestCode. When the permission is missing, the request dialog opens instead of the picker,
     * and the user must tap the document field again after granting it.
     */
    void pickImage(int requestCode) {
        if (checkAndRequestPermissions()) {
            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setType("image/*");
            startActivityForResult(pickIntent, requestCode);
        } else {
            Toast.makeText(this, "Please Allow Requested Permission", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it asks for it
     * with REQUEST_ID_MULTIPLE_PERMISSIONS and returns false at once, without waiting for the
     * user's answer.
     */
    private boolean checkAndRequestPermissions() {
        int storagepermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (storagepermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, Convert.toArray(listPermissionsNeeded), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Only gives feedback. A grant here does not reopen the picker, since exactly one permission
     * is ever requested, so exactly one result is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows and stores the picked image. A null data URI or a Downloads provider URI only produces
     * a toast, and ADHAR_IMAGE keeps its previous value in both cases.
     */
    private void setUri(ImageView img, int requestCode, Intent data) {
        if (data.getData() != null) {
            if (FilePickUtils.isDownloadsDocument(data.getData())) {
                Utils.showToast(MyAepsActivity.this, "Please Select From Gallery");
                return;
            }
            // The second argument carries the request code (CODE_ADHAR), not an Activity result
            // code, so only the Aadhaar pick updates ADHAR_IMAGE.
            if (requestCode == CODE_ADHAR) {
                ADHAR_IMAGE = data.getData();
            }

            // Clearing first forces the ImageView to load again, because setImageURI does nothing
            // when given the same URI it already shows.
            img.setImageURI(null);
            img.setImageURI(data.getData());
        } else {
            Utils.showToast(MyAepsActivity.this, "Please Select Again or Invalid Path");
        }
    }


    /**
     * Lets the user choose a birth date no later than today and writes it into dob as
     * day/month/year with no zero padding.
     */
    private void setdate() {
        DatePickerDialog.OnDateSetListener listener = (DatePicker view, int year, int month, int dayOfMonth)
                -> {
            // DatePicker months are zero-based, hence the +1. For example, day 7 with month index
            // 0 gives "7/1/" followed by the year.
            String date = dayOfMonth + "/" + (month + 1) + "/" + year;
            dob.setText(date);
        };
        // The picker opens on today's date in the device's default time zone.
        Calendar calender = Calendar.getInstance(TimeZone.getDefault());
        DatePickerDialog dialog = new DatePickerDialog(this,
                listener,
                calender.get(Calendar.YEAR),
                calender.get(Calendar.MONTH),
                calender.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        // The maximum date is set after show(); it still takes effect and greys out every future
        // day.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }


    /**
     * Registers a new AEPS user from the short form. Checks run in a fixed order and stop at the
     * first failure, which is shown in an error dialog; only when all pass is the request sent.
     */
    private void register() {
        if (!MyUtils.isConnected(this)) {
            MyDialog.errorDialog(this, "No internet connection available.");
            return;
        }
        // Values are trimmed, so input made only of spaces counts as empty. The mobile number must
        // also pass MyUtils.isValidNumber.
        final String mobile = edtMobileNumber.getText().toString().trim();
        if (mobile.isEmpty()) {
            MyDialog.errorDialog(this, MsgConst.MOBILE_ENTER);
            return;
        }

        if (!MyUtils.isValidNumber(mobile)) {
            MyDialog.errorDialog(this, MsgConst.MOBILE_VALID);
            return;
        }
        final String firstName = edtFirstName.getText().toString().trim();
        if (firstName.isEmpty()) {
            MyDialog.errorDialog(this, MsgConst.NAME_FIRST_ENTER);
            return;
        }
        final String lastName = edtSurName.getText().toString().trim();
        if (lastName.isEmpty()) {
            MyDialog.errorDialog(this, MsgConst.NAME_LAST_ENTER);
            return;
        }
        final String panNumber = edtPanNum.getText().toString().trim();
        if (panNumber.isEmpty()) {
            MyDialog.errorDialog(this, "Please Enter PAN Number :");
            return;
        }

        final String email = email_reg.getText().toString().trim();
        if (email.isEmpty()) {
            MyDialog.errorDialog(this, MsgConst.EMAIL_ENTER);
            return;
        }

        // Unlike the KYC form, this form rejects an empty middle name.
        final String middlename = middle_rg.getText().toString().trim();
        if (middlename.isEmpty()) {
            MyDialog.errorDialog(this, MsgConst.NAME_SURNAME_ENTER);
            return;
        }

        // The wait dialog appears only after validation passes and is closed in both callbacks
        // before anything else happens.
        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);
        Map<String, String> map = new HashMap<>();
        map.put("token", userToken);
        map.put("mobile", mobile);
        map.put("pan_no", panNumber);
        map.put("email", email);
        map.put("first_name", firstName);
        map.put("middle_name", middlename);
        map.put("last_name", lastName);
        disposable.add(apiService.aepsRegister(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        MyDialog.exit(dialog);
                        // On success the KYC form is shown. initApi() is not run again, so
                        // Outlet_id and the KYC fields keep whatever they held before.
                        if (jsonObject.get("ERROR_CODE").getAsInt() == 0) {
                            lytRegUser.setVisibility(View.GONE);
                            upload_lyt.setVisibility(View.VISIBLE);
                        } else {
                            if (jsonObject.get("MESSAGE").getAsString().equalsIgnoreCase("Token Expire")) {
                                startlogin();
                            } else {
                                // Any other server error is shown to the user with the server's
                                // own MESSAGE text.
                                MyDialog.errorDialog(MyAepsActivity.this, jsonObject.get("MESSAGE").getAsString());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(MyAepsActivity.this, e.getMessage());
                    }
                }));
    }

    /**
     * Sends the KYC form as multipart data. Apart from the connection check, nothing is validated
     * here, so empty fields are sent as empty strings.
     */
    private void update() {
        if (!MyUtils.isConnected(this)) {
            MyDialog.errorDialog(this, "No internet connection available.");
            return;
        }
        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);
        // Each text value is wrapped as a RequestBody part through Rt.toRequestStringPart, under
        // the key the server expects.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("token", Rt.toRequestStringPart(userToken));
        map.put("mobile", Rt.toRequestStringPart(m_num.getText().toString().trim()));
        map.put("pan_no", Rt.toRequestStringPart(pan.getText().toString().trim()));
        map.put("outlet_id", Rt.toRequestStringPart(Outlet_id));
        map.put("email", Rt.toRequestStringPart(email.getText().toString().trim()));
        map.put("first_name", Rt.toRequestStringPart(f_name.getText().toString().trim()));
        map.put("middle_name", Rt.toRequestStringPart(middle_id.getText().toString().trim()));
        map.put("last_name", Rt.toRequestStringPart(l_name.getText().toString().trim()));
        map.put("company", Rt.toRequestStringPart(company.getText().toString().trim()));
        // The birth date is sent untrimmed, exactly as setdate() or initApi() left it in the
        // TextView.
        map.put("dob", Rt.toRequestStringPart(dob.getText().toString()));
        map.put("address", Rt.toRequestStringPart(address.getText().toString().trim()));
        map.put("pincode", Rt.toRequestStringPart(postal.getText().toString().trim()));
        map.put("district", Rt.toRequestStringPart(district.getText().toString().trim()));
        map.put("state", Rt.toRequestStringPart(state.getText().toString().trim()));
        map.put("city", Rt.toRequestStringPart(city.getText().toString().trim()));
        map.put("shop_name", Rt.toRequestStringPart(shop_name.getText().toString().trim()));
        map.put("aadhaar_no", Rt.toRequestStringPart(adhar_num.getText().toString().trim()));
        List<MultipartBody.Part> imgparts = new ArrayList<>();
        // The Aadhaar image goes as a file part named aadhaar_img only after a successful pick in
        // this session. An image shown only from the server URL is not sent again.
        if (ADHAR_IMAGE != null) {
            imgparts.add(Rt.toRequestFilePart(this, "aadhaar_img", ADHAR_IMAGE));
        }


        disposable.add(apiService.uploadKycAEPS(map, imgparts).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        MyDialog.exit(dialog);
                        // On success the KYC form simply stays visible; no confirmation message is
                        // shown.
                        if (jsonObject.get("ERROR_CODE").getAsInt() == 0) {

                            lytRegUser.setVisibility(View.GONE);
                            upload_lyt.setVisibility(View.VISIBLE);
                        } else {
                            if (jsonObject.get("MESSAGE").getAsString().equalsIgnoreCase("Token Expire")) {
                                startlogin();
                            } else {
                                MyDialog.errorDialog(MyAepsActivity.this, jsonObject.get("MESSAGE").getAsString());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(MyAepsActivity.this, e.getMessage());
                    }
                }));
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

    /**
     * Handles only successful picks. Cancelled picks and unknown request codes fall through
     * without changing anything.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_ADHAR:
                    setUri(img_aadhar, CODE_ADHAR, data);
                    break;
            }
        }
    }

    /**
     * Clears the stored session, then opens the login screen as the root of a fresh task. finish()
     * also removes this screen.
     */
    void startlogin() {
        UserData.logOut(this);
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK empties the back stack, so Back from login cannot return to
        // this logged-out screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        // Disposing of pending requests here stops their callbacks from closing dialogs or
        // changing views after the activity is gone.
        disposable.clear();
        super.onDestroy();
    }

    /**
     * Adds nothing to the default behaviour, so Back simply closes the screen, just as the
     * toolbar's up arrow does in onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
