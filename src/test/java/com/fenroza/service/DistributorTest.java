/*
 * Robolectric tests of the distributor's screens: the home tiles, adding a retailer with
 * documents, crediting and debiting a retailer's wallet, the drawer and bottom-bar navigation, and
 * the passbook. Each test logs in afresh as DT2001 through home(), which also runs the delay
 * before the home places its fragment. tile taps a grid row and returns the intent it started.
 * pickRetailer drives the retailer list dialog of a credit or debit tab, tab finds that tab by its
 * fragment argument, and wallet reads balances from the backend instead of the screen. The money
 * checks rest on DT2001 holding 20000 and RT1001 holding 5000 at the start.
 */
package com.fenroza.service;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenroza.service.activity.LoginActivity;
import com.fenroza.service.activity.distributer.AddRetailerActivity;
import com.fenroza.service.activity.distributer.CreditDebitActivity;
import com.fenroza.service.activity.distributer.DistributorHomeActivity;
import com.fenroza.service.activity.retailers.PassBookActivity;
import com.fenroza.service.activity.retailers.RetailerHomeActivity;
import com.fenroza.service.fragments.AboutUsFragment;
import com.fenroza.service.fragments.SupportFragment;
import com.fenroza.service.fragments.distributer.DistributorHomeFragment;
import com.fenroza.service.fragments.retailers.AccountFragment;
import com.fenroza.service.fragments.retailers.FundRequestFragment;
import com.fenroza.service.fragments.retailers.MiniATMTransaction;
import com.fenroza.service.fragments.retailers.MyDisputeFragment;
import com.fenroza.service.fragments.retailers.TransactionHistoryFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.prodevsblog.myutils.RecyclerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DistributorTest extends AppTestBase {

    private static DistributorHomeActivity home() {
        // Logging in with the distributor's id, password and PIN lands on the distributor home.
        DistributorHomeActivity h = LoginTest.loginTo(DistributorHomeActivity.class, "DT2001", "distri123", "4321");
        placed();
        return h;
    }

    /** Runs the 200 ms the homes wait before placing a fragment. */
    private static void placed() {
        // The 300 ms idle is longer than the 200 ms delay, so the fragment is in lytFrame when the
        // caller reads it.
        idle(300);
    }

    private static Intent tile(DistributorHomeActivity h, int pos) {
        RecyclerView rv = h.findViewById(R.id.recyclerView);
        // The view holder exists only for bound rows, so pos must be a tile that is laid out.
        click(rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.lyt_parent));
        // The result is null when the tap started nothing, which homeTilesOpenTheirScreens expects
        // for position 2.
        return nextStarted(h);
    }

    private static Fragment shown(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.lytFrame);
    }

    private static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        // The result is null when the field carries no error.
        return e == null ? null : e.toString();
    }

    private AddRetailerActivity addRetailerForm() {
        AddRetailerActivity a = open(AddRetailerActivity.class, tile(home(), 0));
        // form and ids are parallel arrays, so form[i] goes into ids[i]. Both password fields
        // match, so the form is valid as filled.
        String[] form = {"Kiran Shop", "9000011111", "kiran@example.com", "kiran123", "kiran123", "Pune", "Kiran Store",
                "MG Road", "411001", "123412341234"};
        int[] ids = {R.id.edtName, R.id.edtPhoneNumber, R.id.edtEmail, R.id.edtPassword, R.id.edtConfirmPassword,
                R.id.edtCity, R.id.edtShopName, R.id.edtShopAddress, R.id.edtPinCode, R.id.edtAadhaar};
        for (int i = 0; i < ids.length; i++) type(a, ids[i], form[i]);
        return a;
    }

    /** Taps a picker button and answers the gallery with a content Uri serving bytes. */
    private static void pick(AddRetailerActivity a, int button, String name, byte[] bytes) {
        // A distinct name per pick gives each button its own Uri and byte source.
        Uri uri = Uri.parse("content://com.example.gallery/images/" + name);
        // The supplier is registered before the click so the stream can be read as soon as the
        // result arrives.
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        click(a.findViewById(button));
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, req.intent.getAction());
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Opens the retailer list dialog of a credit/debit tab and picks the row starting with name. */
    private static void pickRetailer(View tab, String name) {
        // Each polling round taps the field again while no RecyclerDialog is showing, so a tap
        // that opened nothing is retried until the dialog appears or waitFor times out.
        waitFor(() -> {
            if (!(latestDialog() instanceof RecyclerDialog) || !latestDialog().isShowing())
                tab.findViewById(R.id.edtSelectRetailer).performClick();
            return latestDialog() instanceof RecyclerDialog && latestDialog().isShowing();
        });
        // The dialog's list has no id here, so it is found by walking the dialog's view tree.
        RecyclerView rv = find(latestDialog().getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Rows are bound into fresh holders of view type 0 instead of being read from layout,
            // so rows that are off screen are checked too. Each item view must be a TextView.
            RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
            rv.getAdapter().bindViewHolder(h, i);
            // A prefix match also finds a row that shows more text after the name.
            if (((TextView) h.itemView).getText().toString().startsWith(name)) {
                click(h.itemView);
                return;
            }
        }
        throw new AssertionError("no retailer " + name);
    }

    private static <T extends View> T find(View v, Class<T> cls) {
        // The search is depth-first and returns the first match in child order, or null when no
        // view of the class exists.
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        return null;
    }

    private static View tab(CreditDebitActivity a, String type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.equals(f.getArguments().getString("CREDIT_DEBIT"))) return f.getView();
        throw new AssertionError(type);
    }

    private static void confirm(View tab, String amount, String comment) {
        ((EditText) tab.findViewById(R.id.edtAmount)).setText(amount);
        ((EditText) tab.findViewById(R.id.edtComment)).setText(comment);
        click(tab.findViewById(R.id.btnConfirm));
    }

    private double wallet(String id) {
        // The balance comes from the backend user record, so the check does not depend on what a
        // screen displays.
        return server.userById(id).get("wallet").getAsDouble();
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        DistributorHomeActivity h = home();
        // Right after login the home shows DistributorHomeFragment in lytFrame.
        assertTrue(shown(h) instanceof DistributorHomeFragment);
        assertEquals(AddRetailerActivity.class.getName(), tile(h, 0).getComponent().getClassName());
        assertEquals(PassBookActivity.class.getName(), tile(h, 1).getComponent().getClassName());
        // Tile position 2 starts no screen.
        assertNull(tile(h, 2));
        assertEquals(CreditDebitActivity.class.getName(), tile(h, 3).getComponent().getClassName());
    }

    @Test
    public void addedRetailerBelongsToDistributorAndLogsInWithPrintedPin() {
        AddRetailerActivity a = addRetailerForm();
        // The permission must be granted before the picks so the gallery is opened.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The Aadhaar image is 5 bytes and the PAN image is 3, and these are the sizes the backend
        // record must report in its documents.
        pick(a, R.id.btnAadhaarFile, "11", new byte[]{1, 2, 3, 4, 5});
        pick(a, R.id.btnPanFile, "12", new byte[]{6, 7, 8});
        click(a.findViewById(R.id.chkRecharge));
        click(a.findViewById(R.id.btnCreate));
        // On success the form finishes itself, so the test waits for that instead of for a reply.
        waitFor(a::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Retailer Kiran Shop added"));
        // Success is reported by a toast, and no message dialog is left showing.
        assertNull(message());
        JsonObject u = server.find("users", "mobile", "9000011111");
        assertEquals("DT2001", u.get("parent").getAsString());
        assertEquals("RETAILER", u.get("type").getAsString());
        assertEquals("recharge", u.get("service").getAsString());
        assertEquals(5, u.getAsJsonObject("documents").get("aadhaar_image").getAsInt());
        assertEquals(3, u.getAsJsonObject("documents").get("pan_image").getAsInt());
        // Logging in with the new record's id, the password and the issued PIN must lead to the
        // retailer home, which shows the account works.
        Intent next = nextStarted(LoginTest.login(u.get("id").getAsString(), "kiran123", u.get("pin").getAsString()));
        assertEquals(RetailerHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void addRetailerFieldErrorsSendNothing() {
        AddRetailerActivity a = addRetailerForm();
        // Each case names the field to change, the bad value, the field expected to carry the
        // error and the error text.
        Object[][] cases = {{R.id.edtName, "", R.id.edtName, "Name should not empty"},
                {R.id.edtEmail, "kiran@", R.id.edtEmail, "Enter valid email Address"},
                {R.id.edtPinCode, "41100", R.id.edtPinCode, "Enter Valid Pin Code"},
                {R.id.edtConfirmPassword, "kiran124", R.id.edtConfirmPassword, "Password should be same"}};
        for (Object[] c : cases) {
            // The old value is saved and put back afterwards, so each case differs from the valid
            // form in one field only.
            String before = ((EditText) a.findViewById((int) c[0])).getText().toString();
            type(a, (int) c[0], (String) c[1]);
            click(a.findViewById(R.id.btnCreate));
            assertEquals(c[3], error(a, (int) c[2]));
            ((EditText) a.findViewById((int) c[2])).setError(null);
            type(a, (int) c[0], before);
        }
        assertFalse(a.progressDialog.isShowing());
        // No case sent the add request.
        assertFalse(server.hits.contains("add_retailer.php"));
    }

    @Test
    public void creditAndDebitMoveMoneyAndClearTheForm() {
        CreditDebitActivity a = open(CreditDebitActivity.class, tile(home(), 3));
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals("Credit", tabs.getTabAt(0).getText().toString());
        assertEquals("Debit", tabs.getTabAt(1).getText().toString());
        View credit = tab(a, "credit");
        pickRetailer(credit, "Ravi Kumar");
        assertEquals("Ravi Kumar", ((EditText) credit.findViewById(R.id.edtSelectRetailer)).getText().toString());
        confirm(credit, "500", "float");
        // A credit of 500 takes the distributor from 20000 to 19500 and the retailer from 5000 to
        // 5500.
        assertEquals("Rs 500.0 credited to Ravi Kumar, your balance Rs 19500.0", awaitMessage());
        assertEquals(5500, wallet("RT1001"), 0);
        // After a success the amount and retailer fields are cleared.
        assertEquals("", ((EditText) credit.findViewById(R.id.edtAmount)).getText().toString());
        assertEquals("", ((EditText) credit.findViewById(R.id.edtSelectRetailer)).getText().toString());
        // The dialog is dismissed so that awaitMessage waits for the debit's own message.
        latestDialog().dismiss();
        View debit = tab(a, "debit");
        pickRetailer(debit, "Ravi Kumar");
        confirm(debit, "200", "return");
        // A debit of 200 takes the distributor from 19500 to 19700 and the retailer from 5500 to
        // 5300.
        assertEquals("Rs 200.0 debited from Ravi Kumar, your balance Rs 19700.0", awaitMessage());
        assertEquals(5300, wallet("RT1001"), 0);
    }

    @Test
    public void creditNeedsRetailerAndIsRefusedAboveBalance() {
        CreditDebitActivity a = open(CreditDebitActivity.class, tile(home(), 3));
        View credit = tab(a, "credit");
        // With no retailer chosen, the refusal comes before any credit request is sent.
        confirm(credit, "500", "float");
        assertEquals("Select Retailer", message());
        assertFalse(server.hits.contains("credit.php"));
        latestDialog().dismiss();
        pickRetailer(credit, "Ravi Kumar");
        // 20000.5 is half a rupee above the distributor's 20000, so it is refused, and both
        // wallets keep their starting balances.
        confirm(credit, "20000.5", "too much");
        assertEquals("Insufficient balance: Deepa Sharma has Rs 20000.0", awaitMessage());
        assertEquals(20000, wallet("DT2001"), 0);
        assertEquals(5000, wallet("RT1001"), 0);
    }

    @Test
    public void drawerAndBottomBarShowTheirScreensBackAndExit() {
        DistributorHomeActivity h = home();
        NavigationView side = h.findViewById(R.id.sideNav);
        // Each drawer item is paired with the fragment it must place, and the last item returns
        // home.
        Object[][] items = {{R.id.nav_fund_request, FundRequestFragment.class}, {R.id.nav_commission, MiniATMTransaction.class},
                {R.id.nav_my_dispute, MyDisputeFragment.class}, {R.id.nav_support, SupportFragment.class},
                {R.id.nav_about, AboutUsFragment.class}, {R.id.nav_home, DistributorHomeFragment.class}};
        for (Object[] item : items) {
            // performIdentifierAction fires the menu's listener just as a tap on the item would.
            side.getMenu().performIdentifierAction((int) item[0], 0);
            placed();
            assertEquals(item[1], shown(h).getClass());
        }
        BottomNavigationView bottom = h.findViewById(R.id.navBottom);
        bottom.setSelectedItemId(R.id.nav_account);
        placed();
        assertTrue(shown(h) instanceof AccountFragment);
        bottom.setSelectedItemId(R.id.nav_transaction);
        placed();
        assertTrue(shown(h) instanceof TransactionHistoryFragment);
        // Back from a bottom-bar screen returns home and reselects the home item.
        h.onBackPressed();
        placed();
        assertTrue(shown(h) instanceof DistributorHomeFragment);
        assertEquals(R.id.nav_home, bottom.getSelectedItemId());
        // Back on the home asks for confirmation, and the positive button finishes the activity.
        h.onBackPressed();
        AlertDialog exit = (AlertDialog) latestDialog();
        click(exit.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(h.isFinishing());

        // a tap just before the screen stops and saves its state still places the screen later
        ActivityController<DistributorHomeActivity> stopped = Robolectric.buildActivity(DistributorHomeActivity.class).setup();
        DistributorHomeActivity again = stopped.get();
        ((NavigationView) again.findViewById(R.id.sideNav)).getMenu().performIdentifierAction(R.id.nav_support, 0);
        // The state is saved and the activity stopped after the tap. The delayed placement must
        // still show SupportFragment once the clock runs.
        stopped.pause().saveInstanceState(new Bundle()).stop();
        placed();
        assertTrue(shown(again) instanceof SupportFragment);
        ((NavigationView) again.findViewById(R.id.sideNav)).getMenu().performIdentifierAction(R.id.nav_log_out, 0);
        assertEquals(LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void passbookShowsBalanceAndTabs() {
        PassBookActivity p = open(PassBookActivity.class, tile(home(), 1));
        // The balance arrives from the backend, so the test waits for text before checking that it
        // starts with the distributor's 20000.
        waitFor(() -> ((TextView) p.findViewById(R.id.txtBalance)).getText().length() > 0);
        assertTrue(((TextView) p.findViewById(R.id.txtBalance)).getText().toString().startsWith("20000"));
        TabLayout tabs = p.findViewById(R.id.tabLayout);
        // The passbook has four tabs, and the first one is the recharge list.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Recharge List", tabs.getTabAt(0).getText().toString());
    }
}
