/*
 * Builds a two-tab pager screen. onCreate sets up the toolbar with a back arrow, lets addTabs fill
 * a ViewPagerAdapter, then binds the pager and the tab strip to it. addTabs is the one hook
 * subclasses override to supply other pages, as MoneyTransferBankitActivity does; the rest of the
 * setup is shared.
 */
package com.fenroza.service.activity.retailers;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenroza.service.R;
import com.fenroza.service.activity.NewBaseActivity;
import com.fenroza.service.adapters.ViewPagerAdapter;
import com.fenroza.service.fragments.retailers.MoneyTransferBeneficiaryListFragment;
import com.fenroza.service.fragments.retailers.MoneyTransferHistoryFragment;

/**
 * The signed-in remitter's beneficiaries and transfer log as two tabs. The tabs read the remitter
 * that MoneyTransferCheckActivity stored in UserData.
 */
public class MoneyTransferActivity extends NewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_view_pager);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // addTabs must run before the pager gets the adapter, because the pager reads the page
        // count when the adapter is set.
        addTabs(adapter);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // Keeps every page other than the visible one alive, so switching tabs does not rebuild
        // them; two tabs give a limit of 1.
        viewPager.setOffscreenPageLimit(adapter.getCount() > 1 ? adapter.getCount() - 1 : 1);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    void addTabs(ViewPagerAdapter adapter) {
        adapter.addFragment(new MoneyTransferBeneficiaryListFragment(), "Beneficiaries");
        adapter.addFragment(new MoneyTransferHistoryFragment(), "History");
    }
}
