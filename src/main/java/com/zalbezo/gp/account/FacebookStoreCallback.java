package com.zalbezo.gp.account;

import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

/**
 * Result of storing the Facebook profile; nobody waits for it, so it is only logged.
 */
class FacebookStoreCallback implements HttpResultListener {

    final SdkManager manager;

    FacebookStoreCallback(SdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String response, int i) {
        // Logged whatever its Status; no caller learns of success or refusal.
        LogUtil.d("storeFacebook response:" + response);
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        LogUtil.d("storeFacebook error:" + e);
    }
}
