/*
 * Handles the store's answer to a billing-support check. Success and most errors are only logged.
 * A need-login result starts the login flow on the shared OneStorePay, and an update-needed error
 * asks for a store install or update. Beyond that OneStorePay reference, it holds no state of its
 * own.
 */
package com.zalbezo.gp.onestore;

import billing.iap.BillingClient2;
import billing.iap.ResponseCode;

import com.zalbezo.gp.utils.LogUtil;

/**
 * 원스토어 앱에 로그인 되어 있는지만 확인 가능하다.onError 했을 때 로그인을 해야함,
 */
class BillingSupportListener implements BillingClient2.BillingSupportCallback {
    final OneStorePay payment;

    BillingSupportListener(OneStorePay oneStorePay) {
        this.payment = oneStorePay;
    }

    @Override
    public void onSuccess() {
        LogUtil.d("isBillingSupportedAsync onSuccess");
    }

    @Override
    public void onError(ResponseCode result) {
        LogUtil.d("isBillingSupportedAsync onError, " + result.getCode() + "1");
        // Only this one result code leads to login; any other code is logged and nothing else is
        // done here.
        if (ResponseCode.RESULT_NEED_LOGIN == result) {
            payment.loadLoginFlow();
        }
    }

    @Override
    public void onErrorRemoteException() {
        LogUtil.d("onErrorRemoteException onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc640 \uc5f0\uacb0\uc744 \ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4");
    }

    @Override
    public void onErrorSecurityException() {
        LogUtil.d("onErrorSecurityException onError, \ube44\uc815\uc0c1 \uc571\uc5d0\uc11c \uacb0\uc81c\uac00 \uc694\uccad\ub418\uc5c8\uc2b5\ub2c8\ub2e4");
    }

    @Override
    public void onErrorNeedUpdateException() {
        LogUtil.d("onErrorNeedUpdateException onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc571\uc758 \uc5c5\ub370\uc774\ud2b8\uac00 \ud544\uc694\ud569\ub2c8\ub2e4");
        // Asks for a store install/update because the store service cannot be used until then.
        this.payment.launchUpdateOrInstallFlow();
    }
}
