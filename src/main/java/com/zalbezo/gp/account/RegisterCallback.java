/*
 * Turns the registration answer into onSuccess with the uid or onFailure with the server's code.
 */
package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.RegisterListener;
import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration result: the new sdk uid, or the server's code (401 name taken, 101 bad name, 102
 * server error, 103 bad password).
 */
class RegisterCallback implements HttpResultListener {

    final SdkManager manager;
    final RegisterListener listener;

    RegisterCallback(SdkManager manager, RegisterListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response, int i) {
        LogUtil.d("regist response:" + response);
        try {
            JSONObject jo = new JSONObject(response);
            String status = jo.optString("Status");
            String code = jo.optString("Code");
            String uid = jo.optString("uid");
            if (status.equals("1")) {
                listener.onSuccess(uid);
            } else {
                // A refusal passes the code, not a text, so the listener has to map it to a
                // message; an answer without Code passes "".
                listener.onFailure(code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        // A network failure passes a sentence instead of a code, so it matches none of the listed
        // codes.
        listener.onFailure("Network connection error");
    }
}
