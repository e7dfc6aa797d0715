/*
 * Turns the server's reply to a phone-binding check into one call on an OnCheckBindPhoneListener.
 * The reply is parsed as JSON, and its status and code strings choose between unbind, bind and
 * error. A transport failure always ends in error.
 */
package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.OnCheckBindPhoneListener;
import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class CheckBindPhoneCallback implements HttpResultListener {
    final SdkManager sdkManager;
    final OnCheckBindPhoneListener listener;

    CheckBindPhoneCallback(SdkManager sdkManager, OnCheckBindPhoneListener listener) {
        this.sdkManager = sdkManager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response, int id) {
        LogUtil.d("checkbindphone response:" + response);
        try {
            JSONObject jo = new JSONObject(response);
            String status = jo.optString("status");
            String code = jo.optString("code");

            // optString gives "" for a missing key, so a reply without status falls to the else
            // branch, and one also without code reaches error.
            if (status.equals("1")) {
                if (code.equals("100")) {
                    listener.unbind();
                }

            } else {
                if (code.equals("109")) {
                    listener.bind();
                } else {
                    listener.error();
                }
            }
        } catch (JSONException e) {
            // Malformed JSON only prints the stack trace, and no listener method is called.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        listener.error();
    }
}
