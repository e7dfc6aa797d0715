/*
 * Maps the password-change reply onto a RequestListener: Status "1" passes the Code to success,
 * and any other Status passes info to onFailure.
 */
package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.RequestListener;
import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class EditPwdCallback implements HttpResultListener {

    final RequestListener listener;
    final SdkManager manager;

    EditPwdCallback(SdkManager manager, RequestListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response, int i) {
        LogUtil.d("editPwd response:" + response);
        try {
            JSONObject jo = new JSONObject(response);
            String status = jo.optString("Status");
            String code = jo.optString("Code");
            String uid = jo.optString("uid");
            String info = jo.optString("info");
            // Only the exact string "1" counts as success; a missing Status reads as empty and
            // fails.
            if (status.equals("1")) {
                listener.success(code);
            } else {
                listener.onFailure(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailure("Network connection error");
        }
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        listener.onFailure("Network connection error");
    }
}
