// Stand-in for the ONE store billing service app (package com.skt.skaf.OA00018282), the far side of
// billing.service.ServiceStub. Plain and in memory: the store's user starts signed out (the login
// screen signs in), nothing is paid (the payment screen answers "canceled") unless a test's own
// call to setPaid names the product; paid purchases are kept as owned and signed with the store's
// key, whose public half is the app's "onestore_public_key". The game's server cancels or takes up
// again an owned subscription through manageRecurring. The screens are OneStoreScreen.
package onestore.standin;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import billing.iap.ResponseCode;
import billing.service.ServiceStub;

import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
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

    private static final String PRIVATE_KEY = "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQDrDbZCj1/SARiF+EPbrKlFsQrZ9KfUIxH+NrI6f+k41KSl7J8i2DAjQ64QlS3Hbm5znYJfW6vL4RQ2+QaINiJ08NeEtTzVQf7bFcNqt6rChWHiRQFbdZeGcaR8AcNTid0JNBcVovYWKTzrG1+IgU0+Lp3ES9MVWBBB13BKzY7AQXO7U2VFPWQKa6P8quFTFDT22S9BnwZYN23155leibGIsV4CjBlkNMeJX9GWZFQyJspCnKHLeaMKDl8Jg6wOJxioTncs0Qbtg/SdHs7p0PjMUXxQc1nlZHYN2AGuviXPKeS6z7yDjQ9aMVh4FDjHE9MskJYONYL4Z2OP65og9xeFAgMBAAECggEAJiuPXeavfkhcRaEnz9wNjvotk3BV8q6RRPF35uUPqAFsDV/MBdoKkydx9FJtYTXvLMo2uiqGTvDpmfW9mFAGL2xO60eNLepuKwCxP7q8uaL0Xsyq6EHDzfrVZafZos6//LcfSo2wna+rq1hCHsY0l3T1fMN9bzliRnboTtVrqY+HtWOr3ksUnHGYRdhdoAhfItSBXFUFZTn5m9BVpmKrPz/VkqxW9EikOHp45cScYi+YaD4UaluBjqB4D8fYCve/Tp8D3N4b+SzgYOjiXQi0QpF4nbM3uZetnkZujtu8ArOUxnbq1UEQYBr2ESClBlyZsXI/m7DHVENCpMJ3sCOdXwKBgQD+SHJpn5HdH/e57sLL2mYLcNf0nmb9wPZcte1T72/g44tiWHPk0AZeUOgQbxWL8ZpTTv0+PpDTF3jHi/LtwAhyNAn0uwhQ/wnVRr1ah7To60XSK8cFtoPOfVR/3q3TXuS7i0bkvQoUlsHsOqaugPEA0C2Q7oxcbL0ZNJCstSTQfwKBgQDspAZq6X4vxAt5+Uzx8gLj3mno3kN0N3v7Frm733/1kht2p6e2IiYNTjJGrJ4ZKhH9KumFYnSCxw6eEDpbG+MPg+5uUE0DpRD6mW0gYwvOX0QXkCQAdDeL3et8lgBODNa0A975kWCy4m7zGW/xIX99iBVMclzio4NZNcRxmRvV+wKBgA2NhPOWOqsDeiuhyyYcVNYFRK1YB/s8XqUgWS7hEyB0YEh0mHC4ma5LN6MwmIBl9yi7jAnWQdfOZ3STQ/ZiBtE3btRpZ48RmM+SPqNlmkHT0FvcU3Y9fRbzXR6XmsIqS5ynVrb4UGI6islxctLYMoAtmFAiNr7yWL3QLGnYGcc3AoGAGushq8G5z/cuEwbv4MnV2FPxmkLGS48QNGTGZf+rj6S6KQozQr2ptHPDtlRme5hUiYb7H2gutr2sBQD1km2eq6InWjcaO6LoRolzZ2685hHiLggAgGi39NoesoJhsH83YSzbjWojJNYrJs4q9LQJy57SRWrw8/sDsv8xxHZVO0cCgYB4JPowjyVxJZB2+HVgHGRvQFhIxHzreC+tXNdlqqkhFQDvtXkX2XDDEP9IJ6Bmrp0rhUGJ0ESqOwgp0D1SeXKCGEAGYeU4bmu1UC1qewDhljLYVSBXN8TisJIuuQMdlEiCLLHU3gYJO9u9NiHiOeRnqG0HJOgync5vc1FwwjaUWQ==";

    /** The running store service; its screens work on its state. */
    static OneStoreService current;

    private boolean signedIn;
    private final Set<String> paidProducts = new HashSet<>();
    /** Owned purchases as {productType, purchaseData, signature}. */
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
     * state 1), "2" takes it up again (0); the purchase is signed anew. False when none is owned.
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
                    purchase[2] = sign(purchase[1]);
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
     * The payment screen's answer: a signed purchase, kept as owned, when the product was paid;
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
        String signature = sign(data);
        owned.add(new String[] {productType, data, signature});
        return result.putExtra(ServiceStub.KEY_RESPONSE_CODE, ResponseCode.RESULT_OK.getCode())
                .putExtra("purchaseData", data)
                .putExtra("purchaseSignature", signature);
    }

    private static String sign(String data) throws Exception {
        Signature signer = Signature.getInstance("SHA512withRSA");
        signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT))));
        signer.update(data.getBytes("UTF-8"));
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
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
                        signatures.add(purchase[2]);
                    }
                }
            }
            bundle.putStringArrayList(KEY_PURCHASE_DATA_LIST, data);
            bundle.putStringArrayList(KEY_SIGNATURE_LIST, signatures);
            return bundle;
        }
    }
}
