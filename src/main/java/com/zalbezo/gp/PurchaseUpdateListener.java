/*
 * Turns Google Play Billing purchase updates into GooglePayManager calls: each purchase in a
 * successful update is reported to the server, and any other outcome counts as a failed payment.
 */
package com.zalbezo.gp;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.zalbezo.gp.utils.LogUtil;

import java.util.List;

class PurchaseUpdateListener implements PurchasesUpdatedListener {
    final GooglePayManager billingManager;

    PurchaseUpdateListener(GooglePayManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        // Codes 0 and 1 are the Billing library's OK and USER_CANCELED; an OK result with a null
        // list falls to the last branch and is treated as a failure.
        if (billingResult.getResponseCode() == 0 && list != null) {
            LogUtil.d("正常购买成功");
            for (Purchase purchase : list) {
                billingManager.reportPurchaseToServer(purchase);
            }
        } else if (billingResult.getResponseCode() == 1) {
            LogUtil.d("用户取消");
            billingManager.onPayFailed();
        } else {
            LogUtil.d("其他");
            billingManager.onPayFailed();
        }
    }
}
