/*
 * Opens the Google Play purchase screen for one order, run on the UI thread, using the SKU details
 * and currency code that SkuDetailsCallback stored on the shared pay manager before posting this
 * task.
 */
package com.zalbezo.gp;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.zalbezo.gp.utils.LogUtil;

class BillingFlowLauncher implements Runnable {
    final SkuDetailsCallback callback;

    BillingFlowLauncher(SkuDetailsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LogUtil.d("repadload2 " + callback.orderId);
        // The order id becomes the account id, and the profile id joins currency code and amount
        // with "$", so "USD" and "4.99" give "USD$4.99".
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(callback.requester.helper.skuDetails).setObfuscatedAccountId(callback.orderId).setObfuscatedProfileId(callback.requester.helper.coinName + "$" + callback.amount).build();

        // The result is only logged; a failed launch does not call onPayFailed.
        BillingResult billingResult = callback.requester.helper.billingClient.launchBillingFlow(callback.requester.activity, flowParams);
        LogUtil.d("billingResult1" + billingResult.getResponseCode());
        LogUtil.d("billingResult1" + billingResult.getDebugMessage());
        LogUtil.d("currency_code" + callback.requester.helper.coinName);
    }
}
