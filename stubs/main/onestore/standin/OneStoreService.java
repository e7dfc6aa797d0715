// Stand-in for the ONE store billing service app (package com.skt.skaf.OA00018282), the far side of
// billing.service.ServiceStub. Plain and in memory: the store's user starts signed out (the login
// screen signs in), nothing is paid (the payment screen answers "canceled") unless a test's own
// call to setPaid names the product; paid purchases are kept as owned. The stand-in holds no store
// key: a purchase's signature field is empty, so the app's purchase check refuses it. The game's
// server cancels or takes up again an owned subscription through manageRecurring. The screens are
// OneStoreScreen.
package onestore.standin;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import billing.iap.ResponseCode;
import billing.service.ServiceStub;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class OneStoreService extends Service {

    public static final String STORE_PACKAGE = "com.skt.skaf.OA00018282";
    /** The action the store's service answers to bindService with. */
    public static final String ACTION_BILLING = STORE_PACKAGE + ".action.BILLING";
    static final String ACTION_LOGIN = STORE_PACKAGE + ".action.LOGIN";
    static final String ACTION_PURCHASE = STORE_PACKAGE + ".action.PURCHASE";
    /** Newest billing API this store version serves; a newer one needs a store update. */
    static final int MAX_API_VERSION = 5;

    /** The running store service; its screens work on its state. */
    static OneStoreService current;

    private boolean signedIn;
    private final Set<String> paidProducts = new HashSet<>();
    /** Owned purchases as {productType, purchaseData}. */
    private final List<String[]> owned = new ArrayList<>();
    private final Binder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        current = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** A test's own call: the user pays for this product the next time its payment screen opens. */
    public static void setPaid(String productId) {
        synchronized (current) {
            current.paidProducts.add(productId);
        }
    }

    /**
     * The store's server side of subscription management, which the game's server calls: action "1"
     * cancels the recurring payment of the owned subscription with this purchase id (recurring
     * state 1), "2" takes it up again (0). False when none is owned.
     */
    public static boolean manageRecurring(String purchaseId, String action) throws Exception {
        OneStoreService store = current;
        if (store == null) {
            return false;
        }
        synchronized (store) {
            for (String[] purchase : store.owned) {
                JSONObject data = new JSONObject(purchase[1]);
                if ("auto".equals(purchase[0]) && data.optString("purchaseId").equals(purchaseId)) {
                    purchase[1] = data.put("recurringState", "1".equals(action) ? 1 : 0).toString();
                    return true;
                }
            }
        }
        return false;
    }

    synchronized void signIn() {
        signedIn = true;
    }

    /**
     * The payment screen's answer: an unsigned purchase, kept as owned, when the product was paid;
     * otherwise the user canceled.
     */
    synchronized Intent pay(Intent request) throws Exception {
        Intent result = new Intent();
        String productId = request.getStringExtra("productId");
        if (!paidProducts.remove(productId)) {
            return result.putExtra(ServiceStub.KEY_RESPONSE_CODE, ResponseCode.RESULT_USER_CANCELED.getCode());
        }
        String productType = request.getStringExtra("productType");
        JSONObject purchase = new JSONObject()
                .put("orderId", "ONESTORE" + System.nanoTime())
                .put("packageName", request.getStringExtra("packageName"))
                .put("productId", productId)
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseId", UUID.randomUUID().toString())
                .put("developerPayload", request.getStringExtra("developerPayload"))
                .put("purchaseState", 0);
        if ("auto".equals(productType)) {
            purchase.put("recurringState", 0);
        }
        String data = purchase.toString();
        owned.add(new String[] {productType, data});
        return result.putExtra(ServiceStub.KEY_RESPONSE_CODE, ResponseCode.RESULT_OK.getCode())
                .putExtra("purchaseData", data)
                .putExtra("purchaseSignature", "");
    }

    /** NEED_UPDATE for an API this store does not serve, NEED_LOGIN while signed out, else OK. */
    private synchronized int check(int apiVersion) {
        if (apiVersion > MAX_API_VERSION) {
            return ResponseCode.RESULT_NEED_UPDATE.getCode();
        }
        return signedIn ? ResponseCode.RESULT_OK.getCode() : ResponseCode.RESULT_NEED_LOGIN.getCode();
    }

    private Intent screen(String action) {
        return new Intent(action).setClassName(STORE_PACKAGE, OneStoreScreen.class.getName());
    }

    private static Bundle answer(int responseCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(ServiceStub.KEY_RESPONSE_CODE, responseCode);
        return bundle;
    }

    private class Binder extends ServiceStub {

        @Override
        public int isBillingSupported(int apiVersion, String packageName) {
            return check(apiVersion);
        }

        @Override
        public Bundle getLoginIntent(int apiVersion, String packageName) {
            int code = apiVersion > MAX_API_VERSION ? ResponseCode.RESULT_NEED_UPDATE.getCode() : ResponseCode.RESULT_OK.getCode();
            Bundle bundle = answer(code);
            bundle.putParcelable(KEY_LOGIN_INTENT, screen(ACTION_LOGIN));
            return bundle;
        }

        @Override
        public Bundle getPurchaseIntent(int apiVersion, String packageName, String productId, String productName,
                String productType, String developerPayload, String gameUserId, boolean promotionApplicable) {
            Bundle bundle = answer(check(apiVersion));
            bundle.putParcelable(KEY_PURCHASE_INTENT, screen(ACTION_PURCHASE)
                    .putExtra("packageName", packageName)
                    .putExtra("productId", productId)
                    .putExtra("productType", productType)
                    .putExtra("developerPayload", developerPayload));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String productType) {
            Bundle bundle = answer(check(apiVersion));
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (OneStoreService.this) {
                for (String[] purchase : owned) {
                    if (purchase[0].equals(productType)) {
                        data.add(purchase[1]);
                        signatures.add("");
                    }
                }
            }
            bundle.putStringArrayList(KEY_PURCHASE_DATA_LIST, data);
            bundle.putStringArrayList(KEY_SIGNATURE_LIST, signatures);
            return bundle;
        }
    }
}
