package com.zalbezo.gp.onestore;

import billing.iap.BillingClient2;

import android.content.Context;

import com.zalbezo.gp.utils.MResource;

/**
 * 원스토어 구매 서명 검증: the app's license key (string "onestore_public_key") checks the
 * signature the store puts on each purchase.
 */
public class SignatureVerifier {

    /**
     * @return the Base64 public key, or "" when the app has none (every check then fails)
     */
    public static String getKey(Context context) {
        int id = MResource.getIdByName(context, "string", "onestore_public_key");
        // An id of 0 is taken as no key, and getString is then not called.
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * The key is read again on every call.
     */
    public static boolean verify(Context context, String signedData, String signature) {
        return BillingClient2.verifyPurchase(getKey(context), signedData, signature);
    }
}
