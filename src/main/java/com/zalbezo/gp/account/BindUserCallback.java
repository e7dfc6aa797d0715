package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.BindUserListener;
import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of binding a guest account to a user name and password. Code "401" (the name is taken) is
 * passed on as the code; any other refusal passes the server's info text.
 */
class BindUserCallback implements HttpResultListener {

    final SdkManager manager;
    final BindUserListener listener;

    BindUserCallback(SdkManager manager, BindUserListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response, int i) {
        LogUtil.d("bindUser response:" + response);
        try {
            JSONObject jo = new JSONObject(response);
            String status = jo.optString("Status");
            String code = jo.optString("Code");
            String info = jo.optString("info");
            if (status.equals("1")) {
                // On success the listener gets the Code, not a message.
                listener.success(code);
            } else if (code.equals("401")) {
                // Both branches call the same onError, so a caller can tell "401" from server text
                // only by comparing the string.
                listener.onError(code);
            } else {
                listener.onError(info);
            }
        } catch (JSONException e) {
            // Unparseable JSON calls neither listener method.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        listener.onError("Network connection error");
    }
}
