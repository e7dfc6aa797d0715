/*
 * Reports the outcome of a password-recovery request to a StartListener. onStart is called when
 * the reply's Status is "1" and Code is "100", and onError is called otherwise.
 */
package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.StartListener;
import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class RecoverPasswordCallback implements HttpResultListener {
    final SdkManager sdkManager;
    final StartListener listener;

    RecoverPasswordCallback(SdkManager sdkManager, StartListener listener) {
        this.sdkManager = sdkManager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response, int id) {
        LogUtil.d("findMyWord onResponse :" + response);
        // Malformed JSON or a missing key is reported through onError.
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The keys are capitalised, Status and Code, as in the share reply.
            String status = jsonObject.getString("Status");
            String code = jsonObject.getString("Code");
            if ("1".equals(status) && "100".equals(code)) {
                listener.onStart();
            } else {
                // A parsed failure reports the server's Code string, while JSON and transport
                // failures report exception text, so callers receive either form through onError.
                listener.onError(code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(e.toString());
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        listener.onError(e.toString());
    }
}
