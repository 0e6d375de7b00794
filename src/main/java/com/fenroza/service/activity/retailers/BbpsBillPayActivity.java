/*
 * Runs a bill-payment screen whose bill category comes from the launching intent. It loads that
 * category's operators, lets the user pick one (which triggers a server-status check), validates
 * the typed numbers, fetches the bill and shows it in a confirmation dialog that submits the
 * payment. The order matters: the operator list must load and an operator must be chosen before a
 * bill can be fetched, and the fetched bill supplies the amount and reference id for payment. Each
 * network call runs on an RxJava io thread, reports back on the main thread and is held in a
 * shared CompositeDisposable that onDestroy clears. Location permission, GPS prompt and listener
 * helpers keep the latest fix in mLocation.
 */
package com.fenroza.service.activity.retailers;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.fenroza.service.R;
import com.fenroza.service.activity.LoginActivity;
import com.fenroza.service.activity.NewBaseActivity;
import com.fenroza.service.api.ApiClient;
import com.fenroza.service.api.ApiService;
import com.fenroza.service.models.BBPSOperator;
import com.fenroza.service.models.Bill;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.MyUtils;
import com.fenroza.service.utils.UserData;
import com.prodevsblog.myutils.RecyclerDialog;
import com.prodevsblog.myutils.RecyclerItem;
import com.prodevsblog.myutils.Sort;
import com.prodevsblog.myutils.small.Convert;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BbpsBillPayActivity extends NewBaseActivity {
    /**
     * Created in onCreate before init runs, because init immediately starts the operator request
     * through it.
     */
    ApiService apiService;

    /**
     * Stays null until the first successful operator response; each successful response replaces
     * it with a new list.
     */
    List<RecyclerItem> operatorList;
    /**
     * Null until the user taps an operator in the picker; processPay refuses to fetch a bill while
     * it is null.
     */
    RecyclerItem selectedOperator;

    TextView txtOperator;
    EditText edtMobile, edtCustomerNumber, edtPinCode;
    /**
     * billType holds the intent's "bill_type" value and is sent as operator_type in every request.
     */
    String billType, operator_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.z_activity_bbps_pay);
        setSupportActionBar(findViewById(R.id.toolbar));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }

        // Must come before init, since init ends by calling setGetOperator, which uses apiService.
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);

        init();
    }

    /**
     * Overload taking a String; it does nothing when the activity has no support action bar.
     */
    void setTitle(String title){
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes the screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void init() {
        billType = getIntent().getStringExtra("bill_type");

        // Without a bill type no operator list can be requested, so the screen closes at once and
        // skips all view setup.
        if (billType == null || billType.isEmpty()) {
            finish();
            return;
        }

        edtMobile = findViewById(R.id.edtMobile);
        edtCustomerNumber = findViewById(R.id.edtCustomerNumber);

        TextInputLayout txtInCust = findViewById(R.id.txtInCust);

        // Maps the known bill-type codes to toolbar titles; only "13" also relabels the
        // customer-number field. Any other code keeps the layout's default title and hint.
        if (billType.equals("13")) {
            txtInCust.setHint("Broadband Number");
            setTitle("Broadband Bill Payment");
        } else if(billType.equals("10")){
            setTitle("Water Bill Payment");
        } else if(billType.equals("6")){
            setTitle("Gas Bill Payment");
        } else if(billType.equals("5")){
            setTitle("Electricity Bill Payment");
        } else if(billType.equals("14")){
            setTitle("Landlines Bill Payment");
        }

        txtOperator = findViewById(R.id.txtOperator);

        // The lambda passes billType, so processPay picks its "13" error wording from the same
        // value.
        findViewById(R.id.btnProcessToPay).setOnClickListener(v -> processPay(billType));

        txtOperator.setOnClickListener(v -> showOperatorList());

        // The operator list starts loading as soon as the screen opens; picking an operator before
        // it arrives shows "No Operator found".
        setGetOperator(billType);
    }

    void showMsg(String msg) {
        MyDialog.errorDialog(this, msg);
    }

    /**
     * Needs a connection; when offline it shows a message and leaves operatorList null, and
     * nothing here retries the load later. A full-screen wait dialog covers the request, which
     * sends the bill type and the inherited userToken.
     */
    void setGetOperator(String operatorType) {
        if (!MyUtils.isConnected(this)) {
            showMsg("No Internet Connection");
            return;
        }

        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);

        HashMap<String, String> param = new HashMap<>();
        param.put("operator_type", operatorType);
        param.put("token", userToken);

        // Adding the subscription to disposable lets onDestroy cancel it, so neither callback runs
        // after the activity is gone.
        disposable.add(apiService.getOperatorList(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<BBPSOperator>() {
                    @Override
                    public void onSuccess(BBPSOperator response) {
                        // The wait dialog is closed on both the success and error paths before
                        // anything else is shown.
                        MyDialog.exit(dialog);
                        processOperatorList(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(BbpsBillPayActivity.this, e.getMessage());
                    }
                }));
    }

    private void processOperatorList(BBPSOperator response) {
        // ERRORCODE 0 means success; each NETWORK entry becomes an item whose first text is the
        // operator name and whose string id is the operator code. Any other code shows the server
        // message and leaves any earlier list untouched.
        if (response.getERRORCODE() == 0) {
            operatorList = new ArrayList<>();

            for (BBPSOperator.NETWORK operator : response.getNETWORK()) {
                RecyclerItem item = new RecyclerItem();

                item.setFirstTextValue(operator.getOperatorName());
                item.setStringId(operator.getOperatorCode());
                operatorList.add(item);
            }
        } else
            MyDialog.errorDialog(this, response.getMESSAGE());
    }

    private void showOperatorList() {
        // Guards both a list that never loaded (null) and a response with no operators (size 0).
        if (operatorList == null || operatorList.size() < 1) {
            showMsg("No Operator found");
            return;
        }

        // The dialog is shown first and then sorted, styled and titled; it cannot be cancelled, so
        // the user must pick an item.
        RecyclerDialog dialog = new RecyclerDialog(this, operatorList, true);
        dialog.show();
        dialog.setSortList(Sort.FIRST_TEXT_VALUE, true);
        dialog.setCamelCase(true);
        dialog.setCancelable(false);
        dialog.setTitle("Select Operator");

        // A pick stores the item, shows its name, then checks the server status for that operator;
        // picking again simply replaces the earlier choice.
        dialog.setOnItemClickListener((view, item, position) -> {
            selectedOperator = item;

            txtOperator.setText(item.getFirstTextValue());

            getBBPSServer();
        });

        dialog.getScroller().setBubbleColor(0xff8f93d1);
        dialog.getScroller().setHandleColor(0xff5e64ce);
    }

    /**
     * Sends the chosen operator's code and name; the result only warns the user and never clears
     * selectedOperator or blocks payment.
     */
    private void getBBPSServer() {
        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);

        HashMap<String, String> param = new HashMap<>();
        param.put("token", userToken);
        param.put("operator_value", selectedOperator.getStringId());
        param.put("operator_name", selectedOperator.getFirstTextValue());

        disposable.add(apiService.serverStatus(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        MyDialog.exit(dialog);

                        // Any ERROR_CODE other than 0 is reported as the server being down; the
                        // message field of the response is not read here.
                        if (response.get("ERROR_CODE").getAsInt() != 0)
                            MyDialog.errorDialog(BbpsBillPayActivity.this, "Server is down");
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);

                        MyDialog.errorDialog(BbpsBillPayActivity.this, e.getMessage());
                    }
                }));
    }

    /**
     * Checks run in a fixed order and stop at the first failure: customer number, then operator,
     * then mobile number. For example, with operatorType "13" and an empty customer field the user
     * sees "Please Enter Broadband Number" even if no operator is selected yet.
     */
    void processPay(String operatorType) {
        String customerNumber = edtCustomerNumber.getText().toString().trim();
        String mobileNumber = edtMobile.getText().toString().trim();

        if (customerNumber.isEmpty()) {
            if(operatorType.equals("13"))
                MyDialog.errorDialog(this, "Please Enter Broadband Number");
            else
                MyDialog.errorDialog(this, "Please Enter Customer Number");
            return;
        }

        if (selectedOperator == null) {
            MyDialog.errorDialog(this, "Please Select Operator");
            return;
        }

        // The mobile check is delegated to MyUtils.isValidNumber, so its exact rule lives there.
        if (!MyUtils.isValidNumber(mobileNumber)) {
            MyDialog.errorDialog(this, "Please Enter Mobile Number");
            return;
        }

        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);

        // The operator code and name come from the picked list item; operator_type is the bill
        // type passed in by the click listener.
        HashMap<String, String> param = new HashMap<>();
        param.put("token", userToken);
        param.put("consumer_number", customerNumber);
        param.put("operator_value", selectedOperator.getStringId());
        param.put("customer_mobile", mobileNumber);
        param.put("operator_name", selectedOperator.getFirstTextValue());
        param.put("operator_type", operatorType);


        disposable.add(apiService.fetchBbpsBill(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<Bill>() {
                    @Override
                    public void onSuccess(Bill response) {
                        MyDialog.exit(dialog);

                        // A zero ERRORCODE opens the confirmation dialog with the numbers typed at
                        // fetch time. Otherwise a "Token Expire" message (compared ignoring case)
                        // logs the user out; any other message is just shown.
                        if (response.getERRORCODE() == 0) {
                            makePaymentDialog(response, customerNumber, mobileNumber);
                        } else {
                            if (response.getMESSAGE().equalsIgnoreCase("Token Expire")) {
                                startlogin();
                            } else showMsg(response.getMESSAGE());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);

                        MyDialog.errorDialog(BbpsBillPayActivity.this, e.getMessage());
                    }
                }));
    }

    /**
     * Repeats the ERRORCODE check so it shows the server message instead of reading bill data from
     * an error response.
     */
    private void makePaymentDialog(Bill response, String customerNumber, String mobileNumber) {
        if (response.getERRORCODE() != 0) {
            MyDialog.errorDialog(this, response.getMESSAGE());
            return;
        }

        // A plain Dialog with its title bar removed, widened to full screen width while its height
        // follows its content.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bill_payment_layout);

        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final TextView txtCustomerName = dialog.findViewById(R.id.txtCustomerName);
        final TextView txtBillNum = dialog.findViewById(R.id.txtBillNum);
        final TextView txtBillDate = dialog.findViewById(R.id.txtBillDate);
        final TextView txtDueDate = dialog.findViewById(R.id.txtDueDate);
        final TextView txtDueAmount = dialog.findViewById(R.id.txtDueAmount);
        final TextView txtCustName = dialog.findViewById(R.id.txtCustName);
        final TextView txtCustValue = dialog.findViewById(R.id.txtCustValue);
        final TextView txtReferenceId = dialog.findViewById(R.id.txtReferenceId);

        // Fields are copied to the views as strings; the customer name goes through
        // MyUtils.getFirstUpper and the bill period fills txtCustValue.
        Bill.DATA data = response.getDATA();

        txtCustomerName.setText(MyUtils.getFirstUpper(data.getCustomername()));
        txtBillNum.setText(data.getBillnumber());
        txtBillDate.setText(data.getBilldate());
        txtDueDate.setText(data.getDuedate());
        txtDueAmount.setText(data.getDueamount());
        txtCustValue.setText(data.getBillperiod());
        // The reference id is converted with String.valueOf before display, the same form
        // processPayment sends.
        txtReferenceId.setText(String.valueOf(data.getReferenceId()));

        // Submit starts the payment request and closes this dialog straight away; the wait dialog
        // then covers the request.
        dialog.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            processPayment(response, customerNumber, mobileNumber);

            dialog.dismiss();
        });

        dialog.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Pays exactly the due amount and reference id from the fetched bill rather than any
     * user-entered amount, together with the same customer, mobile and operator values used for
     * the fetch.
     */
    private void processPayment(Bill response, String customerNumber, String mobileNumber) {
        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);

        HashMap<String, String> param = new HashMap<>();
        param.put("token", userToken);
        param.put("consumer_number", customerNumber);
        param.put("operator_value", selectedOperator.getStringId());
        param.put("customer_mobile", mobileNumber);
        param.put("operator_name", selectedOperator.getFirstTextValue());
        // Uses the billType field, which holds the same value processPay received from its click
        // listener.
        param.put("operator_type", billType);
        param.put("amount", response.getDATA().getDueamount());
        param.put("reference_id", String.valueOf(response.getDATA().getReferenceId()));

        disposable.add(apiService.payBbpsBill(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject mainResponse) {
                        MyDialog.exit(dialog);

                        // On ERROR_CODE 0 the server's MESSAGE is shown through the same dialog
                        // helper used for errors. Otherwise "Token Expire" logs out and other
                        // messages are shown.
                        if (mainResponse.get("ERROR_CODE").getAsInt() == 0) {
                            MyDialog.errorDialog(BbpsBillPayActivity.this, mainResponse.get("MESSAGE").getAsString());
                        } else {
                            if (mainResponse.get("MESSAGE").getAsString().equalsIgnoreCase("Token Expire")) {
                                startlogin();
                            } else showMsg(mainResponse.get("MESSAGE").getAsString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);

                        MyDialog.errorDialog(BbpsBillPayActivity.this, e.getMessage());
                    }
                }));
    }

    /**
     * Clears the stored user data, then starts login with NEW_TASK and CLEAR_TASK so the back
     * button cannot return to this screen.
     */
    void startlogin() {
        UserData.logOut(this);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 103;
    /**
     * Set once listeners are registered so repeated calls to setLocationUpdate do not register
     * them twice.
     */
    private boolean isLocationSet = false;

    /**
     * Returns true only after location updates have been requested. It returns false if a
     * permission request had to be issued, or if the device has GPS hardware and no location
     * provider is enabled yet.
     */
    boolean locationCheck() {
        if (checkAndRequestPermissions()) {
            Toast.makeText(this, "Allow Requested Permission and Try Again", Toast.LENGTH_LONG).show();
            return false;
        }

        if (MyUtils.hasGPSDevice(this) && !showGpsEnableRequest()) {
            Toast.makeText(this, "GPS Required", Toast.LENGTH_LONG).show();
            return false;
        }

        setLocationUpdate();

        return true;
    }

    void setLocationUpdate() {
        if (!isLocationSet) {
            // Proceeds when at least one of fine or coarse location is granted; with both denied
            // it returns without setting isLocationSet, so a later call can retry.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            // GPS updates use 0 ms and 0 m thresholds, so every fix is delivered; they are
            // requested only when the provider is on and the device has GPS hardware.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && MyUtils.hasGPSDevice(this))
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);

            // Network updates are throttled to at least 1000 ms and 1 m between fixes.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, networkLocationListener);

            isLocationSet = true;
        }
    }

    /**
     * Returns true when at least one permission was missing and a request was issued, so a true
     * result means "not ready yet". It returns false only when both are already granted.
     */
    private boolean checkAndRequestPermissions() {
        int permissionLocation = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionLocation2 = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionLocation != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);

        if (permissionLocation2 != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        if (!listPermissionsNeeded.isEmpty()) {
            // Requests only the missing permissions, under REQUEST_ID_MULTIPLE_PERMISSIONS so
            // onRequestPermissionsResult can recognise the reply.
            ActivityCompat.requestPermissions(this, Convert.toArray(listPermissionsNeeded), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return true;
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            // Only the first result is checked; if it is granted, the GPS enable prompt follows.
            // Listeners are not registered here.
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();

                showGpsEnableRequest();
            }
        }
    }

    /**
     * Holds the latest fix from whichever listener reported last; it stays null until a fix
     * arrives.
     */
    Location mLocation;
    LocationManager locationManager;
    private static final int REQUEST_CHECK_SETTINGS = 214;

    /**
     * Returns true immediately when a usable provider is already enabled. Otherwise it starts an
     * asynchronous settings check and returns false before that check finishes; devices without
     * GPS hardware get false at once.
     */
    boolean showGpsEnableRequest() {
        if (!MyUtils.hasGPSDevice(this))
            return false;

        final LocationManager manager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        // Because && binds tighter than ||, this reads as (GPS on and GPS hardware present) or
        // network provider on.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && MyUtils.hasGPSDevice(this) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            return true;

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY));
        builder.setAlwaysShow(true);

        LocationSettingsRequest mLocationSettingsRequest = builder.build();

        Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(this).checkLocationSettings(mLocationSettingsRequest);

        // Success needs no action. A resolvable failure shows the system dialog to turn location
        // on, with the answer arriving in onActivityResult under REQUEST_CHECK_SETTINGS. If
        // settings cannot be changed that way, the user is sent to the location settings screen.
        result.addOnSuccessListener(response -> {
        }).addOnFailureListener(e -> {
            int statusCode = ((ApiException) e).getStatusCode();

            switch (statusCode) {
                case CommonStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException ex) {
                        Log.e("GPS", "Unable to execute request.");
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    openGpsEnableSetting();
                    break;
            }
        }).addOnCanceledListener(() -> Log.e("GPS", "checkLocationSettings -> onCanceled"));

        return false;
    }

    private static final int REQUEST_ENABLE_GPS = 516;

    /**
     * Opened for result under REQUEST_ENABLE_GPS so onActivityResult can check the GPS provider
     * afterwards.
     */
    private void openGpsEnableSetting() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, REQUEST_ENABLE_GPS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the system dialog, RESULT_OK registers the listeners; a cancel only shows a
        // message.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                showMsg("GPS Enabled");

                setLocationUpdate();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                showMsg("Location Required.\nEnable GPS and Retry");
            }
        } else if (requestCode == REQUEST_ENABLE_GPS) {
            // After the settings screen returns, only the GPS provider is checked, and the user is
            // told either to enable it or to proceed. Listeners are not registered on this path.
            final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (!manager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {
                showMsg("Location Required.\nEnable GPS and Retry");
            } else
                showMsg("Please Process Now");
        }
    }

    /**
     * Stores each GPS fix; the first fix also removes the network listener.
     */
    LocationListener gpsLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLocation = location;

            // a GPS fix is available, so network updates are no longer needed
            locationManager.removeUpdates(networkLocationListener);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * Stores each network fix; these keep arriving until a GPS fix removes this listener or the
     * activity is destroyed.
     */
    LocationListener networkLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLocation = location;
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * Shared by every request in the activity so onDestroy can cancel all pending calls at once.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes pending requests so their callbacks never touch dialogs of a destroyed
        // activity. Both location listeners are removed when a manager was ever obtained.
        disposable.clear();

        if (locationManager != null) {
            locationManager.removeUpdates(gpsLocationListener);
            locationManager.removeUpdates(networkLocationListener);
        }
    }
}
