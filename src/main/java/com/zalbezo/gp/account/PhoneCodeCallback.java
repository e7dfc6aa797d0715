package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.PhoneListener;
import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server sends the verification code to the phone and answers a token; the token goes with the
 * code in the later bindPhone or editPassword request.
 */
class PhoneCodeCallback implements HttpResultListener {

    final SdkManager manager;
    final PhoneListener listener;

    PhoneCodeCallback(SdkManager manager, PhoneListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response, int i) {
        LogUtil.d("phoneCode response:" + response);
        try {
            JSONObject jo = new JSONObject(response);
            String status = jo.optString("Status");
            String token = jo.optString("token");
            String info = jo.optString("info");
            if (status.equals("1")) {
                // The token is passed on as given. If it is absent while Status is "1", success
                // receives an empty string.
                listener.success(token);
            } else {
                listener.onFailure(info);
            }
        } catch (JSONException e) {
            // Unparseable JSON calls neither listener method.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        listener.onFailure("Network connection error");
    }
}
