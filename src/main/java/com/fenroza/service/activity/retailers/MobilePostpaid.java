/*
 * Lets a user recharge a postpaid mobile number: enter a number and amount, pick an operator and
 * circle from server lists, see a cost and commission quote, confirm, then submit. On creation the
 * circle and operator lists are loaded into fields, and the picker dialogs read those fields. The
 * recharge button validates the input and requests the quote. Only the confirm button in the quote
 * dialog sends the actual recharge. Every network call runs on the io scheduler, reports back on
 * the main thread and is held in one CompositeDisposable that onDestroy clears. A response whose
 * MESSAGE is "Token Expire", ignoring case, logs the user out and returns to login.
 */
package com.fenroza.service.activity.retailers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.fenroza.service.R;
import com.fenroza.service.activity.LoginActivity;
import com.fenroza.service.activity.NewBaseActivity;
import com.fenroza.service.api.ApiClient;
import com.fenroza.service.api.ApiService;
import com.fenroza.service.models.Circle;
import com.fenroza.service.models.Operator;
import com.fenroza.service.utils.MsgConst;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.MyUtils;
import com.fenroza.service.utils.UserData;
import com.prodevsblog.myutils.RecyclerDialog;
import com.prodevsblog.myutils.RecyclerItem;
import com.prodevsblog.myutils.Sort;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MobilePostpaid extends NewBaseActivity {

    EditText edtPhoneNumber, edtAmount;
    EditText edtOperator, edtCircle;
    ApiService apiService;
    /**
     * Holds every pending request so onDestroy can cancel them all, and no callback then runs
     * against views of a finished activity.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Both lists stay null until their request succeeds; the show methods treat null and empty
     * alike and report that nothing was found.
     */
    List<RecyclerItem> listPostOperator;
    List<RecyclerItem> listCircle;
    /**
     * Set only by a tap in a picker and reset to null after a successful recharge. processRecharge
     * refuses to continue until both are set, and their string ids are sent as "operator" and
     * "circle_code".
     */
    RecyclerItem selectedOperator, selectedCircle;
    TextView view_plan;
    /**
     * Fixed for this screen and sent as "operator_type" with the operator list, quote and recharge
     * requests.
     */
    String operatorType = "POSTPAID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_mobile_recharge);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }
        // Must be created before init(), because init() starts the two list requests through it.
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);

        init();
    }

    void init() {

        edtPhoneNumber = findViewById(R.id.edtPhoneNumber);
        edtAmount = findViewById(R.id.edtAmount);
        edtOperator = findViewById(R.id.edtOperator);
        edtCircle = findViewById(R.id.edtCircle);
        view_plan = findViewById(R.id.view_plan);
        // Hidden here, and nothing else in this class shows it again.
        view_plan.setVisibility(View.GONE);
        View btnRecharge = findViewById(R.id.btnRecharge);
        btnRecharge.setOnClickListener(view -> processRecharge());
        edtOperator.setOnClickListener(view -> showOperatorList());
        edtCircle.setOnClickListener(view -> showCircleList());

        // The two requests run independently, each with its own wait dialog, in no set order. A
        // picker tapped before its list arrives shows its "No ... Found" error.
        setGetCircle();
        setGetOperator(operatorType);
    }


    void setGetCircle() {
        // Offline returns before any dialog or request, so listCircle stays null and the circle
        // picker later reports no circles.
        if (!MyUtils.isConnected(this)) {
            MyDialog.errorDialog(this, "No Internet Connection");
            return;
        }
        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);

        HashMap<String, String> hm = new HashMap<>();
        hm.put("token", userToken);

        disposable.add(apiService.getMlapCircleList(hm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Circle>() {
                    @Override
                    public void onSuccess(final Circle circle) {
                        MyDialog.exit(dialog);

                        // ERRORCODE 0 means success. Otherwise the message decides between a
                        // forced re-login and an error dialog showing the server's text.
                        if (circle.getERRORCODE() == 0) {
                            processCircleList(circle);
                        } else if (circle.getMESSAGE().equalsIgnoreCase("Token Expire")) {
                            startlogin();
                        } else {
                            MyDialog.errorDialog(MobilePostpaid.this, circle.getMESSAGE());
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // Network or parsing failures close the wait dialog first, so it never
                        // stays on screen behind the error.
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(MobilePostpaid.this, e.getMessage());
                    }
                }));
    }

    private void processCircleList(Circle circle) {

        // A fresh list is built and swapped in at the end, so a reload replaces the old entries
        // rather than appending to them. Each item shows the circle name and keeps the circle id,
        // which is later sent as "circle_code".
        List<RecyclerItem> list = new ArrayList<>();
        for (Circle.CIRCLE item : circle.getCIRCLE()) {
            RecyclerItem element = new RecyclerItem();
            element.setFirstTextValue(item.getCircleName());
            element.setStringId(item.getCircleId());
            list.add(element);
        }
        listCircle = list;
    }

    private void showCircleList() {
        if (listCircle == null || listCircle.size() < 1) {
            MyDialog.errorDialog(this, "No Circle Found");
            return;
        }

        RecyclerDialog recyclerDialog = new RecyclerDialog(this, listCircle, true);
        recyclerDialog.show();
        recyclerDialog.setSortList(Sort.FIRST_TEXT_VALUE, true);
        recyclerDialog.setCamelCase(true);
        recyclerDialog.setCancelable(false);
        recyclerDialog.setTitle("Select Circle");

        // The whole item is stored, not just the name, because its id is needed for the request;
        // the text field only shows the name.
        recyclerDialog.setOnItemClickListener((view, recyclerItem, position) -> {
            selectedCircle = recyclerItem;
            edtCircle.setText(recyclerItem.getFirstTextValue());
        });
        // ARGB colour values for the fast-scroll bubble and handle.
        recyclerDialog.getScroller().setBubbleColor(0xFF8F93D1);
        recyclerDialog.getScroller().setHandleColor(0xFF5E64CE);

    }


    /**
     * The parameter shadows the field of the same name; init() passes the field's value.
     */
    void setGetOperator(final String operatorType) {
        if (!MyUtils.isConnected(this)) {
            MyDialog.errorDialog(this, "No Internet Connection");
            return;
        }
        Dialog progressDialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(progressDialog);

        HashMap<String, String> hmap = new HashMap<>();
        hmap.put("operator_type", operatorType);
        hmap.put("token", userToken);
        disposable.add(apiService.getMlapOperatorList(hmap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Operator>() {
                    @Override
                    public void onSuccess(final Operator content) {
                        MyDialog.exit(progressDialog);
                        if (content.getERRORCODE() == 0) {
                            processOperatorList(content, operatorType);
                        } else if (content.getMESSAGE().equalsIgnoreCase("Token Expire")) {
                            startlogin();
                        } else {
                            MyDialog.errorDialog(MobilePostpaid.this, content.getMESSAGE());
                        }

                    }

                    @Override
                    public void onError(final Throwable e) {

                        MyDialog.exit(progressDialog);
                        MyDialog.errorDialog(MobilePostpaid.this, e.getMessage());

                    }
                }));
    }

    private void processOperatorList(Operator operator, String operatorType) {
        List<RecyclerItem> list = new ArrayList<>();
        // Each network entry becomes an item that shows the operator name and keeps the operator
        // code, which is later sent as "operator".
        for (Operator.NETWORK item : operator.getNETWORK()) {
            RecyclerItem element = new RecyclerItem();
            element.setFirstTextValue(item.getOperatorName());
            element.setStringId(item.getOperatorCode());
            list.add(element);
        }
        listPostOperator = list;

    }

    private void showOperatorList() {
        if (listPostOperator == null || listPostOperator.size() < 1) {
            MyDialog.errorDialog(this, "No Operator Found");
            return;
        }
        RecyclerDialog recyclerDialog = new RecyclerDialog(MobilePostpaid.this, listPostOperator, true);
        recyclerDialog.show();
        recyclerDialog.setSortList(Sort.FIRST_TEXT_VALUE, true);
        recyclerDialog.setCamelCase(true);
        recyclerDialog.setCancelable(false);
        recyclerDialog.setTitle("Select Operator");

        recyclerDialog.setOnItemClickListener((view, recyclerItem, position) -> {
            selectedOperator = recyclerItem;
            edtOperator.setText(recyclerItem.getFirstTextValue());

        });
        recyclerDialog.getScroller().setBubbleColor(0xFF8F93D1);
        recyclerDialog.getScroller().setHandleColor(0xFF5E64CE);

    }

    /**
     * Checks run in order: connectivity, number format, non-empty amount, then both selections.
     * The first failure shows its message and stops before any dialog or request. For example, an
     * amount of "  " trims to "" and gets "Please Enter Recharge Amount" even when the circle is
     * also unselected.
     */
    void processRecharge() {
        if (!MyUtils.isConnected(this)) {
            MyDialog.errorDialog(this, "No Internet Connection");
            return;
        }

        final String mobileNumber = edtPhoneNumber.getText().toString().trim();

        if (!MyUtils.isValidNumber(mobileNumber)) {
            MyDialog.errorDialog(this, MsgConst.MOBILE_ENTER);
            return;
        }
        final String amount = edtAmount.getText().toString().trim();
        if (amount.isEmpty()) {
            MyDialog.errorDialog(this, "Please Enter Recharge Amount");
            return;
        }

        if (selectedCircle == null || selectedOperator == null) {
            MyDialog.errorDialog(this, MsgConst.OPERATOR_SELECT);
            return;
        }

        final Dialog progressDialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(progressDialog);

        // The same six fields as completeRecharge. This call only fetches the quote, and its reply
        // must carry ERROR_CODE and, on success, DEDUCTED_AMT and COMMISSION.
        HashMap<String, String> hmap = new HashMap<>();
        hmap.put("token", userToken);
        hmap.put("operator_type", operatorType);
        hmap.put("number", mobileNumber);
        hmap.put("amount", amount);
        hmap.put("circle_code", selectedCircle.getStringId());
        hmap.put("operator", selectedOperator.getStringId());

        disposable.add(apiService.getMlapCommission(hmap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(final JsonObject object) {
                        MyDialog.exit(progressDialog);

                        if (object.get("ERROR_CODE").getAsInt() == 0) {
                            // The number and amount captured when the button was tapped are passed
                            // on, so later edits to the fields do not change what is confirmed or
                            // submitted.
                            makePaymentDialog(object, mobileNumber, amount);
                        } else if (object.get("MESSAGE").getAsString().equalsIgnoreCase("Token Expire")) {
                            startlogin();
                        } else {
                            MyDialog.errorDialog(MobilePostpaid.this, object.get("MESSAGE").getAsString());
                        }

                    }

                    @Override
                    public void onError(final Throwable e) {
                        MyDialog.exit(progressDialog);
                        MyDialog.errorDialog(MobilePostpaid.this, e.getMessage());
                    }
                }));
    }

    private void makePaymentDialog(JsonObject object, final String mobileNumber, final String amount) {
        // Both values are read as strings and formatted to two decimals for display only; neither
        // is sent back with the recharge.
        String cost = object.get("DEDUCTED_AMT").getAsString();
        String comm = object.get("COMMISSION").getAsString();

        cost = MyUtils.formatStringDouble(cost, 2);
        comm = MyUtils.formatStringDouble(comm, 2);

        // A title-less dialog stretched to the full screen width, with height fitted to its
        // content.
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payment_confirm_dialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        String mobNo = "Mobile No: " + mobileNumber;
        TextView tvM = dialog.findViewById(R.id.mob_num_txv);
        tvM.setText(mobNo);

        // The operator is read from the current selection, which validation has already checked is
        // non-null.
        String opr = "Operator: " + selectedOperator.getFirstTextValue();
        TextView tvO = dialog.findViewById(R.id.operator_txv);
        tvO.setText(opr);

        String amt = "Amount: " + amount;
        TextView tvA = dialog.findViewById(R.id.amt_txv);
        tvA.setText(amt);

        String yc = "Your Cost: " + cost;
        TextView tvC = dialog.findViewById(R.id.yourCost);
        tvC.setText(yc);

        String ys = "Your Commission: " + comm;
        TextView tvYs = dialog.findViewById(R.id.yourComm);
        tvYs.setText(ys);

        // The confirm dialog is dismissed before the recharge starts, so only the wait dialog is
        // visible during the request. Cancel sends nothing and leaves the inputs and selections
        // unchanged.
        dialog.findViewById(R.id.subbmit).setOnClickListener(view -> {
            dialog.dismiss();
            completeRecharge(mobileNumber, amount);
        });

        dialog.findViewById(R.id.cancel_btn).setOnClickListener(view -> dialog.dismiss());
        dialog.show();

    }

    /**
     * Reads selectedCircle and selectedOperator again at this point. They were non-null at
     * validation, and only confirmRecharge clears them, which runs after this request.
     */
    void completeRecharge(final String mobileNumber, final String amount) {

        final Dialog progressDialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(progressDialog);

        HashMap<String, String> hm = new HashMap<>();

        hm.put("token", userToken);
        hm.put("operator_type", operatorType);
        hm.put("number", mobileNumber);
        hm.put("amount", amount);
        hm.put("circle_code", selectedCircle.getStringId());
        hm.put("operator", selectedOperator.getStringId());

        disposable.add(apiService.recharge(hm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(final JsonObject object) {
                        MyDialog.exit(progressDialog);

                        // Only a zero ERROR_CODE reaches confirmRecharge; a token expiry and other
                        // failures are handled as in the quote call.
                        if (object.get("ERROR_CODE").getAsInt() == 0) {
                            confirmRecharge(object);
                        } else if (object.get("MESSAGE").getAsString().equalsIgnoreCase("Token Expire")) {
                            startlogin();
                        } else {
                            MyDialog.errorDialog(MobilePostpaid.this, object.get("MESSAGE").getAsString());
                        }

                    }

                    @Override
                    public void onError(final Throwable e) {
                        MyDialog.exit(progressDialog);
                        MyDialog.errorDialog(MobilePostpaid.this, e.getMessage());
                    }
                }));
    }

    void confirmRecharge(JsonObject object) {
        // The server MESSAGE is shown through the same dialog used for errors, even on success.
        MyDialog.errorDialog(this, object.get("MESSAGE").getAsString());

        // On success the inputs and both selections are reset, so the next recharge needs new
        // picks. The loaded operator and circle lists are kept.
        if (object.get("ERROR_CODE").getAsInt() == 0) {
            edtPhoneNumber.setText("");
            edtAmount.setText("");
            edtOperator.setText("");
            edtCircle.setText("");
            selectedOperator = null;
            selectedCircle = null;
        }
    }

    void startlogin() {
        // Clears the stored user data first. The flags then start login in a fresh task with
        // earlier activities removed, so Back cannot return here with the expired token.
        UserData.logOut(this);
        Intent i = new Intent(this, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        // clear() disposes every pending subscription before the activity is torn down, so no
        // callback updates views or dialogs afterwards.
        disposable.clear();
        super.onDestroy();
    }

}
