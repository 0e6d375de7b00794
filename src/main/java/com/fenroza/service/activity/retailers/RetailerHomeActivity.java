/*
 * Hosts the retailer's main screen: a toolbar, a side drawer and a bottom bar that all route
 * through displayFragment. displayFragment swaps one content fragment into the frame and syncs the
 * checked items of both menus. lastState and isHome hold the current screen, so repeat selections
 * are ignored and Back returns home before offering to exit. While the activity lives it runs
 * SessionService and listens for its local "Session" broadcast, logging out on a token-expiry
 * code. onCreate starts both, and onDestroy stops both.
 */
package com.fenroza.service.activity.retailers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.fenroza.service.R;
import com.fenroza.service.activity.LoginActivity;
import com.fenroza.service.activity.NewBaseActivity;
import com.fenroza.service.fragments.AboutUsFragment;
import com.fenroza.service.fragments.NewBaseFragment;
import com.fenroza.service.fragments.SupportFragment;
import com.fenroza.service.fragments.retailers.AccountFragment;
import com.fenroza.service.fragments.retailers.FundRequestFragment;
import com.fenroza.service.fragments.retailers.FundRequestStatus;
import com.fenroza.service.fragments.retailers.MiniATMTransaction;
import com.fenroza.service.fragments.retailers.MyDisputeFragment;
import com.fenroza.service.fragments.retailers.RetailerHomeFragment;
import com.fenroza.service.fragments.retailers.TransactionHistoryFragment;
import com.fenroza.service.helpers.SessionService;
import com.fenroza.service.utils.UserData;

public class RetailerHomeActivity extends NewBaseActivity {
    private Toolbar toolbar;
    // BottomBar
    private BottomNavigationView bottomNav;
    private ActionBar actionBar;
    private DrawerLayout lytDrawer;
    private NavigationView sideNav;
    /**
     * True only while HOME is shown; onBackPressed reads it to choose between going home and
     * asking to exit.
     */
    private boolean isHome = true;
    /**
     * Last state passed to displayFragment; it is null until the first call, so the first display
     * is never skipped.
     */
    private State lastState;
    /** SessionService broadcasts the server's MESSAGE under "Session"; "Token Expire" logs out. */
    private final BroadcastReceiver sessionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // equalsIgnoreCase returns false for a null extra, so broadcasts without ERROR_CODE
            // are ignored.
            if ("Token Expire".equalsIgnoreCase(intent.getStringExtra("ERROR_CODE"))) logOut();
        }
    };

    /**
     * Returning true lets the bar mark the tapped item checked; an unknown id returns false, so
     * the selection is refused.
     */
    BottomNavigationView.OnNavigationItemSelectedListener selectedListener = item -> {
        switch (item.getItemId()) {
            case R.id.nav_account:
                displayFragment(State.ACCOUNT, true);
                return true;
            case R.id.nav_transaction:
                displayFragment(State.TRANSACTION, true);
                return true;
            case R.id.nav_commission:
                displayFragment(State.MINIATM, true);
                return true;
            case R.id.nav_home:
                displayFragment(State.HOME, true);
                return true;
        }
        return false;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_retailer_home);

        // Order matters: the drawer toggle needs the toolbar, and the first displayFragment call
        // touches both menus, so all three init calls must run before it.
        initToolbar();
        initNavigationMenu();
        initBottomNavigationMenu();

        // initial call
        displayFragment(State.HOME, false);
        LocalBroadcastManager.getInstance(this).registerReceiver(sessionReceiver, new IntentFilter("Session"));
        startService(new Intent(getApplicationContext(), SessionService.class));

    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private void initNavigationMenu() {
        sideNav = (NavigationView) findViewById(R.id.sideNav);
        lytDrawer = (DrawerLayout) findViewById(R.id.lytDrawer);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, lytDrawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        lytDrawer.addDrawerListener(toggle);
        // syncState sets the toggle icon to match the drawer's current open or closed state, and
        // must follow attaching the toggle.
        toggle.syncState();

        sideNav.setNavigationItemSelectedListener((item) -> {
            onItemNavigationClicked(item);
            return true;
        });
        // Index 0 is the drawer header layout; userName and userMobile come from NewBaseActivity
        // and fill its first two lines.
        View headerView = sideNav.getHeaderView(0);
        TextView txtName = headerView.findViewById(R.id.txtName);
        TextView txtEmail = headerView.findViewById(R.id.txtEmail);
        TextView txtBalance = headerView.findViewById(R.id.txtBalance);

        txtName.setText(userName);
        txtEmail.setText(userMobile);
    }


    private void onItemNavigationClicked(MenuItem menuItem) {
        // The title comes from the tapped item, and the drawer closes before switching.
        // nav_commission here maps to MINIATM, the same as the bottom bar item with that id.
        actionBar.setTitle(menuItem.getTitle());
        lytDrawer.closeDrawer(GravityCompat.START);

        if (menuItem.getItemId() == R.id.nav_home) {
            displayFragment(State.HOME, true);
        } else if (menuItem.getItemId() == R.id.nav_fund_request) {
            displayFragment(State.FUND_REQUEST, true);
        } else if (menuItem.getItemId() == R.id.nav_fund_request_status) {
            displayFragment(State.FUND_REQUEST_STATUS, true);
        } else if (menuItem.getItemId() == R.id.nav_commission) {
            displayFragment(State.MINIATM, true);
        } else if (menuItem.getItemId() == R.id.nav_my_dispute) {
            displayFragment(State.DISPUTE, true);
        } else if (menuItem.getItemId() == R.id.nav_support) {
            displayFragment(State.SUPPORT, true);
        } else if (menuItem.getItemId() == R.id.nav_about) {
            displayFragment(State.ABOUT_US, true);
        } else if (menuItem.getItemId() == R.id.nav_log_out) {
            displayFragment(State.LOG_OUT, true);
        }


    }

    /**
     * Screens that displayFragment can show; LOG_OUT and PASSBOOK produce no fragment.
     */
    private enum State {
        HOME,
        ACCOUNT,
        MINIATM,
        TRANSACTION,
        PASSBOOK,
        FUND_REQUEST,
        FUND_REQUEST_STATUS,
        DISPUTE, // complaint
        SUPPORT,
        ABOUT_US,
        LOG_OUT,
    }

    private void initBottomNavigationMenu() {
        bottomNav = (BottomNavigationView) findViewById(R.id.navBottom);
        bottomNav.setOnNavigationItemSelectedListener(selectedListener);
    }

    private void displayFragment(State state, boolean addToHistory) {
        // Guards against re-entry: setItemSelected calls bottomNav.setSelectedItemId, which fires
        // selectedListener and calls back here with the same state. Because lastState is assigned
        // before that, the nested call stops here. For example, HOME to ACCOUNT sets
        // lastState=ACCOUNT, then selecting nav_account re-enters with ACCOUNT and returns.
        if (lastState != null && ifEqual(lastState, state)) {
            // same fragment is already shown
            return;
        }
        lastState = state;
        isHome = ifEqual(state, State.HOME);
        // do transactions
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Stays null for LOG_OUT and PASSBOOK, and the null check below then returns without
        // committing the transaction.
        NewBaseFragment fragment = null;
        if (ifEqual(state, State.HOME)) {
            fragment = new RetailerHomeFragment();
            // The second argument is a side-menu index, not an id: 0 checks the first side item
            // and 2 the third. Calls without an index leave the side menu's checks as they are.
            setItemSelected(R.id.nav_home, 0);
        } else if (ifEqual(state, State.FUND_REQUEST)) {
            fragment = new FundRequestFragment();
            setItemSelected();
        } else if (ifEqual(state, State.FUND_REQUEST_STATUS)) {
            fragment = new FundRequestStatus();
            setItemSelected();
        } else if (ifEqual(state, State.MINIATM)) {
            fragment = new MiniATMTransaction();
            setItemSelected(R.id.nav_commission, 2);
        } else if (ifEqual(state, State.DISPUTE)) {
            fragment = new MyDisputeFragment();
            setItemSelected();
        } else if (ifEqual(state, State.SUPPORT)) {
            fragment = new SupportFragment();
            setItemSelected();
        } else if (ifEqual(state, State.ABOUT_US)) {
            fragment = new AboutUsFragment();
            setItemSelected();
        } else if (ifEqual(state, State.LOG_OUT)) {
            // Leaves this activity; lastState is now LOG_OUT, but no fragment is shown.
            logOut();
        } else if (ifEqual(state, State.ACCOUNT)) {
            fragment = new AccountFragment();
            setItemSelected(R.id.nav_account);
        } else if (ifEqual(state, State.PASSBOOK)) {
            setItemSelected();
        } else if (ifEqual(state, State.TRANSACTION)) {
            fragment = new TransactionHistoryFragment();
            setItemSelected(R.id.nav_transaction);
        }
        if (fragment == null) return;
        // The replace is committed 200 ms later on this thread's Handler. commitAllowingStateLoss
        // avoids the exception a plain commit throws if the activity saves its state in that gap.
        transaction.replace(R.id.lytFrame, fragment);

        // commit after a short delay
        new Handler().postDelayed(transaction::commitAllowingStateLoss, 200);
    }


    void logOut() {
        UserData.logOut(this);
        Intent i = new Intent(this, LoginActivity.class);
        // CLEAR_TOP removes any activities above an existing LoginActivity in the task; finish()
        // then removes this one so Back cannot return to it.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    boolean ifEqual(State s1, State s2) {
        // Compares constant names ignoring case; since every State name is distinct, this is true
        // exactly when s1 == s2. Both arguments must be non-null.
        return s1.name().equalsIgnoreCase(s2.name());
    }

    /**
     * Making bottom items non-checkable leaves none of them shown as selected while a drawer-only
     * screen is displayed.
     */
    void setCheckable(boolean check) {
        for (int i = 0; i < bottomNav.getMenu().size(); i++) {
            bottomNav.getMenu().getItem(i).setCheckable(check);
        }
    }

    void setItemSelected(int id) {
        setItemSelected(id, -2);
    }

    void setItemSelected() {
        setItemSelected(-1, -2);
    }

    /**
     * Sentinels: bottomId -1 means no bottom item applies, so all bottom items become
     * non-checkable. sideId -2 leaves the side menu untouched, -1 unchecks every side item, and
     * any other value is an item index.
     */
    void setItemSelected(int bottomId, int sideId) {
        if (bottomId != -1) {
            // This fires selectedListener, which re-enters displayFragment; the lastState guard
            // ends that call at once.
            bottomNav.setSelectedItemId(bottomId);
            setCheckable(true);
        } else {
            setCheckable(false);
        }
        if (sideId != -2) {
            if (sideId != -1) {
                sideNav.getMenu().getItem(sideId).setChecked(true);
            } else {
                for (int i = 0; i < sideNav.getMenu().size(); i++) {
                    sideNav.getMenu().getItem(i).setChecked(false);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!isHome) {
            displayFragment(State.HOME, true);
            // displayFragment has already set lastState to HOME, so the listener fired here
            // returns immediately; this only re-checks the home tab.
            bottomNav.setSelectedItemId(R.id.nav_home);
        } else {
            showConfirmDialog();
        }
    }

    private void showConfirmDialog() {
        AlertDialog.Builder confirm = new AlertDialog.Builder(this);
        confirm.setTitle("Exit ??");
        confirm.setMessage("Are you sure....");
        // YES finishes the activity; NO has a null listener, which just dismisses the dialog.
        confirm.setPositiveButton("YES", (d, i) -> {
            finish();
        });
        confirm.setNegativeButton("NO", null);
        confirm.show();
    }


    boolean isNavigationHide = false;

    /**
     * isNavigationHide makes repeated calls with the same flag do nothing. Hiding slides the bar
     * down by twice its height (a 56 px bar moves 112 px) after 100 ms, over 300 ms; showing
     * returns it to 0.
     */
    private void animateNavigation(boolean isHide) {
        if (isNavigationHide && isHide) return;
        if (!isNavigationHide && !isHide) return;
        isNavigationHide = isHide;
        int bottomMargin = isHide ? bottomNav.getHeight() * 2 : 0;
        bottomNav.animate()
                .translationY(bottomMargin)
                .setStartDelay(100)
                .setDuration(300)
                .start();
    }


    @Override
    protected void onDestroy() {
        // Mirrors onCreate: stops the session service and unregisters the receiver, so no
        // broadcast reaches a destroyed activity.
        stopService(new Intent(getApplicationContext(), SessionService.class));
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sessionReceiver);
        super.onDestroy();
    }

}
