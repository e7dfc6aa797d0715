/*
 * Takes the SKU query result for one order, stores the first SKU's details and currency code on
 * the shared pay manager and in preferences, then posts a BillingFlowLauncher to the UI thread to
 * open the purchase screen. It carries the server order id and amount from the order reply to that
 * launcher.
 */
package com.zalbezo.gp;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zalbezo.gp.utils.DialogUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.PrefsUtil;

import java.util.List;

class SkuDetailsCallback implements SkuDetailsResponseListener {
    final PurchaseOrderListener requester;
    final String orderId;
    final String amount;

    SkuDetailsCallback(PurchaseOrderListener requester, String orderId, String amount) {
        this.requester = requester;
        this.orderId = orderId;
        this.amount = amount;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        LogUtil.d("querypurchases 准备开始查询商品详情");
        // A non-OK code or a null list falls through with no onPayFailed and no dialog; only an OK
        // but empty list is reported as failure.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
            if (skuDetailsList.size() > 0) {
                // One SKU was requested, so only the first entry is used.
                requester.helper.coinName = skuDetailsList.get(0).getPriceCurrencyCode();

                // Saved under "currency_code" so the code remains available outside this payment.
                PrefsUtil.putString(requester.activity, "currency_code", requester.helper.coinName);
                requester.helper.skuDetails = skuDetailsList.get(0);    //根据具体商品信息再实例化到BillingFlowParams中
                // The helper's coinName and skuDetails must be set before this, because the
                // launcher reads them from the helper, not from this callback.
                requester.activity.runOnUiThread(new BillingFlowLauncher(this));
            } else {
                // 返回错误
                requester.helper.onPayFailed();
                DialogUtil.showMessage(requester.activity, "未找到对应商品，请联系客服");
            }
        }
    }
}
