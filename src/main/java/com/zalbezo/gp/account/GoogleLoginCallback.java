/*
 * Parses the Google login answer into onVerified on Status "1" or onError with the server's info
 * text; a network failure gets a fixed message.
 */
package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.GoogleLoginListener;
import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google login result: the sdk uid and whether the account is new ("1") or known ("0").
 */
class GoogleLoginCallback implements HttpResultListener {

    final SdkManager manager;
    final GoogleLoginListener listener;

    GoogleLoginCallback(SdkManager manager, GoogleLoginListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response, int i) {
        LogUtil.d("googleLogin response:" + response);
        try {
            JSONObject jo = new JSONObject(response);
            String status = jo.optString("Status");
            String uid = jo.optString("uid");
            String isnew = jo.optString("isnew");
            String info = jo.optString("info");
            // optString turns a JSON number 1 into "1", so a numeric or string Status both count
            // as success.
            if (status.equals("1")) {
                listener.onVerified(uid, isnew);
            } else {
                listener.onError(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        // A fixed sentence, not a server code, so the listener cannot tell it apart from a server
        // refusal by type.
        listener.onError("Network connection error");
    }
}
