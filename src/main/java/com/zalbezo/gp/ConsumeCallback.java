/*
 * Ends a payment once Google Play answers a consume request, telling the pay manager of success or
 * failure.
 */
package com.zalbezo.gp;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.zalbezo.gp.utils.LogUtil;

class ConsumeCallback implements ConsumeResponseListener {

    final GooglePayManager billingHelper;

    ConsumeCallback(GooglePayManager billingHelper) {
        this.billingHelper = billingHelper;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String outToken) {
        // Only the OK code counts as success; outToken is never checked, so every other code takes
        // the failure path.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            LogUtil.d("消费成功");
            billingHelper.onPaySuccess();
        } else {
            LogUtil.d("返回");
            billingHelper.onPayFailed();
        }
    }
}
