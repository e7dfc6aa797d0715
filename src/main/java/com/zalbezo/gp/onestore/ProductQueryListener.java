package com.zalbezo.gp.onestore;

import billing.iap.BillingClient2;
import billing.iap.ResponseCode;

import android.util.Log;

/**
 * Product query errors; every case only logs, except update-needed which also asks for a store install/update.
 */
class ProductQueryListener implements BillingClient2.ProductQueryCallback {
    final OneStorePay payment;

    ProductQueryListener(OneStorePay oneStorePay) {
        this.payment = oneStorePay;
    }

    @Override
    public void onError(ResponseCode result) {
        Log.e(OneStorePay.TAG, "queryProductsAsync onError, " + result.toString());
    }

    @Override
    public void onErrorRemoteException() {
        Log.e(OneStorePay.TAG, "queryProductsAsync onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc640 \uc5f0\uacb0\uc744 \ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4");
    }

    @Override
    public void onErrorSecurityException() {
        Log.e(OneStorePay.TAG, "queryProductsAsync onError, \ube44\uc815\uc0c1 \uc571\uc5d0\uc11c \uacb0\uc81c\uac00 \uc694\uccad\ub418\uc5c8\uc2b5\ub2c8\ub2e4");
    }

    @Override
    public void onErrorNeedUpdateException() {
        Log.e(OneStorePay.TAG, "queryProductsAsync onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc571\uc758 \uc5c5\ub370\uc774\ud2b8\uac00 \ud544\uc694\ud569\ub2c8\ub2e4");
        // Asks for a store install/update because the store service app must be updated first.
        this.payment.launchUpdateOrInstallFlow();
    }
}
