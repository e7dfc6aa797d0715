// Stand-in for the Google Play Billing Library 3.x (com.android.billingclient:billing):
// the details Play holds for one product id.
package com.android.billingclient.api;

public final class SkuDetails {
    final String sku;
    final String type;
    private final String priceCurrencyCode;

    SkuDetails(String sku, String type, String priceCurrencyCode) {
        this.sku = sku;
        this.type = type;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
