package com.fenroza.service.activity.retailers;

import com.fenroza.service.adapters.ViewPagerAdapter;
import com.fenroza.service.fragments.retailers.MoneyTransferBeneficiaryListBankit;
import com.fenroza.service.fragments.retailers.MoneyTransferHistoryBankit;

/**
 * The Bankit sender's recipients and transfer history as two tabs. The tabs read the sender that
 * MoneyTransferCheckDmt stored in UserData.
 */
public class MoneyTransferBankitActivity extends MoneyTransferActivity {

    @Override
    void addTabs(ViewPagerAdapter adapter) {
        adapter.addFragment(new MoneyTransferBeneficiaryListBankit(), "Beneficiaries");
        adapter.addFragment(new MoneyTransferHistoryBankit(), "History");
    }
}
