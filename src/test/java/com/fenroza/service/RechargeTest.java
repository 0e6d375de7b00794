/*
 * Covers the retailer home's service grid. Positions 0 to 2 open the prepaid, postpaid and DTH
 * recharge forms, and positions 3 to 7 open bill payment for five biller types. service() taps a
 * grid item, and next() opens the started screen and calls settle(), which waits until that
 * screen's dialogs close so its lists have loaded. pick() opens a picker dialog and taps a row by
 * name. Tests compare the confirm dialog, the message and the server's wallet and records, and
 * also cover plan lists, history paging, form checks, refused payments and an operator adapter's
 * recycled row.
 */
package com.fenroza.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenroza.service.activity.retailers.BbpsBillPayActivity;
import com.fenroza.service.activity.retailers.MobilePostpaid;
import com.fenroza.service.activity.retailers.MobileRechargeActivity;
import com.fenroza.service.activity.retailers.PrepaidPlan;
import com.fenroza.service.activity.retailers.RechargeActivity;
import com.fenroza.service.activity.retailers.RechargeInfoActivity;
import com.fenroza.service.activity.retailers.RetailerHomeActivity;
import com.fenroza.service.adapters.AdapterOperator;
import com.fenroza.service.models.Operator;
import com.fenroza.service.utils.MsgConst;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends AppTestBase {

    /** Taps the home's service grid at pos and opens the screen it starts, once its lists have loaded. */
    static <T extends Activity> T service(RetailerHomeActivity h, int pos, Class<T> cls) {
        // layout() gives the grid a width and runs measure and layout, so its holders exist before
        // findViewHolderForAdapterPosition is called.
        RecyclerView grid = layout(h.findViewById(R.id.recyclerServices));
        click(grid.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.lyt_parent));
        return next(h, cls);
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = nextStarted(from);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        T a = open(cls, i);
        settle(a);
        return a;
    }

    static <T extends View> T layout(T v) {
        // The width is fixed at 480 and the height is left unspecified, so a list is measured at
        // its full height and every row gets a view, not just the rows that fit on one screen.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, 480, v.getMeasuredHeight());
        return v;
    }

    static void scrollToBottom(NestedScrollView sv) {
        sv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        sv.layout(0, 0, 480, 800);
        // Scrolling the 800-high viewport to the child's height minus 800 brings the child's
        // bottom edge into view, which is what makes the history load its next page.
        sv.scrollTo(0, sv.getChildAt(0).getMeasuredHeight() - 800);
    }

    static void texts(View v, List<String> into) {
        if (v instanceof TextView) into.add(((TextView) v).getText().toString());
        // Recursion is depth-first, so texts are collected in view tree order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
    }

    static String text(Object in, int id) {
        // Dialog and Activity both offer findViewById but share no common type that declares it,
        // so the object is cast by type.
        View v = in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits until no dialog of a is showing (its requests have answered). */
    static void settle(Activity a) {
        // A dialog's context wraps its activity, so comparing the base context with a selects only
        // that screen's dialogs.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == a));
    }

    /** Taps a picker field, taps the row named name (any case) and returns the names listed. */
    static List<String> pick(View field, String name) {
        click(field);
        RecyclerView rv = layout(find(latestDialog().getWindow().getDecorView(), RecyclerView.class));
        List<String> names = new ArrayList<>();
        texts(rv, names);
        // Matching ignores case. The index found in names is then used as a child index, which is
        // valid only while each row contributes exactly one text.
        int i = names.stream().map(String::toLowerCase).collect(Collectors.toList()).indexOf(name.toLowerCase());
        assertTrue(name + " not in " + names, i >= 0);
        click(rv.getChildAt(i));
        return names;
    }

    /** The text of view id in row pos of a laid-out list. */
    static String row(RecyclerView rv, int pos, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    double wallet() {
        return server.userById("RT1001").get("wallet").getAsDouble();
    }

    /** Fills a recharge form, asks for the quote, checks the confirm dialog and confirms; returns the message. */
    String recharge(Activity a, String number, String operator, String circle, String amount, String cost, String comm) {
        type(a, R.id.edtPhoneNumber, number);
        type(a, R.id.edtAmount, amount);
        pick(a.findViewById(R.id.edtOperator), operator);
        pick(a.findViewById(R.id.edtCircle), circle);
        click(a.findViewById(R.id.btnRecharge));
        // The quote request has been answered when the confirm dialog containing yourCost appears.
        waitFor(() -> latestDialog().findViewById(R.id.yourCost) != null);
        Dialog confirm = latestDialog();
        assertEquals("Operator: " + operator, text(confirm, R.id.operator_txv));
        assertEquals("Your Cost: " + cost, text(confirm, R.id.yourCost));
        assertEquals("Your Commission: " + comm, text(confirm, R.id.yourComm));
        click(confirm.findViewById(R.id.subbmit));
        return awaitMessage();
    }

    void rechargeDebitsTheCost(int pos, Class<? extends Activity> cls, String number, String operator, String amount, String cost, String comm) {
        Activity a = service(retailerHome(), pos, cls);
        double before = wallet();
        String msg = recharge(a, number, operator, "Rajasthan", amount, cost, comm);
        assertTrue(msg, msg.startsWith("Recharge of Rs " + amount + " to " + number + " successful"));
        // For prepaid, 200 with a 5.00 commission costs 195.00, and the wallet falls by exactly
        // that cost, not by the face amount.
        assertEquals(before - Double.parseDouble(cost), wallet(), 0.001);
        JsonObject last = server.list("recharges").get(server.list("recharges").size() - 1).getAsJsonObject();
        assertEquals(operator + " " + number + " " + cost + " SUCCESS", last.get("operator").getAsString() + " "
                + last.get("mobile").getAsString() + " " + last.get("deducted_amount").getAsString() + " " + last.get("status").getAsString());
        // All three fields must be empty; they are checked together as one concatenated string.
        assertEquals("", text(a, R.id.edtPhoneNumber) + text(a, R.id.edtAmount) + text(a, R.id.edtOperator));
    }

    @Test
    public void prepaidRechargeDebitsTheQuotedCostAndClearsTheForm() {
        rechargeDebitsTheCost(0, MobileRechargeActivity.class, "9829011111", "Airtel", "200", "195.00", "5.00");
    }

    @Test
    public void postpaidRechargesDebitTheQuotedCostAndTheAccountTabShowsWholePaise() {
        rechargeDebitsTheCost(1, MobilePostpaid.class, "9829022222", "Vi Postpaid", "640", "632.32", "7.68");
        rechargeDebitsTheCost(1, MobilePostpaid.class, "9829022222", "Airtel Postpaid", "275", "272.25", "2.75");
        // The two postpaid recharges cost 632.32 and 272.25, so a 5000 wallet drops to 4095.43,
        // which the account tab must show with paise.
        assertEquals("4095.43", AccountTest.text(AccountTest.accountTab(retailerHome()), R.id.txtBalance));
    }

    @Test
    public void dthRechargeDebitsTheQuotedCost() {
        rechargeDebitsTheCost(2, RechargeActivity.class, "1012345678", "Tata Play", "300", "291.00", "9.00");
    }

    @Test
    public void plansOfTheOperatorAndCircleAreListed() {
        MobileRechargeActivity a = service(retailerHome(), 0, MobileRechargeActivity.class);
        click(a.findViewById(R.id.view_plan));
        PrepaidPlan p = next(a, PrepaidPlan.class);
        // pick() returns the names listed, so this checks that the plan screen's operator picker
        // lists exactly these two, in this order.
        assertEquals(Arrays.asList("Airtel", "Jio"), pick(p.findViewById(R.id.edtOperator), "Airtel"));
        pick(p.findViewById(R.id.edtCircle), "Rajasthan");
        click(p.findViewById(R.id.btnRecharge));
        RecyclerView rv = p.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter() != null);
        List<String> shown = new ArrayList<>();
        texts(layout(rv), shown);
        // The plan rows are compared as texts, three lines per plan.
        assertEquals(Arrays.asList("Recharge Validity : 28 Days", "Recharge TALKTIME : Unlimited", "Recharge Amount :  199",
                "Recharge Validity : 56 Days", "Recharge TALKTIME : Unlimited", "Recharge Amount :  479"), shown);
    }

    @Test
    public void eachBillTypeListsItsBillersAndABillPaidOnceIsNoLongerDue() {
        RetailerHomeActivity h = retailerHome();
        // Each case holds the operator_type code, the title word, a biller code and a consumer
        // number; case i opens grid position 3 + i.
        String[][] cases = {{"14", "Landlines", "BSNLL", "01412345678"}, {"13", "Broadband", "ACTB", "ACT100234"},
                {"10", "Water", "PHED", "W2210045"}, {"5", "Electricity", "JVVNL", "210441001234"}, {"6", "Gas", "IGL", "5000123456"}};
        for (int i = 0; i < cases.length; i++) {
            String[] c = cases[i];
            BbpsBillPayActivity a = service(h, 3 + i, BbpsBillPayActivity.class);
            assertEquals(c[1] + " Bill Payment", a.getSupportActionBar().getTitle());
            List<String> billers = new ArrayList<>();
            for (JsonElement e : server.list("billers"))
                if (e.getAsJsonObject().get("operator_type").getAsString().equals(c[0])) billers.add(e.getAsJsonObject().get("operator_name").getAsString().toLowerCase());
            String name = server.find("billers", "operator_code", c[2]).get("operator_name").getAsString();
            // The picker must show every biller of that type; both sides are lowercased, and the
            // expected list is sorted.
            assertEquals(billers.stream().sorted().collect(Collectors.toList()),
                    pick(a.findViewById(R.id.txtOperator), name).stream().map(String::toLowerCase).collect(Collectors.toList()));
            settle(a);
            // Each pick causes one network status request, so after case i there are i + 1 such
            // requests in total.
            assertEquals(i + 1, server.hits.stream().filter("bbps/get_network_status.php"::equals).count());
            type(a, R.id.edtCustomerNumber, c[3]);
            type(a, R.id.edtMobile, "9829033333");
            double before = wallet();
            click(a.findViewById(R.id.btnProcessToPay));
            waitFor(() -> latestDialog().findViewById(R.id.txtDueAmount) != null);
            JsonObject bill = server.find("bills", "consumer", c[3]);
            String due = bill.get("dueamount").getAsString();
            // The due amount and bill number shown must match the stored bill for that consumer.
            assertEquals(due + " " + bill.get("billnumber").getAsString(), text(latestDialog(), R.id.txtDueAmount) + " " + text(latestDialog(), R.id.txtBillNum));
            click(latestDialog().findViewById(R.id.btnSubmit));
            assertTrue(awaitMessage().startsWith("Bill of Rs " + due + " paid"));
            assertEquals(before - Double.parseDouble(due), wallet(), 0.001);
            click(a.findViewById(R.id.btnProcessToPay));
            // Paying marks the bill as paid, so fetching it again reports nothing due.
            waitFor(() -> "No bill due for this consumer number".equals(message()));
        }
    }

    @Test
    public void historyPagesNewestFirstAndARowShowsItsDetailsAndServerStatus() {
        // Nine copies of one record, with dates rising with i, bring the total to twelve records
        // together with the three already stored.
        for (int i = 1; i <= 9; i++) {
            JsonObject t = server.find("recharges", "transaction_id", "RC0902").deepCopy();
            t.addProperty("transaction_id", "RCN" + i);
            t.addProperty("date_created", "2024-06-0" + i + " 10:00:00");
            server.list("recharges").add(t);
        }
        RetailerHomeActivity h = retailerHome();
        click(h.findViewById(R.id.nav_transaction));
        idle(300);
        RecyclerView rv = h.findViewById(R.id.recyclerView);
        // The first page holds ten rows, newest first, so the last copy, RCN9, is at the top.
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        layout(rv);
        assertEquals("Tran Id: RCN9", row(rv, 0, R.id.txtTransId));
        NestedScrollView sv = h.findViewById(R.id.scroll_view);
        scrollToBottom(sv);
        // Reaching the bottom appends the remaining two rows, the oldest of which, RC0901, ends up
        // at position 11.
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("Tran Id: RC0901", row(layout(rv), 11, R.id.txtTransId));
        // a pull to refresh starts again from page 0, so the next bottom brings page 1 again
        pullToRefresh(h.findViewById(R.id.lytSwipe));
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        sv.scrollTo(0, 0);
        scrollToBottom(sv);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        // After the refresh and one more page, position 9 holds RC0903.
        click(rv.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.cardView));
        RechargeInfoActivity info = next(h, RechargeInfoActivity.class);
        assertEquals("RC0903 PENDING", text(info, R.id.txtTransId) + " " + text(info, R.id.txtStatus));
        // A PENDING status is drawn in the color #FF3349.
        assertEquals(Color.parseColor("#FF3349"), ((TextView) info.findViewById(R.id.txtStatus)).getCurrentTextColor());
        click(info.findViewById(R.id.btnDispute));
        assertEquals("Recharge RC0903 of Rs 239 to 9829067890: PENDING", awaitMessage());
    }

    @Test
    public void formsRefuseAnEmptyConsumerAnInvalidMobileAndAMissingOperatorBeforeAnyRequest() {
        RetailerHomeActivity h = retailerHome();
        RechargeActivity dth = service(h, 2, RechargeActivity.class);
        type(dth, R.id.edtAmount, "300");
        click(dth.findViewById(R.id.btnRecharge));
        // A DTH form with an amount but no consumer number is refused before any request.
        assertEquals("Please Enter Consumer", message());
        MobilePostpaid post = service(h, 1, MobilePostpaid.class);
        type(post, R.id.edtPhoneNumber, "98290");
        type(post, R.id.edtAmount, "500");
        click(post.findViewById(R.id.btnRecharge));
        assertEquals(MsgConst.MOBILE_ENTER, message());
        MobileRechargeActivity pre = service(h, 0, MobileRechargeActivity.class);
        type(pre, R.id.edtPhoneNumber, "9829011111");
        type(pre, R.id.edtAmount, "200");
        pick(pre.findViewById(R.id.edtCircle), "Rajasthan");
        click(pre.findViewById(R.id.btnRecharge));
        assertEquals(MsgConst.OPERATOR_SELECT, message());
        // None of the three refusals reached the commission or transaction request.
        assertTrue(server.hits.stream().noneMatch(p -> p.equals("recharge/get_recharge_commission.php") || p.equals("recharge/transaction.php")));
    }

    @Test
    public void rechargeAboveTheBalanceShowsTheServerMessageAndKeepsTheBalance() {
        // A wallet of 150.0 is below the 195.00 cost, so the server refuses and both the wallet
        // and the recharge count stay unchanged.
        server.userById("RT1001").addProperty("wallet", 150.0);
        MobileRechargeActivity a = service(retailerHome(), 0, MobileRechargeActivity.class);
        int recorded = server.list("recharges").size();
        assertEquals("Insufficient wallet balance", recharge(a, "9829011111", "Airtel", "Rajasthan", "200", "195.00", "5.00"));
        assertEquals(150.0, wallet(), 0);
        assertEquals(recorded, server.list("recharges").size());
    }

    @Test
    public void billAboveTheBalanceShowsTheServerMessageAndKeepsTheBalance() {
        server.userById("RT1001").addProperty("wallet", 1.0);
        // Position 6 is the electricity service (3 + 3), whose JVVNL biller is then picked.
        BbpsBillPayActivity a = service(retailerHome(), 6, BbpsBillPayActivity.class);
        pick(a.findViewById(R.id.txtOperator), server.find("billers", "operator_code", "JVVNL").get("operator_name").getAsString());
        settle(a);
        type(a, R.id.edtCustomerNumber, "210441001234");
        type(a, R.id.edtMobile, "9829033333");
        click(a.findViewById(R.id.btnProcessToPay));
        waitFor(() -> latestDialog().findViewById(R.id.btnSubmit) != null);
        click(latestDialog().findViewById(R.id.btnSubmit));
        assertEquals("Insufficient wallet balance", awaitMessage());
        assertEquals(1.0, wallet(), 0);
    }

    @Test
    public void operatorListsSerializeAndARecycledOperatorRowShowsAndPicksOnlyItsOwnOperator() throws Exception {
        Operator op = new Gson().fromJson("{\"NETWORK\":[{\"operator_name\":\"Airtel\",\"operator_code\":\"AT\"},"
                + "{\"operator_name\":\"Telenor\",\"operator_code\":\"\"}]}", Operator.class);
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(op);
        List<String> picked = new ArrayList<>();
        AdapterOperator adapter = new AdapterOperator(RuntimeEnvironment.getApplication(), op.getNETWORK());
        adapter.setOnItemClickListener((view, obj, position) -> picked.add(obj.getOperatorName()));
        // One holder is bound to position 0, then 1, then 0 again, the way RecyclerView reuses a
        // holder.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        row.itemView.performClick();
        // An empty operator code is shown as Not Available, and tapping the row bound to that item
        // adds nothing to picked.
        assertEquals("Not Available", ((TextView) row.itemView.findViewById(R.id.txtOperatorCode)).getText().toString());
        adapter.onBindViewHolder(row, 0);
        row.itemView.performClick();
        // Rebinding to position 0 clears the Not Available label, and the tap then reports only
        // that row's own operator.
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.txtOperatorCode)).getText().toString());
        assertEquals(Arrays.asList("Airtel"), picked);
    }
}
