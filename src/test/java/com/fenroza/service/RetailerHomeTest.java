/*
 * Robolectric tests drive the retailer home activity through its banner pager, service tiles, bank
 * grid, side drawer, bottom bar, fund request form and passbook, checking which activity, fragment
 * or dialog each action brings up. Small helpers find the fragment in the frame container, fire
 * drawer items, gather all text in a view tree, tap a home tile and open what it started, and pick
 * rows from list dialogs. Each test starts from a fresh home activity from the base class and lets
 * the main looper run, by idle or waitFor, after each action, because screens, dialogs and server
 * replies arrive later. Server-backed checks compare what is shown with records read back from the
 * base's server object.
 */
package com.fenroza.service;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenroza.service.activity.LoginActivity;
import com.fenroza.service.activity.retailers.BbpsBillPayActivity;
import com.fenroza.service.activity.retailers.MobilePostpaid;
import com.fenroza.service.activity.retailers.MobileRechargeActivity;
import com.fenroza.service.activity.retailers.MoneyTransferCheckActivity;
import com.fenroza.service.activity.retailers.MoneyTransferCheckDmt;
import com.fenroza.service.activity.retailers.MyAepsActivity;
import com.fenroza.service.activity.retailers.PassBookActivity;
import com.fenroza.service.activity.retailers.RechargeActivity;
import com.fenroza.service.activity.retailers.RetailerHomeActivity;
import com.fenroza.service.activity.retailers.WebActivity;
import com.fenroza.service.fragments.AboutUsFragment;
import com.fenroza.service.fragments.SupportFragment;
import com.fenroza.service.fragments.retailers.AccountFragment;
import com.fenroza.service.fragments.retailers.FundRequestFragment;
import com.fenroza.service.fragments.retailers.FundRequestStatus;
import com.fenroza.service.fragments.retailers.MiniATMTransaction;
import com.fenroza.service.fragments.retailers.MyDisputeFragment;
import com.fenroza.service.fragments.retailers.RetailerHomeFragment;
import com.fenroza.service.fragments.retailers.TransactionHistoryFragment;
import com.fenroza.service.nepalmoneytransfer.MoneyTransferNepal;
import com.fenroza.service.utils.MyUtils;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on Robolectric, so activities, dialogs, drawables and web views are inspected through
 * shadows without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class RetailerHomeTest extends AppTestBase {

    /**
     * Returns the fragment now in R.id.lytFrame; the tests compare its class to learn which screen
     * the drawer, bottom bar or back key left showing.
     */
    static Fragment shown(RetailerHomeActivity h) {
        return h.getSupportFragmentManager().findFragmentById(R.id.lytFrame);
    }

    /**
     * Fires the menu item through the menu itself, so the drawer need not be opened, then lets 300
     * ms pass so the fragment change and title update have run before the caller checks.
     */
    static void drawer(RetailerHomeActivity h, int id) {
        ((NavigationView) h.findViewById(R.id.sideNav)).getMenu().performIdentifierAction(id, 0);
        idle(300);
    }

    /** Every text shown under v, joined by "|". */
    static String texts(View v) {
        // A TextView ends the recursion with its text plus "|"; buttons and edit fields extend
        // TextView, so their text is included too.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        // Views that are neither text nor groups add nothing; groups join their children
        // depth-first in child order, so a row holding "A" and a group holding "B" gives "A|B|".
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Taps tile pos of a home grid and returns the screen it started, opened. */
    static Activity tapTile(RetailerHomeActivity h, int grid, int pos, Class<?> expected) {
        // The grid is looked up in the fragment now shown, so the home fragment must be in the
        // frame, and the tile at pos must already be laid out or its view holder is null.
        RecyclerView rv = shown(h).getView().findViewById(grid);
        click(rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.lyt_parent));
        // The click must have started an activity; its component class name tells which screen it
        // was.
        Intent next = nextStarted(h);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The intent is then actually launched, and the screen must still be running once open.
        Activity a = open(expected.asSubclass(Activity.class), next);
        assertFalse(expected.getSimpleName(), a.isFinishing());
        return a;
    }

    /**
     * Reads the resource id the dot's drawable was created from, which tells the filled dot from
     * the outlined ones.
     */
    static int drawableOf(View dot) {
        return shadowOf(((ImageView) dot).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeSlidesBannersAndEachTileOpensItsScreen() {
        RetailerHomeActivity h = retailerHome();
        View v = shown(h).getView();
        ViewPager pager = v.findViewById(R.id.viewPager);
        LinearLayout dots = v.findViewById(R.id.lytDots);
        // One dot per banner page; at start dot 0 is filled.
        assertEquals(5, dots.getChildCount());
        assertEquals(R.drawable.shape_circle, drawableOf(dots.getChildAt(0)));
        // After 3000 ms the pager has moved to page 1 on its own, and the fill moves from dot 0 to
        // dot 1.
        idle(3000);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.shape_circle, drawableOf(dots.getChildAt(1)));
        assertEquals(R.drawable.shape_circle_outline, drawableOf(dots.getChildAt(0)));

        // Top-grid tiles map to these activities by position; position 4 is reused by the passbook
        // test.
        Class<?>[] top = {MoneyTransferCheckActivity.class, MoneyTransferCheckDmt.class, MyAepsActivity.class,
                MoneyTransferNepal.class, PassBookActivity.class};
        for (int i = 0; i < top.length; i++) tapTile(h, R.id.recyclerView, i, top[i]);
        Class<?>[] services = {MobileRechargeActivity.class, MobilePostpaid.class, RechargeActivity.class};
        for (int i = 0; i < services.length; i++) tapTile(h, R.id.recyclerServices, i, services[i]);
        // Service positions 0 to 2 open the recharge screens; positions 3 to 7 all open bill pay
        // and differ only in the "bill_type" extra, listed by position, so position 3 carries
        // "14".
        String[] bills = {"14", "13", "10", "5", "6"};
        for (int i = 0; i < bills.length; i++) {
            Activity bbps = tapTile(h, R.id.recyclerServices, 3 + i, BbpsBillPayActivity.class);
            assertEquals(bills[i], bbps.getIntent().getStringExtra("bill_type"));
        }
    }

    @Test
    public void eachBankTileOpensThatBanksPage() {
        RetailerHomeActivity h = retailerHome();
        GridView grid = shown(h).getView().findViewById(R.id.gridBanks);
        // Each of the 11 bank tiles is clicked by position with no view; the started intent must
        // carry that position as "item".
        assertEquals(11, grid.getCount());
        Set<String> urls = new HashSet<>();
        for (int i = 0; i < 11; i++) {
            grid.performItemClick(null, i, i);
            Intent next = nextStarted(h);
            assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(i, next.getIntExtra("item", -1));
            WebActivity w = open(WebActivity.class, next);
            // Each page's last loaded URL is collected; 11 distinct non-null entries mean every
            // bank loads a page and no two share one.
            urls.add(shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
            // Position 8 is checked in full: toolbar title and exact URL.
            if (i == 8) {
                assertEquals("HDFC Bank", ((Toolbar) w.findViewById(R.id.toolbar)).getTitle());
                assertEquals("https://apply.hdfcbank.com/SavingsAccount/Login", shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
            }
        }
        assertFalse(urls.contains(null));
        assertEquals(11, urls.size());
    }

    @Test
    public void drawerAndBottomBarShowTheirScreensBackReturnsHomeAndHomeAsksExit() {
        RetailerHomeActivity h = retailerHome();
        NavigationView nav = h.findViewById(R.id.sideNav);
        // Drawer items pair with their fragments by index; each screen's action bar title must
        // equal its menu item's title.
        int[] items = {R.id.nav_fund_request, R.id.nav_fund_request_status, R.id.nav_commission, R.id.nav_my_dispute,
                R.id.nav_support, R.id.nav_about};
        Class<?>[] screens = {FundRequestFragment.class, FundRequestStatus.class, MiniATMTransaction.class,
                MyDisputeFragment.class, SupportFragment.class, AboutUsFragment.class};
        for (int i = 0; i < items.length; i++) {
            drawer(h, items[i]);
            assertEquals(screens[i], shown(h).getClass());
            assertEquals(nav.getMenu().findItem(items[i]).getTitle(), h.getSupportActionBar().getTitle());
            if (screens[i] == AboutUsFragment.class) {
                View v = shown(h).getView();
                // The date is built with the same MyUtils.getDate from a fixed millisecond value,
                // so the check does not depend on the formatter's output style.
                assertEquals("1.00.0.00.0", ((TextView) v.findViewById(R.id.txtAppVersion)).getText().toString());
                assertEquals(MyUtils.getDate(1601552496738L), ((TextView) v.findViewById(R.id.txtUpdateTime)).getText().toString());
                assertEquals("https://service-portal.example/", ((TextView) v.findViewById(R.id.txtWebsite)).getText().toString());
            } else if (screens[i] == SupportFragment.class) {
                assertTrue(texts(shown(h).getView()).contains("contact"));
            }
            // Back from any drawer screen returns to the home fragment instead of leaving the
            // activity.
            h.onBackPressed();
            idle(300);
            assertEquals(RetailerHomeFragment.class, shown(h).getClass());
        }
        // Choosing home from the drawer while another screen is shown also returns home.
        drawer(h, R.id.nav_fund_request);
        drawer(h, R.id.nav_home);
        assertEquals(RetailerHomeFragment.class, shown(h).getClass());

        View bottom = h.findViewById(R.id.navBottom);
        // Bottom tabs are clicked as views; commission here leads to the same fragment class as in
        // the drawer, and ending on home sets up the back check below.
        int[] tabs = {R.id.nav_account, R.id.nav_transaction, R.id.nav_commission, R.id.nav_home};
        Class<?>[] tabScreens = {AccountFragment.class, TransactionHistoryFragment.class, MiniATMTransaction.class,
                RetailerHomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(bottom.findViewById(tabs[i]));
            idle(300);
            assertEquals(tabScreens[i], shown(h).getClass());
        }

        // Back on the home fragment does not finish; it shows an alert asking to exit, and its
        // negative button closes it and keeps the activity running.
        h.onBackPressed();
        Dialog exit = latestDialog();
        assertTrue(exit instanceof AlertDialog && exit.isShowing());
        assertTrue(texts(exit.getWindow().getDecorView()).contains("Exit ??"));
        click(((AlertDialog) exit).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(exit.isShowing() || h.isFinishing());

        // Log out starts the login screen and finishes home.
        drawer(h, R.id.nav_log_out);
        assertEquals(LoginActivity.class.getName(), nextStarted(h).getComponent().getClassName());
        assertTrue(h.isFinishing());
    }

    /** Opens the fund request form and waits for the company accounts. */
    static View fundForm(RetailerHomeActivity h) {
        // Two waits are needed: a wait dialog is up while the company accounts load, and only
        // after that does tapping the bank field show a list dialog whose text includes the
        // expected bank.
        drawer(h, R.id.nav_fund_request);
        View v = shown(h).getView();
        waitFor(() -> !latestDialog().isShowing()); // the wait dialog closes when the accounts have come
        click(v.findViewById(R.id.edtBank));
        waitFor(() -> latestDialog() != null && latestDialog().isShowing() && texts(latestDialog().getWindow().getDecorView()).contains("HDFC Bank"));
        return v;
    }

    /** Picks the row of the list dialog whose text starts with start. */
    static void pick(Dialog d, String start) {
        // Only rows now attached to the list are scanned; each row must itself be a TextView, the
        // first prefix match is clicked, and no match fails the test.
        RecyclerView rv = findRecycler(d.getWindow().getDecorView());
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i)).getText().toString().startsWith(start)) {
                click(rv.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row " + start);
    }

    /**
     * Depth-first search giving the first RecyclerView in child order, or null when the tree holds
     * none.
     */
    static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void fundRequestIsStoredAndListedAsPending() {
        RetailerHomeActivity h = retailerHome();
        View v = fundForm(h);
        pick(latestDialog(), "HDFC Bank");
        // The chosen account fills the bank field as bank name, " - ", then account number.
        assertEquals("HDFC Bank - 50100223344556", ((TextView) v.findViewById(R.id.edtBank)).getText().toString());
        ((TextView) v.findViewById(R.id.edtAmount)).setText("2500");
        ((TextView) v.findViewById(R.id.edtMobile)).setText("9876500000");
        click(v.findViewById(R.id.edtPaymentDate));
        // Accepting the picker keeps its default date; the text is read back rather than fixed,
        // then compared with what the server stored.
        click(((DatePickerDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        String date = ((TextView) v.findViewById(R.id.edtPaymentDate)).getText().toString();
        assertFalse(date.isEmpty());
        ((TextView) v.findViewById(R.id.edtBankRef)).setText("UTR778899");
        click(v.findViewById(R.id.btnSubmit));
        assertEquals("Fund request submitted", awaitMessage());
        // The first fund_requests record must be this request, stored for the logged-in retailer
        // RT1001 with the typed amount and picked date.
        JsonObject stored = server.list("fund_requests").get(0).getAsJsonObject();
        assertEquals("RT1001", stored.get("user").getAsString());
        assertEquals("2500", stored.get("amount").getAsString());
        assertEquals(date, stored.get("payment_date").getAsString());

        latestDialog().dismiss();
        drawer(h, R.id.nav_fund_request_status);
        RecyclerView rv = shown(h).getView().findViewById(R.id.recyclerView);
        // Exactly one row is awaited: the new request is the only one for this user.
        waitFor(() -> rv.getChildCount() == 1);
        String row = texts(rv.getChildAt(0));
        // The row must show the pending status, amount with rupee sign, bank name and the typed
        // reference.
        assertTrue(row, row.contains("Status :: Pending") && row.contains("Amount :: ₹ 2500")
                && row.contains("Bank Name :: HDFC Bank") && row.contains("Reference ID :: UTR778899"));
    }

    @Test
    public void emptyHistoryShowsEmptyStateAndEmptyAmountSendsNothing() {
        RetailerHomeActivity h = retailerHome();
        drawer(h, R.id.nav_fund_request_status);
        View v = shown(h).getView();
        // With no stored requests the empty layout shows and the content layout is hidden.
        waitFor(() -> v.findViewById(R.id.lytEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, v.findViewById(R.id.lytContent).getVisibility());

        View form = fundForm(h);
        pick(latestDialog(), "State Bank");
        ((TextView) form.findViewById(R.id.edtMobile)).setText("9876500000");
        ((TextView) form.findViewById(R.id.edtBankRef)).setText("UTR1");
        // Amount stays blank while the other fields are filled; validation must reply "Enter
        // Amount", and the server's hit list must lack the add-fund-request endpoint, so nothing
        // was sent.
        click(form.findViewById(R.id.btnSubmit));
        assertEquals("Enter Amount", message());
        assertFalse(server.hits.contains("users/add-fund-request.php"));
    }

    @Test
    public void passbookShowsServerBalanceAndEachTabListsTheUsersRecords() {
        RetailerHomeActivity h = retailerHome();
        PassBookActivity p = (PassBookActivity) tapTile(h, R.id.recyclerView, 4, PassBookActivity.class);
        TextView balance = p.findViewById(R.id.txtBalance);
        waitFor(() -> balance.getText().length() > 0);
        // The balance shown must equal the wallet field of RT1001 on the server, compared as text.
        assertEquals(server.userById("RT1001").get("wallet").getAsString(), balance.getText().toString());

        ViewPager pager = p.findViewById(R.id.viewPager);
        TabLayout tabs = p.findViewById(R.id.tabLayout);
        // Each row holds the tab title, the server list name and the field naming the record's
        // owner; the transfer log keys on "agent" rather than "user".
        String[][] tabData = {{"Recharge List", "recharges", "user"}, {"Log", "received", "user"},
                {"Transfer Log", "dmt_transfers", "agent"}, {"AEPS Settlement", "aeps_settlements", "user"}};
        for (int i = 0; i < tabData.length; i++) {
            assertEquals(tabData[i][0], tabs.getTabAt(i).getText().toString());
            List<String> ids = new ArrayList<>();
            for (JsonElement e : server.list(tabData[i][1])) {
                JsonObject o = e.getAsJsonObject();
                if (o.get(tabData[i][2]).getAsString().equals("RT1001")) ids.add(o.get("transaction_id").getAsString());
            }
            View v = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            RecyclerView rv = v.findViewById(R.id.recyclerView);
            // A user with no records in a list gets the empty layout; otherwise every expected
            // transaction id must appear in the list text, and the adapter count must equal the
            // user's record count, so other users' records are left out.
            if (ids.isEmpty()) {
                waitFor(() -> v.findViewById(R.id.lytEmpty).getVisibility() == View.VISIBLE);
            } else {
                waitFor(() -> ids.stream().allMatch(texts(rv)::contains));
                assertEquals(tabData[i][0], ids.size(), rv.getAdapter().getItemCount());
            }
        }
    }
}
