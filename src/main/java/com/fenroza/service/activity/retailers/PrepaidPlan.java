/*
 * Lets the user pick a prepaid operator and a circle from lists sent by the server, then shows the
 * recharge plans for that pair. onCreate wires the fields and the button, builds one ApiService
 * and starts two independent requests: processPlan loads circles and setGetOperator("PREPAID")
 * loads operators. Each reply becomes a list of RecyclerItem that the field tap handlers show in a
 * RecyclerDialog. Picks are kept in selectedOperator and selectedCircle. viewPlan sends their
 * string ids and fills the RecyclerView from the reply. All requests share one
 * CompositeDisposable, which is cleared in onDestroy.
 */
package com.fenroza.service.activity.retailers;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenroza.service.R;
import com.fenroza.service.activity.NewBaseActivity;
import com.fenroza.service.adapters.AdapterRechargePlan;
import com.fenroza.service.api.ApiClient;
import com.fenroza.service.api.ApiService;
import com.fenroza.service.models.Operator;
import com.fenroza.service.models.RechargePlan;
import com.fenroza.service.models.RechargePlanList;
import com.fenroza.service.utils.MsgConst;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.MyUtils;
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

public class PrepaidPlan extends NewBaseActivity {

    /**
     * These act as pickers: tapping one opens the matching dialog, and choosing an item writes its
     * label into the field.
     */
    EditText edtOperator, edtCircle;
    AdapterRechargePlan adapterRechargePlan;
    /**
     * These stay null until the matching reply arrives; the show methods treat null and empty the
     * same way and report that nothing was found.
     */
    List<RecyclerItem> listPreOperator;
    List<RecyclerItem> listCircle;
    RecyclerView recyclerView;
    /**
     * Both are null until the user picks; viewPlan refuses to search until both are set and sends
     * their string ids as the codes.
     */
    RecyclerItem selectedOperator, selectedCircle;
    ApiService apiService;
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Shared backing list for the plan adapter; viewPlan clears it on every attempt and refills it
     * from each successful reply.
     */
    ArrayList<RechargePlanList.PLAN> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }

        edtOperator = findViewById(R.id.edtOperator);
        edtCircle = findViewById(R.id.edtCircle);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        findViewById(R.id.btnRecharge).setOnClickListener(view -> viewPlan());
        edtOperator.setOnClickListener(view -> showOperatorList());
        edtCircle.setOnClickListener(view -> showCircleList());
        // A single service instance is reused by all three requests in this screen.
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);
        // The two loads run at the same time, each with its own wait dialog, and either reply may
        // arrive first.
        processPlan();
        setGetOperator("PREPAID");
    }

    private void processPlan() {
        // The connectivity check returns before any dialog is shown, so an offline start leaves no
        // wait dialog open.
        if (!MyUtils.isConnected(PrepaidPlan.this)) {
            MyDialog.errorDialog(PrepaidPlan.this, "No Internet Connection");
            return;
        }
        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);
        HashMap<String, String> map = new HashMap<>();
        map.put("token", userToken);
        disposable.add(apiService.circlePlan(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<RechargePlan>() {
                    @Override
                    public void onSuccess(RechargePlan rechargePlan) {
                        MyDialog.exit(dialog);
                        // The circle reply is turned straight into the picker list; no error code
                        // is checked here.
                        processCircleList(rechargePlan);
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(PrepaidPlan.this, e.getMessage());
                    }
                }));
    }

    void setGetOperator(String type) {
        if (!MyUtils.isConnected(PrepaidPlan.this)) {
            MyDialog.errorDialog(PrepaidPlan.this, "No Internet Connection");
            return;
        }
        Dialog dialog = MyDialog.getFullWaitDialog(PrepaidPlan.this);
        MyDialog.show(dialog);
        HashMap<String, String> map = new HashMap<>();
        // The operator type comes from the caller; onCreate passes "PREPAID".
        map.put("operator_type", type);
        map.put("token", userToken);
        disposable.add(apiService.getMlapOperatorList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Operator>() {
                    @Override
                    public void onSuccess(Operator operator) {
                        MyDialog.exit(dialog);
                        if (operator.getERRORCODE() == 0) {
                            processOperatorList(operator, type);
                        } else {
                            // A "Token Expire" message (in any case) is dropped silently. Other
                            // failures are shown. In both cases listPreOperator keeps its old
                            // value, so on the first load the picker reports "No Operator Found".
                            if (!operator.getMESSAGE().equalsIgnoreCase("Token Expire")) {
                                MyDialog.errorDialog(PrepaidPlan.this, operator.getMESSAGE());
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(PrepaidPlan.this, e.getMessage());
                    }
                }));

    }

    private void processOperatorList(Operator response, String type) {
        // A fresh list is built and then swapped in whole. Each item uses the operator name as its
        // label and the operator code as its string id, which viewPlan later sends as "operator".
        List<RecyclerItem> list = new ArrayList<>();
        for (Operator.NETWORK item : response.getNETWORK()) {
            RecyclerItem gridItem = new RecyclerItem();
            gridItem.setFirstTextValue(item.getOperatorName());
            gridItem.setStringId(item.getOperatorCode());
            list.add(gridItem);
        }
        listPreOperator = list;
    }

    private void showOperatorList() {
        if (listPreOperator == null || listPreOperator.size() < 1) {
            MyDialog.errorDialog(this, "No Operator Found");
        } else {
            // The dialog is configured after show(): it is sorted on the displayed text, titled,
            // and made non-cancelable, so a back press does not close it.
            RecyclerDialog recyclerDialog = new RecyclerDialog(PrepaidPlan.this, listPreOperator, true);
            recyclerDialog.show();
            recyclerDialog.setSortList(Sort.FIRST_TEXT_VALUE, true);
            recyclerDialog.setCamelCase(true);
            recyclerDialog.setCancelable(false);
            recyclerDialog.setTitle("Select Operator");
            recyclerDialog.setOnItemClickListener((view, item, pos) -> {
                // The whole item is stored, not just its text, so viewPlan can read the code
                // later; a new pick replaces the earlier one.
                selectedOperator = item;
                edtOperator.setText(selectedOperator.getFirstTextValue());
            });
            // ARGB colours for the fast-scroll bubble and handle, both fully opaque.
            recyclerDialog.getScroller().setBubbleColor(0xFF8F93D1);
            recyclerDialog.getScroller().setHandleColor(0xFF5E64CE);
        }
    }

    private void processCircleList(RechargePlan response) {
        List<RecyclerItem> list = new ArrayList<>();
        // Each circle name becomes the label and its circle code becomes the string id, which
        // viewPlan sends as "circle_code".
        for (RechargePlan.CIRCLECODE item : response.getCIRCLECODE()) {
            RecyclerItem gridItem = new RecyclerItem();
            gridItem.setFirstTextValue(item.getCircleName());
            gridItem.setStringId(item.getCircleCode());
            list.add(gridItem);
        }
        listCircle = list;
    }

    private void showCircleList() {
        if (listCircle == null || listCircle.size() < 1) {
            MyDialog.errorDialog(this, "No Circle Found");
        } else {
            RecyclerDialog recyclerDialog = new RecyclerDialog(PrepaidPlan.this, listCircle, true);
            recyclerDialog.show();
            recyclerDialog.setSortList(Sort.FIRST_TEXT_VALUE, true);
            recyclerDialog.setCamelCase(true);
            recyclerDialog.setCancelable(false);
            recyclerDialog.setTitle("Select Circle");
            recyclerDialog.setOnItemClickListener((view, item, pos) -> {
                selectedCircle = item;
                edtCircle.setText(selectedCircle.getFirstTextValue());
            });
            recyclerDialog.getScroller().setBubbleColor(0xFF8F93D1);
            recyclerDialog.getScroller().setHandleColor(0xFF5E64CE);
        }
    }

    void viewPlan() {
        // Cleared before validation, so plans from an earlier search never mix with the next
        // reply's plans.
        arrayList.clear();
        // The operator is checked before the circle, so with neither picked only the operator
        // message appears.
        if (selectedOperator == null) {
            MyDialog.errorDialog(this, MsgConst.OPERATOR_SELECT);
            return;
        }
        if (selectedCircle == null) {
            MyDialog.errorDialog(this, MsgConst.OPERATOR_CIRCLE);
            return;
        }
        Dialog dialog = MyDialog.getFullWaitDialog(PrepaidPlan.this);
        MyDialog.show(dialog);
        HashMap<String, String> map = new HashMap<>();
        map.put("token", userToken);
        map.put("circle_code", selectedCircle.getStringId());
        map.put("operator", selectedOperator.getStringId());
        disposable.add(apiService.viewPlan(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<RechargePlanList>() {
                    @Override
                    public void onSuccess(RechargePlanList rechargePlanList) {
                        MyDialog.exit(dialog);
                        if (rechargePlanList.getERRORCODE() == 0) {
                            // On success a new adapter is built over the same refilled list, and
                            // the layout manager is set again on each search.
                            arrayList.addAll(rechargePlanList.getPLANS());
                            adapterRechargePlan = new AdapterRechargePlan(PrepaidPlan.this, arrayList);
                            recyclerView.setLayoutManager(new LinearLayoutManager(PrepaidPlan.this));
                            // This guard keeps repeated searches from stacking one more divider
                            // decoration each time.
                            if (recyclerView.getItemDecorationCount() == 0)
                                recyclerView.addItemDecoration(new DividerItemDecoration(PrepaidPlan.this, LinearLayoutManager.VERTICAL));
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setAdapter(adapterRechargePlan);
                        } else {
                            // A non-zero ERRORCODE shows the server's message; the list has
                            // already been emptied.
                            MyDialog.errorDialog(PrepaidPlan.this, rechargePlanList.getMESSAGE());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(PrepaidPlan.this, e.getMessage());
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposes all three kinds of pending request so no callback runs after the activity is
        // gone.
        disposable.clear();
        super.onDestroy();
    }
}
