// Stand-in for the Google Play Billing Library 3.x (com.android.billingclient:billing):
// one owned purchase, and the answer of BillingClient.queryPurchases.
package com.android.billingclient.api;

import androidx.annotation.Nullable;

import java.util.List;

public final class Purchase {
    final String type;
    private final String sku;
    private final String purchaseToken;
    private final long purchaseTime;
    private final String obfuscatedAccountId;
    private final String obfuscatedProfileId;
    String packageName;

    Purchase(String type, String sku, String purchaseToken, long purchaseTime,
             String obfuscatedAccountId, String obfuscatedProfileId) {
        this.type = type;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    /** Subscriptions renew until they are cancelled; in-app items do not renew. */
    public boolean isAutoRenewing() {
        // Every subscription reads as renewing here, even a cancelled one; the real Purchase reads
        // the renewal flag that Play sends.
        return BillingClient.SkuType.SUBS.equals(type);
    }

    public String getPackageName() {
        return packageName;
    }

    /** Null when the purchase was made without either obfuscated id. */
    @Nullable
    public AccountIdentifiers getAccountIdentifiers() {
        if (obfuscatedAccountId == null && obfuscatedProfileId == null) {
            return null;
        }
        return new AccountIdentifiers(obfuscatedAccountId, obfuscatedProfileId);
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(@Nullable List<Purchase> purchases) {
            this.purchases = purchases;
        }

        /** Null when the query failed (for example before the connection is set up). */
        @Nullable
        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
