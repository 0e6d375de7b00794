/*
 * Hosts the distributor's main screen: a toolbar with a drawer toggle, a side drawer menu and a
 * bottom navigation bar, all feeding one frame that shows one fragment at a time. Both menus'
 * listeners map item ids to a State and call displayFragment, which skips a repeat of the current
 * state, builds the fragment, syncs the checked items in both menus and commits the swap after a
 * delay. lastState and isHome are the shared state, and isHome decides whether Back asks to exit
 * or returns to HOME. initToolbar must run before initNavigationMenu, because the drawer toggle is
 * bound to the toolbar.
 */
package com.fenroza.service.activity.distributer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.fenroza.service.R;
import com.fenroza.service.activity.LoginActivity;
import com.fenroza.service.activity.NewBaseActivity;
import com.fenroza.service.fragments.AboutUsFragment;
import com.fenroza.service.fragments.NewBaseFragment;
import com.fenroza.service.fragments.SupportFragment;
import com.fenroza.service.fragments.distributer.DistributorHomeFragment;
import com.fenroza.service.fragments.retailers.AccountFragment;
import com.fenroza.service.fragments.retailers.FundRequestFragment;
import com.fenroza.service.fragments.retailers.MiniATMTransaction;
import com.fenroza.service.fragments.retailers.MyDisputeFragment;
import com.fenroza.service.fragments.retailers.TransactionHistoryFragment;
import com.fenroza.service.utils.UserData;

public class DistributorHomeActivity extends NewBaseActivity {

    private Toolbar toolbar;
    private NavigationView sideNav;
    private BottomNavigationView bottomNav;
    private DrawerLayout lytDrawer;
    private ActionBar actionBar;

    /**
     * Last state shown; displayFragment compares against it, so re-selecting the current item, or
     * a listener fired by its own menu update, does nothing.
     */
    private State lastState;
    /**
     * True only while HOME is shown; it starts true to match the HOME screen that onCreate
     * displays.
     */
    private boolean isHome = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_retailer_home);

        // Order matters: the toolbar must be the action bar before the drawer toggle uses it, and
        // both menus must exist before displayFragment checks their items.
        initToolbar();
        initNavigationMenu();
        initBottomNavigationMenu();
        // lastState is still null here, so the repeat check is skipped and HOME is always shown
        // first.
        displayFragment(State.HOME, false);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private void initNavigationMenu() {
        sideNav = findViewById(R.id.sideNav);
        lytDrawer = findViewById(R.id.lytDrawer);

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(DistributorHomeActivity.this, lytDrawer, toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                super.onDrawerOpened(drawerView);
            }

        };

        lytDrawer.addDrawerListener(drawerToggle);
        // syncState draws the toggle icon to match whether the drawer is currently open or closed.
        drawerToggle.syncState();

        sideNav.setNavigationItemSelectedListener(item -> {

            onItemNavigationClicked(item);

            // Returning true lets the drawer show the tapped item as selected.
            return true;
        });

        // The first header view holds the name and mobile labels; userName and userMobile are not
        // declared here and come from the base activity.
        View headerView = sideNav.getHeaderView(0);
        TextView txtName = headerView.findViewById(R.id.txtName);
        TextView txtEmail = headerView.findViewById(R.id.txtEmail);
        txtName.setText(userName);
        txtEmail.setText(userMobile);
    }

    @SuppressLint("NonConstantResourceId")
    private void onItemNavigationClicked(MenuItem menuItem) {
        // The title is taken from the tapped item before switching, so it updates even when the
        // item is already the current screen.
        actionBar.setTitle(menuItem.getTitle());
        lytDrawer.closeDrawer(GravityCompat.START);

        if (menuItem.getItemId() == R.id.nav_home) {
            displayFragment(State.HOME, true);
        } else if (menuItem.getItemId() == R.id.nav_fund_request) {
            displayFragment(State.FUND_REQUEST, true);
        } else if (menuItem.getItemId() == R.id.nav_commission) {
            displayFragment(State.COMMISSION, true);
        }  else if (menuItem.getItemId() == R.id.nav_my_dispute) {
            displayFragment(State.DISPUTE, true);
        } else if (menuItem.getItemId() == R.id.nav_support) {
            displayFragment(State.SUPPORT, true);
        } else if (menuItem.getItemId() == R.id.nav_about) {
            displayFragment(State.ABOUT_US, true);
        } else if (menuItem.getItemId() == R.id.nav_log_out) {
            // LOG_OUT shows no fragment; displayFragment runs logOut instead.
            displayFragment(State.LOG_OUT, true);
        }
    }

    private void initBottomNavigationMenu() {
        bottomNav = findViewById(R.id.navBottom);
        bottomNav.setOnNavigationItemSelectedListener(selectedListener);
    }

    /**
     * Only these four bottom ids map to states; returning true marks the tapped tab as selected,
     * while an unknown id returns false and leaves the selection unchanged.
     */
    BottomNavigationView.OnNavigationItemSelectedListener selectedListener = item -> {
        switch (item.getItemId()) {
            case R.id.nav_home:
                displayFragment(State.HOME, true);
                return true;
            case R.id.nav_account:
                displayFragment(State.ACCOUNT, true);
                return true;
            case R.id.nav_transaction:
                displayFragment(State.TRANSACTION, true);
                return true;
            case R.id.nav_commission:
                displayFragment(State.COMMISSION, true);
                return true;
        }

        return false;
    };

    /**
     * Every screen the frame can show, plus LOG_OUT, which only triggers logOut.
     */
    private enum State {
        HOME,
        ACCOUNT,
        COMMISSION,
        TRANSACTION,
        FUND_REQUEST,
        DISPUTE,
        SUPPORT,
        ABOUT_US,
        LOG_OUT
    }

    /**
     * Swaps the frame to the fragment for state and updates the checks in both menus. lastState is
     * set before setItemSelected, because setSelectedItemId fires the bottom listener, which calls
     * back here with the same state and must stop at the first check. Example: tapping Account
     * sets lastState to ACCOUNT, then setSelectedItemId(nav_account) re-enters with ACCOUNT and
     * returns at once.
     */
    private void displayFragment(State state, boolean controlMenu) {

        if (lastState != null && ifEqual(lastState, state))
            return;

        lastState = state;
        isHome = ifEqual(state, State.HOME);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        NewBaseFragment fragment = null;

        if (ifEqual(state, State.HOME)) {
            fragment = new DistributorHomeFragment();
            setItemSelected(R.id.nav_home, 0);
        } else if (ifEqual(state, State.FUND_REQUEST)) {
            fragment = new FundRequestFragment();
            setItemSelected();
        } else if (ifEqual(state, State.COMMISSION)) {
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
            logOut();
        } else if (ifEqual(state, State.ACCOUNT)) {
            fragment = new AccountFragment();
            setItemSelected(R.id.nav_account);
        } else if (ifEqual(state, State.TRANSACTION)) {
            fragment = new TransactionHistoryFragment();
            setItemSelected(R.id.nav_transaction);
        }

        // Only LOG_OUT reaches this with no fragment; the transaction is then never committed, and
        // lastState stays LOG_OUT.
        if (fragment == null)
            return;

        fragmentTransaction.replace(R.id.lytFrame, fragment);

        // The replace takes effect 200 ms after this call, so the previous fragment stays visible
        // until then; the screen may have saved its state by then.
        new Handler().postDelayed(fragmentTransaction::commitAllowingStateLoss, 200);
    }

    /**
     * Clears the stored user, opens the login screen with CLEAR_TOP so any activities above it in
     * the task are dropped, and finishes this one.
     */
    void logOut() {
        UserData.logOut(this);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Enum names are unique, so this case-insensitive name match is true only for the same
     * constant.
     */
    boolean ifEqual(State compareState, State withState) {
        return compareState.name().equalsIgnoreCase(withState.name());
    }

    /**
     * An uncheckable item shows no selection, which is how drawer-only screens leave no bottom tab
     * looking active.
     */
    void setCheckable(boolean isCheckable) {
        for (int i = 0; i < bottomNav.getMenu().size(); i++)
            bottomNav.getMenu().getItem(i).setCheckable(isCheckable);
    }

    void setItemSelected(int resId) {
        setItemSelected(resId, -2);
    }

    void setItemSelected() {
        setItemSelected(-1, -2);
    }

    // resId -1 unchecks the bottom menu; pos -2 leaves the side menu alone, -1 clears it
    void setItemSelected(int resId, int pos) {
        if (resId != -1) {
            bottomNav.setSelectedItemId(resId);
            setCheckable(true);
        } else setCheckable(false);

        if (pos != -2) {
            // pos indexes the side menu's items in order, so 0 is its first item.
            if (pos != -1)
                sideNav.getMenu().getItem(pos).setChecked(true);
            else {
                for (int i = 0; i < sideNav.getMenu().size(); i++)
                    sideNav.getMenu().getItem(i).setChecked(false);
            }
        }
    }

    /**
     * On HOME, Back asks before closing; elsewhere it returns to HOME, and the following
     * setSelectedItemId re-enters displayFragment only to stop at the repeat check.
     */
    @Override
    public void onBackPressed() {
        if (isHome)
            showConfirmDialog();
        else {
            displayFragment(State.HOME, true);
            bottomNav.setSelectedItemId(R.id.nav_home);
        }
    }

    /**
     * Builds and shows an exit prompt; YES finishes the activity and NO only dismisses the dialog.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("Exit ??");

        alertDialogBuilder.setMessage("Are you sure....");

        // Set positive button
        alertDialogBuilder.setPositiveButton("YES", (dialog, which) -> finish());

        // Set negative button
        alertDialogBuilder.setNegativeButton("NO", null);

        // create alert dialog
        alertDialogBuilder.show();
    }

    /**
     * Tracks whether the bottom bar is currently slid away, so animateNavigation starts an
     * animation only when the requested state differs.
     */
    boolean isNavigationHide = false;
    private void animateNavigation(final boolean hide) {
        if ((isNavigationHide && hide) || (!isNavigationHide && !hide))
            return;

        isNavigationHide = hide;

        // Hiding shifts the bar down by twice its height, e.g. a 56 px bar moves 112 px; showing
        // returns it to 0.
        int moveY = hide ? 2 * bottomNav.getHeight() : 0;

        bottomNav.animate()
                .translationY(moveY)
                .setStartDelay(100)
                .setDuration(300)
                .start();
    }

}
