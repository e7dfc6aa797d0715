// Stand-in for the Google Play Billing Library 3.x (com.android.billingclient:billing):
// told when the connection to the Play billing service is set up or lost.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
