package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.GoogleOrderListener;
import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

/**
 * Any HTTP success is passed on as onResponse carrying the raw body; a transport failure is reported
 * as onFailure.
 */
class GoogleOrderCallback implements HttpResultListener {
    final SdkManager sdkManager;
    final GoogleOrderListener listener;

    GoogleOrderCallback(SdkManager sdkManager, GoogleOrderListener listener) {
        this.sdkManager = sdkManager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response, int id) {
        LogUtil.i("谷歌下单接口： " + response);
        listener.onResponse(response);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        listener.onFailure();
    }
}
