// Stand-in for the Google Play Billing Library 3.x (com.android.billingclient:billing):
// told how consuming a purchase token ended.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
