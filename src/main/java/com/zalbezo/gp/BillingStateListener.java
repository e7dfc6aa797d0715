package com.zalbezo.gp;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.zalbezo.gp.utils.LogUtil;

class BillingStateListener implements BillingClientStateListener {
    final GooglePayManager billingManager;

    BillingStateListener(GooglePayManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // 0 is the billing OK response code; setup failures are not logged or retried.
        if (billingResult.getResponseCode() == 0) {
            LogUtil.d("onBillingSetupFinished");
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // A dropped billing connection is only logged and never reconnected here.
        LogUtil.d("onBillingServiceDisconnected");
    }
}
