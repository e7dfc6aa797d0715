package com.zalbezo.gp.onestore;

import billing.iap.BillingClient2;

import com.zalbezo.gp.utils.LogUtil;

/**
 * 결제서버 연결 성공/실패에 대한 Listener
 */
class ServiceConnectionListener implements BillingClient2.ServiceConnectionCallback {
    /**
     * Back-reference to the owning payment object; every callback here forwards its follow-up work
     * to it.
     */
    final OneStorePay payment;

    ServiceConnectionListener(OneStorePay oneStorePay) {
        this.payment = oneStorePay;
    }

    @Override
    public void onConnected() {
        LogUtil.d("Service connected");
        // Billing check and purchase loading start only after the connection is up, because the
        // client cannot serve queries before that.
        this.payment.checkBillingAndLoadPurchases();
    }

    @Override
    public void onDisconnected() {
        LogUtil.d("Service disconnected");
    }

    @Override
    public void onErrorNeedUpdateException() {
        LogUtil.d("connect onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc571\uc758 \uc5c5\ub370\uc774\ud2b8\uac00 \ud544\uc694\ud569\ub2c8\ub2e4");
        // When the store service app is missing or needs an update, the user is asked to install or
        // update it; the connection is not retried.
        this.payment.launchUpdateOrInstallFlow();
    }
}
