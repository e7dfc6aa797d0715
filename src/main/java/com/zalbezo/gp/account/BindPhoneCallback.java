/*
 * Turns the server's reply to a phone-binding request into calls on an OnBindPhoneListener: a
 * Status of "1" reports success with the reply's Code, any other Status reports failure with Code
 * and info, and a transport error reports the fixed code "101".
 */
package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.OnBindPhoneListener;
import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class BindPhoneCallback implements HttpResultListener {

    final OnBindPhoneListener listener;
    final SdkManager manager;

    BindPhoneCallback(SdkManager manager, OnBindPhoneListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response, int i) {
        LogUtil.d("bindPhone response:" + response);
        try {
            JSONObject jo = new JSONObject(response);
            String status = jo.optString("Status");
            String code = jo.optString("Code");
            String info = jo.optString("info");
            // optString yields an empty string for a missing key, so a reply without Status takes
            // the failure branch instead of throwing.
            if (status.equals("1")) {
                listener.success(code);
            } else {
                listener.faile(code, info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        listener.faile("101", "No network, please check");
    }
}
