/*
 * Handles the result of a purchase flow. On success it saves the payload in preferences, then
 * checks the payload with OneStorePay.verifyPayload and the signed data with SignatureVerifier.
 * Only when both checks pass does it hand the purchase to sendPayCallback. Errors are logged; a
 * plain error code is also shown in a toast, and update-needed asks for a store install or update.
 */
package com.zalbezo.gp.onestore;

import android.widget.Toast;

import billing.iap.BillingClient2;
import billing.iap.PurchaseData;
import billing.iap.ResponseCode;

import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.PrefsUtil;

/**
 * 구매요청(launchPurchaseFlowAsync) 결과에 대한 Listener
 */
class PurchaseFlowListener implements BillingClient2.PurchaseFlowCallback {
    final OneStorePay payment;

    PurchaseFlowListener(OneStorePay oneStorePay) {
        this.payment = oneStorePay;
    }

    @Override
    public void onSuccess(PurchaseData purchaseData) {
        LogUtil.d("launchPurchaseFlowAsync onSuccess, " + purchaseData.toString());
        // Saving happens before any check, so even a purchase that fails verification leaves its
        // payload stored. The key is the SKU plus "payload"; for example, SKU gem100 gives key
        // gem100payload.
        PrefsUtil.put(this.payment.context, purchaseData.getSku() + "payload", purchaseData.getPayload());
        // A rejected payload stops here, before the signature is checked.
        if (!this.payment.verifyPayload(purchaseData.getPayload())) {
            LogUtil.d("onSuccess() :: payload is not valid.");
            return;
        }
        boolean validPurchase = SignatureVerifier.verify(this.payment.context, purchaseData.getSignedData(), purchaseData.getSignature());
        LogUtil.d("onSuccess() :: verifyPurchase " + validPurchase);
        // A failed signature is only logged; the purchase is neither reported nor retried.
        if (validPurchase) {
            LogUtil.d("pay1sid" + this.payment.serverId + "roleid" + this.payment.roleId + "sdkuid" + this.payment.sdkUid + "cpoid" + this.payment.coOrderId + "purchaseid" + purchaseData.getPurchaseId());
            this.payment.sendPayCallback(purchaseData);
        }
    }

    @Override
    public void onError(ResponseCode result) {
        LogUtil.d("launchPurchaseFlowAsync onError, " + result.toString());
        // The store's answer (a cancel, or an error with its code) is shown to the user.
        Toast.makeText(this.payment.context, result.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorRemoteException() {
        LogUtil.d("launchPurchaseFlowAsync onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc640 \uc5f0\uacb0\uc744 \ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4");
    }

    @Override
    public void onErrorSecurityException() {
        LogUtil.d("launchPurchaseFlowAsync onError, \ube44\uc815\uc0c1 \uc571\uc5d0\uc11c \uacb0\uc81c\uac00 \uc694\uccad\ub418\uc5c8\uc2b5\ub2c8\ub2e4");
    }

    @Override
    public void onErrorNeedUpdateException() {
        LogUtil.d("launchPurchaseFlowAsync onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc571\uc758 \uc5c5\ub370\uc774\ud2b8\uac00 \ud544\uc694\ud569\ub2c8\ub2e4");
        // Asks for a store install/update; a purchase in progress gets no further callback from here.
        this.payment.launchUpdateOrInstallFlow();
    }
}
