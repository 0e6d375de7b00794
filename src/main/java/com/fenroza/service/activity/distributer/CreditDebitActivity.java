/*
 * Shows two tabs, Credit and Debit, each backed by its own CreditDebitFragment, which is told
 * which list to show through the CREDIT_DEBIT argument. onCreate sets up the toolbar and then
 * calls init, which fills the pager adapter, attaches it to the ViewPager and links the TabLayout
 * to it. The toolbar home button finishes the screen.
 */
package com.fenroza.service.activity.distributer;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenroza.service.R;
import com.fenroza.service.activity.NewBaseActivity;
import com.fenroza.service.adapters.ViewPagerAdapter;
import com.fenroza.service.fragments.distributer.CreditDebitFragment;

public class CreditDebitActivity extends NewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Called when the activity in starting
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_view_pager);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        }
        init();

    }

    /*["onOptionsItemSelected" closes the activity when the home button is pressed..]*/
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /*
     * Purpose: [Set up the credit and debit tabs..]
     * @param: [no there is no need to pass any parameters..]
     * @return: [It will return nothing.]
     */
    void init() {
        // Both tabs use the same fragment class; the "credit" or "debit" argument string is the
        // only difference, so it is set before each fragment is added.
        CreditDebitFragment credit = new CreditDebitFragment();
        CreditDebitFragment debit = new CreditDebitFragment();

        Bundle creditBuddel = new Bundle();
        creditBuddel.putString("CREDIT_DEBIT", "credit");
        credit.setArguments(creditBuddel);

        Bundle debitBuddel = new Bundle();
        debitBuddel.putString("CREDIT_DEBIT", "debit");
        debit.setArguments(debitBuddel);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(credit, "Credit");
        adapter.addFragment(debit, "Debit");
        // The offscreen limit is the page count minus one, so every tab stays loaded. With two
        // tabs it is 1, and with a single tab it falls back to 1, the ViewPager minimum.
        int LIMIT = adapter.getCount() > 1 ? adapter.getCount() - 1 : 1;
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(LIMIT);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // The tabs are built from the adapter set just above, so this call must follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

}
