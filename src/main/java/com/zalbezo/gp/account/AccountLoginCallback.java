package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.NativeLoginListener;
import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account login result: onSuccess carries the sdk uid of a login that passed; onFailure carries the
 * code and message of one that did not (201 not registered, 202 wrong password, 250 a message to
 * show). A network failure is reported as code 203.
 */
class AccountLoginCallback implements HttpResultListener {

    final SdkManager manager;
    final NativeLoginListener listener;

    AccountLoginCallback(SdkManager manager, NativeLoginListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response, int i) {
        LogUtil.d("nativeLogin response:" + response);
        try {
            JSONObject jo = new JSONObject(response);
            String status = jo.optString("Status");
            String code = jo.optString("Code");
            String uid = jo.optString("uid");
            String info = jo.optString("info");
            // Only the exact string "1" counts as success. A missing Status reads as "" and goes
            // to onFailure, with Code and info possibly empty.
            if (status.equals("1")) {
                listener.onSuccess(uid);
            } else {
                listener.onFailure(code, info);
            }
        } catch (JSONException e) {
            // Unparseable JSON reaches neither listener method, so the caller hears nothing.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        // A fixed code and English text, not taken from the server.
        listener.onFailure("203", "Network connection error");
    }
}
