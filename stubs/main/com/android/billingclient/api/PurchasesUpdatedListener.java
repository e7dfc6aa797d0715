// Stand-in for the Google Play Billing Library 3.x (com.android.billingclient:billing):
// told how a purchase flow ended (purchases, or the code of why there are none).
package com.android.billingclient.api;

import androidx.annotation.Nullable;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases);
}
