// Stand-in for the Google Play Billing Library 3.x (com.android.billingclient:billing): the client
// of the Play billing service, with the members this app calls. There is no Play store here and
// nobody pays: a launched purchase screen is closed unpaid (USER_CANCELED), and a request the real
// service would refuse gets its error code. Purchases are owned only when a test's own call,
// setTestPurchase, puts them on the device's Play account; consuming an in-app purchase removes it.
// Answers reach the listeners on the main thread, as from the real client.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class FeatureType {
        public static final String IN_APP_ITEMS_ON_VR = "inAppItemsOnVr";
    }

    /** Play caps each obfuscated id at 64 characters. */
    private static final int MAX_OBFUSCATED_ID = 64;

    /** The purchases owned by the device's Play account, whichever client asks. */
    private static final List<Purchase> owned = new ArrayList<>();

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.purchasesUpdatedListener = listener;
    }

    /**
     * For tests only: puts an unconsumed purchase of the given product on the Play account, as if
     * it had been bought with these obfuscated ids. Returns it (its token is new).
     */
    public static Purchase setTestPurchase(String skuType, String sku, String obfuscatedAccountId, String obfuscatedProfileId) {
        Purchase purchase = new Purchase(skuType, sku, "token-" + UUID.randomUUID(), System.currentTimeMillis(),
                obfuscatedAccountId, obfuscatedProfileId);
        synchronized (owned) {
            owned.add(purchase);
        }
        return purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private boolean pendingPurchases;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchases) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady() {
        return connected;
    }

    /** The service binds asynchronously; an already connected client is told at once. */
    public void startConnection(final BillingClientStateListener listener) {
        if (connected) {
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        connected = false;
    }

    /** The stand-in plays a device whose Play store supports every feature type it knows. */
    public BillingResult isFeatureSupported(String feature) {
        if (!connected) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
        }
        if (FeatureType.IN_APP_ITEMS_ON_VR.equals(feature)) {
            return result(BillingResponseCode.OK, "");
        }
        return result(BillingResponseCode.DEVELOPER_ERROR, "Unknown feature: " + feature);
    }

    /** The owned, unconsumed purchases of one type; the list is null while not connected. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!connected) {
            return new Purchase.PurchasesResult(null);
        }
        List<Purchase> list = new ArrayList<>();
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (purchase.type.equals(skuType)) {
                    purchase.packageName = context.getPackageName();
                    list.add(purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(list);
    }

    /** Every product id asked for is on sale, priced in the currency of the device's region. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final BillingResult answer;
        final List<SkuDetails> details;
        if (!connected) {
            answer = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
            details = null;
        } else if (params.type == null || params.type.isEmpty() || params.skus == null || params.skus.isEmpty()) {
            answer = result(BillingResponseCode.DEVELOPER_ERROR, "SKU type and SKU list must be set.");
            details = null;
        } else {
            answer = result(BillingResponseCode.OK, "");
            details = new ArrayList<>();
            String currency = currencyOfDevice();
            // Every id gets details here. Play leaves out product ids that are not set up for the
            // app.
            for (String sku : params.skus) {
                details.add(new SkuDetails(sku, params.type, currency));
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(answer, details);
            }
        });
    }

    /**
     * Opens the purchase screen. Nobody pays there: the screen closes with USER_CANCELED. A flow
     * that cannot start answers its error here and, like the real client, to the purchases listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult refusal = null;
        if (!connected) {
            refusal = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
        } else if (params.skuDetails == null) {
            refusal = result(BillingResponseCode.DEVELOPER_ERROR, "SkuDetails must be set.");
        } else if (tooLong(params.obfuscatedAccountId) || tooLong(params.obfuscatedProfileId)) {
            refusal = result(BillingResponseCode.DEVELOPER_ERROR, "Obfuscated ids are limited to " + MAX_OBFUSCATED_ID + " characters.");
        } else if (SkuType.INAPP.equals(params.skuDetails.type) && owns(params.skuDetails.sku)) {
            refusal = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
        }
        final BillingResult end = refusal != null ? refusal
                : result(BillingResponseCode.USER_CANCELED, "The purchase screen was closed without paying.");
        // The result is posted even for a refused flow, so both the return value and the listener
        // report the same error.
        main.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(end, null);
            }
        });
        return refusal != null ? refusal : result(BillingResponseCode.OK, "");
    }

    /** Only an owned in-app purchase can be consumed; subscriptions are acknowledged, not consumed. */
    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.purchaseToken;
        BillingResult answer;
        if (!connected) {
            answer = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
        } else {
            answer = result(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has this token.");
            synchronized (owned) {
                for (Purchase purchase : owned) {
                    if (purchase.getPurchaseToken().equals(token)) {
                        if (SkuType.INAPP.equals(purchase.type)) {
                            owned.remove(purchase);
                            answer = result(BillingResponseCode.OK, "");
                        } else {
                            answer = result(BillingResponseCode.DEVELOPER_ERROR, "Subscriptions cannot be consumed.");
                        }
                        break;
                    }
                }
            }
        }
        final BillingResult end = answer;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(end, token);
            }
        });
    }

    private static boolean owns(String sku) {
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (SkuType.INAPP.equals(purchase.type) && purchase.getSku().equals(sku)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The currency of the device's region; a locale without a region is priced in US dollars. */
    private static String currencyOfDevice() {
        try {
            return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (IllegalArgumentException e) {
            return "USD";
        }
    }

    private static boolean tooLong(String id) {
        return id != null && id.length() > MAX_OBFUSCATED_ID;
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }
}
