package com.fenroza.service.activity.retailers;

import android.content.Intent;
import android.view.View;

/**
 * Prepaid mobile recharge: the postpaid screen with operator type "PREPAID" and the view plan
 * link shown, which opens the plan list.
 */
public class MobileRechargeActivity extends MobilePostpaid {

    {
        operatorType = "PREPAID";
    }

    @Override
    void init() {
        super.init();
        view_plan.setVisibility(View.VISIBLE);
        view_plan.setOnClickListener(view -> startActivity(new Intent(this, PrepaidPlan.class)));
    }
}
