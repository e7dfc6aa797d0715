package com.zalbezo.gp.onestore;

import billing.iap.BillingClient2;
import billing.iap.ResponseCode;

import com.zalbezo.gp.utils.LogUtil;

/**
 * Consume errors; each only logs, and the update-needed case also asks for a store install/update.
 */
class ConsumeListener implements BillingClient2.ConsumeCallback {
    final OneStorePay payment;

    ConsumeListener(OneStorePay oneStorePay) {
        this.payment = oneStorePay;
    }

    @Override
    public void onError(ResponseCode result) {
        LogUtil.d("consumeAsync onError, " + result.toString());
    }

    @Override
    public void onErrorRemoteException() {
        LogUtil.d("consumeAsync onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc640 \uc5f0\uacb0\uc744 \ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4");
    }

    @Override
    public void onErrorSecurityException() {
        LogUtil.d("consumeAsync onError, \ube44\uc815\uc0c1 \uc571\uc5d0\uc11c \uacb0\uc81c\uac00 \uc694\uccad\ub418\uc5c8\uc2b5\ub2c8\ub2e4");
    }

    @Override
    public void onErrorNeedUpdateException() {
        LogUtil.d("consumeAsync onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc571\uc758 \uc5c5\ub370\uc774\ud2b8\uac00 \ud544\uc694\ud569\ub2c8\ub2e4");
        // A needed update asks for a store install/update; the item stays unconsumed until then.
        this.payment.launchUpdateOrInstallFlow();
    }
}
