/*
 * Receives Google Play Billing connection events for a GooglePayManager; a successful setup and a
 * disconnect are only logged, and the manager it was built for is kept in billingManager.
 */
package com.zalbezo.gp;

import com.android.billingclient.api.BillingClient;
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
        // Setup failures are not logged or retried.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            LogUtil.d("onBillingSetupFinished");
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // No reconnect is attempted here; the event only produces a log line.
        LogUtil.d("onBillingServiceDisconnected");
    }
}
