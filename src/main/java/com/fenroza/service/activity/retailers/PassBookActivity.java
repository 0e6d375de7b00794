/*
 * Shows a passbook screen with four history lists paged under tabs and the wallet balance fetched
 * from the profile endpoint. onCreate sets the layout and the toolbar's back arrow, then init
 * builds the pager and tabs, binds the balance view and calls loadProfileData. That request runs
 * off the main thread, and its reply reaches processProfile on the main thread, which writes the
 * balance or shows the server's message. The subscription is held in a CompositeDisposable that
 * onDestroy clears.
 */
package com.fenroza.service.activity.retailers;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenroza.service.R;
import com.fenroza.service.activity.NewBaseActivity;
import com.fenroza.service.adapters.ViewPagerAdapter;
import com.fenroza.service.api.ApiClient;
import com.fenroza.service.api.ApiService;
import com.fenroza.service.fragments.retailers.AepsWithdrawHistoryFragment;
import com.fenroza.service.fragments.retailers.MoneyTransferHistoryFragment;
import com.fenroza.service.fragments.retailers.ReceivedMoneyFragment;
import com.fenroza.service.fragments.retailers.TransactionHistoryFragment;
import com.fenroza.service.models.Profile;
import com.fenroza.service.utils.MyDialog;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Passbook screen: four history tabs in a ViewPager, with a wallet balance field above them.
 */
public class PassBookActivity extends NewBaseActivity {
    /**
     * Bound in init before loadProfileData starts, so it is set by the time processProfile writes
     * to it.
     */
    TextView txtBalance;
    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_passbook);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the back arrow enabled in onCreate; it finishes this screen, and
        // every other item falls through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void init() {

        // Fragments are added in tab order, so the first one added becomes the leftmost tab.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new TransactionHistoryFragment(), "Recharge List");
        adapter.addFragment(new ReceivedMoneyFragment(), "Log");
        adapter.addFragment(new MoneyTransferHistoryFragment(), "Transfer Log");
        adapter.addFragment(new AepsWithdrawHistoryFragment(), "AEPS Settlement");

        // With four tabs this gives 3, so every tab stays created while the user swipes. With one
        // or no tabs it falls back to 1, the smallest limit ViewPager accepts.
        int limit = (adapter.getCount() > 1 ? adapter.getCount() - 1 : 1);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(limit);

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // The pager already has its adapter here, so the tab layout can build its tabs from the
        // pager's current pages.
        tabLayout.setupWithViewPager(viewPager);
        txtBalance = findViewById(R.id.txtBalance);
        loadProfileData();
    }

    void loadProfileData() {
        // The wait dialog is closed in both the success and the error callback, so it never
        // outlives the request.
        Dialog dialog = MyDialog.getFullWaitDialog(PassBookActivity.this);
        MyDialog.show(dialog);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", userToken);
        params.put("agent_id", userId);
        // Work is subscribed on the io scheduler and observed on the main thread, because
        // processProfile touches views.
        disposable.add(ApiClient.getClient(this).create(ApiService.class).profile(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> { MyDialog.exit(dialog); processProfile(r); },
                        e -> { MyDialog.exit(dialog); MyDialog.errorDialog(this, e.getMessage()); }));
    }

    private void processProfile(Profile response) {
        // An ERRORCODE of 0 means success; any other code shows the server's MESSAGE and leaves
        // the balance unchanged.
        if (response.getERRORCODE() == 0) {
            Profile.DATA item = response.getDATA();
            txtBalance.setText(item.getWalletBalance());
        } else {
            MyDialog.errorDialog(PassBookActivity.this, response.getMESSAGE());
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes the pending request so its callbacks cannot run against a destroyed
        // activity.
        disposable.clear();
        super.onDestroy();
    }
}
