/*
 * Runs a DTH recharge for a retailer. On start it fetches the circle list and the DTH operator
 * list, caches each as a RecyclerItem list, and lets the user pick from them in sortable dialogs.
 * Pressing recharge validates the inputs, asks the server for the cost and commission, shows them
 * in a confirmation dialog, and sends the recharge with the same fields only when the user
 * confirms. Every request carries the inherited userToken, shows a wait dialog while it runs, and
 * is held in one CompositeDisposable that onDestroy clears. A "Token Expire" message from any of
 * these endpoints logs the user out and restarts at login.
 */
package com.fenroza.service.activity.retailers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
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
import java.util.Map;

public class RechargeActivity extends NewBaseActivity {

    /**
     * edtOperator and edtCircle are filled by the picker dialogs, which also set the matching
     * selected item below.
     */
    EditText edtPhoneNumber, edtAmount, edtOperator, edtCircle;

    TextView view_plan;
    /**
     * Operator choices cached by processOperatorList. This stays null until the operator request
     * succeeds, and showOperatorList refuses to open while it is null or empty.
     */
    List<RecyclerItem> listPreOperator;

    List<RecyclerItem> listCircle;


    /**
     * Items picked in the dialogs. Their getStringId values are sent as operator and circle_code,
     * so both must be non-null before processRecharge sends anything. confirmRecharge resets them
     * to null.
     */
    RecyclerItem selectedOperator, selectedCircle;


    private CompositeDisposable disposable = new CompositeDisposable();

    ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.z_activity_mobile_recharge);
        // init all basic require thing

        Toolbar tool = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tool);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }

        // Built before init, because init starts the list requests that use apiService.
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);

        init(); // to init basic stuff

    }


    void init() { // findViewById
        edtPhoneNumber = findViewById(R.id.edtPhoneNumber);
        edtAmount = findViewById(R.id.edtAmount);
        edtOperator = findViewById(R.id.edtOperator);
        edtCircle = findViewById(R.id.edtCircle);

        TextInputLayout textInputLayout = findViewById(R.id.mob_num_til);
        view_plan = findViewById(R.id.view_plan);
        textInputLayout.setHint("Consumer Number");
        // The number field is relabelled as a consumer number and the plan link is hidden.
        view_plan.setVisibility(View.GONE);

        findViewById(R.id.btnRecharge).setOnClickListener(v -> {
            processRecharge();
        });

        edtOperator.setOnClickListener(v -> showOperatorList());
        edtCircle.setOnClickListener(v -> showCircleList());

        // Both lists are requested at once on creation. Each request owns its own wait dialog and
        // closes only that one. Until a list arrives, its picker reports that nothing was found.
        setGetCircle();
        setGetOperator("DTH");

    }

    /**
     * Fetches the circles and caches them through processCircleList. With no connection it shows
     * an error and returns before any wait dialog is created, so none is left open.
     */
    void setGetCircle() {
        if (!MyUtils.isConnected(this)) {
            MyDialog.errorDialog(this, "No Internet Connection");
            return;
        }
        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);
        Map<String, String> map = new HashMap<>();
        map.put("token", userToken);

        // subscribeOn(io) runs the network call off the main thread, and observeOn(mainThread)
        // brings the result back so the callbacks may touch dialogs and views. Adding the
        // subscription to disposable lets onDestroy cancel it.
        disposable.add(apiService.getMlapCircleList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Circle>() {
                    @Override
                    public void onSuccess(Circle circle) {
                        MyDialog.exit(dialog);
                        // ERROR_CODE 0 means success. Otherwise MESSAGE decides: "Token Expire",
                        // in any letter case, logs out, and anything else is shown. For example,
                        // ERROR_CODE 1 with MESSAGE "token expire" goes to startlogin.
                        if (circle.getERRORCODE() == 0)
                            processCircleList(circle);
                        else if (circle.getMESSAGE().equalsIgnoreCase("Token Expire"))
                            startlogin();
                        else
                            MyDialog.errorDialog(RechargeActivity.this, circle.getMESSAGE());
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        // Network or parsing failures show the throwable's message.
                        MyDialog.errorDialog(RechargeActivity.this, e.getMessage());
                    }
                }));
    }

    /**
     * Maps each circle to a RecyclerItem whose first text is the name shown in the picker and
     * whose string id is the code later sent as circle_code. The cache is replaced, not merged. An
     * empty response leaves an empty list, which showCircleList treats as no circles.
     */
    private void processCircleList(Circle circle) {
        List<RecyclerItem> list = new ArrayList<>();
        for (Circle.CIRCLE circleData : circle.getCIRCLE()) {
            RecyclerItem item = new RecyclerItem();
            item.setFirstTextValue(circleData.getCircleName());
            item.setStringId(circleData.getCircleId());
            list.add(item);
        }
        listCircle = list;
    }

    private void showCircleList() {
        List<RecyclerItem> list = listCircle;
        if (list == null || list.size() < 1) {
            MyDialog.errorDialog(this, "No Circle Found");
            return;
        }
        // Each open builds a new dialog over the cached list. The dialog sorts by the displayed
        // name and is set not cancelable.
        RecyclerDialog recyclerDialog = new RecyclerDialog(this, list, true);
        recyclerDialog.show();

        recyclerDialog.setSortList(Sort.FIRST_TEXT_VALUE, true);
        recyclerDialog.setCamelCase(true);
        recyclerDialog.setCancelable(false);
        recyclerDialog.setTitle("Select Circle");

        // Picking stores the whole item, so the id sent in the request and the name shown in the
        // field stay together.
        recyclerDialog.setOnItemClickListener((view, item, position) -> {
            selectedCircle = item;
            edtCircle.setText(item.getFirstTextValue());
        });
        recyclerDialog.getScroller().setBubbleColor(0xFF8F93D1);
        recyclerDialog.getScroller().setHandleColor(0xFF5E64CE);
    }


    /**
     * Same flow as setGetCircle, but the request also sends operator_type. init passes "DTH",
     * which matches the operator_type sent with the recharge.
     */
    void setGetOperator(String value) {

        if (!MyUtils.isConnected(this)) {
            MyDialog.errorDialog(this, "No Internet Connection");
            return;
        }
        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);
        Map<String, String> map = new HashMap<>();
        map.put("operator_type", value);
        map.put("token", userToken);

        disposable.add(apiService.getMlapOperatorList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Operator>() {
                    @Override
                    public void onSuccess(Operator operator) {
                        MyDialog.exit(dialog);
                        if (operator.getERRORCODE() == 0)
                            processOperatorList(operator, value);
                        else if (operator.getMESSAGE().equalsIgnoreCase("Token Expire"))
                            startlogin();
                        else
                            MyDialog.errorDialog(RechargeActivity.this, operator.getMESSAGE());
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(RechargeActivity.this, e.getMessage());
                    }
                }));

    }

    /**
     * Builds operator items the same way processCircleList builds circle items, with the operator
     * code as the id. That id becomes the operator field of the commission and recharge requests.
     */
    private void processOperatorList(Operator operator, String value) {
        List<RecyclerItem> list = new ArrayList<>();
        for (Operator.NETWORK network : operator.getNETWORK()) {
            RecyclerItem item = new RecyclerItem();
            item.setFirstTextValue(network.getOperatorName());
            item.setStringId(network.getOperatorCode());
            list.add(item);
        }
        listPreOperator = list;
    }

    private void showOperatorList() {
        List<RecyclerItem> list = listPreOperator;
        if (list == null || list.size() < 1) {
            MyDialog.errorDialog(this, "No Operator Found");
            return;
        }
        RecyclerDialog recyclerDialog = new RecyclerDialog(this, list, true);
        recyclerDialog.show();
        recyclerDialog.setSortList(Sort.FIRST_TEXT_VALUE, true);
        recyclerDialog.setCamelCase(true);
        recyclerDialog.setCancelable(false);
        recyclerDialog.setTitle("Select Operator");
        recyclerDialog.setOnItemClickListener((view, item, position) -> {
            selectedOperator = item;
            edtOperator.setText(item.getFirstTextValue());
        });
        recyclerDialog.getScroller().setBubbleColor(0xFF8F93D1);
        recyclerDialog.getScroller().setHandleColor(0xFF5E64CE);
    }

    /**
     * First step of a recharge. It checks the inputs in order and stops at the first failure with
     * a dialog. Because of trimming, "  " counts as empty and " 12345 " is sent as "12345".
     */
    void processRecharge() {

        String mobile = edtPhoneNumber.getText().toString().trim();
        if (mobile.isEmpty()) {
            MyDialog.errorDialog(this, "Please Enter Consumer");
            return;
        }
        String amount = edtAmount.getText().toString().trim();
        if (amount.isEmpty()) {
            MyDialog.errorDialog(this, "Please Enter Recharge Amount");
            return;
        }

        // Both selections are required because their ids fill circle_code and operator.
        if (selectedCircle == null) {
            MyDialog.errorDialog(this, MsgConst.OPERATOR_SELECT);
            return;
        }

        if (selectedOperator == null) {
            MyDialog.errorDialog(this, MsgConst.OPERATOR_SELECT);
            return;
        }


        // Shown only after validation passes, so an early return never leaves a wait dialog open.
        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);

        Map<String, String> map = new HashMap<>();
        map.put("token", userToken);
        map.put("operator_type", "DTH");
        map.put("number", mobile);
        map.put("amount", amount);
        map.put("circle_code", selectedCircle.getStringId());
        map.put("operator", selectedOperator.getStringId());

        // This request only fetches the quote. No recharge request is sent until the user confirms
        // in makePaymentDialog.
        disposable.add(apiService.getMlapCommission(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject object) {
                        MyDialog.exit(dialog);
                        // Here and in completeRecharge the reply is raw JSON read by key, and
                        // ERROR_CODE 0 continues. The mobile and amount captured above are passed
                        // on, so the confirmed request sends the quoted values.
                        if (object.get("ERROR_CODE").getAsInt() == 0)
                            makePaymentDialog(object, mobile, amount);
                        else if (object.get("MESSAGE").getAsString().equalsIgnoreCase("Token Expire"))
                            startlogin();
                        else
                            MyDialog.errorDialog(RechargeActivity.this, object.get("MESSAGE").getAsString());

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(RechargeActivity.this, e.getMessage());

                    }
                }));
    }

    /**
     * Shows the quote: DEDUCTED_AMT as the user's cost and COMMISSION, each passed through
     * MyUtils.formatStringDouble with 2. These appear beside the number, the selected operator's
     * name and the amount. Submit closes the dialog before calling completeRecharge. Cancel just
     * closes it, and no recharge request is sent.
     */
    private void makePaymentDialog(JsonObject object, String mobile, String amount) {
        String deductedAmount = object.get("DEDUCTED_AMT").getAsString();
        String commission = object.get("COMMISSION").getAsString();

        String cost = MyUtils.formatStringDouble(deductedAmount, 2);
        String comm = MyUtils.formatStringDouble(commission, 2);


        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payment_confirm_dialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        String s = "Mobile No: " + mobile;
        ((TextView) dialog.findViewById(R.id.mob_num_txv)).setText(s);
        s = "Operator: " + selectedOperator.getFirstTextValue();
        ((TextView) dialog.findViewById(R.id.operator_txv)).setText(s);
        s = "Amount: " + amount;
        ((TextView) dialog.findViewById(R.id.amt_txv)).setText(s);
        s = "Your Cost: " + cost;
        ((TextView) dialog.findViewById(R.id.yourCost)).setText(s);
        s = "Your Commission: " + comm;
        ((TextView) dialog.findViewById(R.id.yourComm)).setText(s);


        dialog.findViewById(R.id.subbmit).setOnClickListener(v -> {
            dialog.dismiss();
            completeRecharge(mobile, amount);
        });
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Sends the recharge with the same six fields as the quote request. A success reply goes to
     * confirmRecharge, which reads ERROR_CODE again to decide whether to reset the form.
     */
    void completeRecharge(String mobile, String amount) {
        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);

        Map<String, String> map = new HashMap<>();
        map.put("token", userToken);
        map.put("operator_type", "DTH");
        map.put("number", mobile);
        map.put("amount", amount);
        map.put("circle_code", selectedCircle.getStringId());
        map.put("operator", selectedOperator.getStringId());
        disposable.add(apiService.recharge(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject object) {
                        MyDialog.exit(dialog);
                        if (object.get("ERROR_CODE").getAsInt() == 0)
                            confirmRecharge(object);
                        else if (object.get("MESSAGE").getAsString().equalsIgnoreCase("Token Expire"))
                            startlogin();
                        else
                            MyDialog.errorDialog(RechargeActivity.this, object.get("MESSAGE").getAsString());

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(RechargeActivity.this, e.getMessage());

                    }
                }));
    }

    /**
     * MESSAGE is always shown. Inputs and selections are reset only when ERROR_CODE is 0.
     * edtCircle is cleared with selectedCircle, so the next recharge asks for a circle again. The
     * fetched lists are kept, so they are not requested again.
     */
    void confirmRecharge(JsonObject object) {
        MyDialog.errorDialog(this, object.get("MESSAGE").getAsString());
        if (object.get("ERROR_CODE").getAsInt() == 0) {
            edtPhoneNumber.setText("");
            edtAmount.setText("");
            edtOperator.setText("");
            edtCircle.setText("");
            selectedOperator = null;
            selectedCircle = null;
        }
    }


    /**
     * Clears the stored session with UserData.logOut, then opens login with NEW_TASK and
     * CLEAR_TASK. This drops the back stack, so back cannot return here, and finish ends this
     * screen as well.
     */
    void startlogin() {
        UserData.logOut(this);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposes every pending request so no callback runs against the destroyed activity's
        // views or dialogs.
        disposable.clear();
        super.onDestroy();
    }

}
