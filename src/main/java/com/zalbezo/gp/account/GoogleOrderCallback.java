package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.AuthListener;
import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

/**
 * Any HTTP success is passed on as onError carrying the raw body; a transport failure is reported
 * as a cancel.
 */
class GoogleOrderCallback implements HttpResultListener {
    final SdkManager sdkManager;
    final AuthListener listener;

    GoogleOrderCallback(SdkManager sdkManager, AuthListener listener) {
        this.sdkManager = sdkManager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response, int id) {
        LogUtil.i("谷歌下单接口： " + response);
        listener.onError(response);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        listener.onCancel();
    }
}
