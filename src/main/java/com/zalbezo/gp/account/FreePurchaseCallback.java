/*
 * Interprets the free-purchase info reply for an ErrorCodeListener. A code of "100" with status
 * "1" passes banner_url from the nested data object to onWarning. Otherwise the server's message
 * goes to onError. JSON failures and transport errors also reach onError, carrying the exception
 * text.
 */
package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.ErrorCodeListener;
import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class FreePurchaseCallback implements HttpResultListener {
    final SdkManager sdkManager;
    final ErrorCodeListener listener;

    FreePurchaseCallback(SdkManager sdkManager, ErrorCodeListener listener) {
        this.sdkManager = sdkManager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response, int id) {
        LogUtil.d("FreePurchase:" + response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            // An empty object {} calls nothing on the listener.
            if(jsonObject.length() != 0){
                // getString throws when code, status or message is absent, so a partial reply ends
                // in the catch block rather than the else branch.
                String code = jsonObject.getString("code");
                String status = jsonObject.getString("status");
                if(code.equals("100") && status.equals("1")){
                    String data = jsonObject.getString("data");
                    // getString does not return null, so this check only skips an empty data
                    // string, and no listener method runs in that case.
                    if(data != null && data.length() != 0){
                        JSONObject jObj = new JSONObject(data);
                        String imgurl = jObj.getString("banner_url");
                        listener.onWarning(imgurl);
                    }
                }else {
                    String message = jsonObject.getString("message");
                    listener.onError(message);
                    LogUtil.d("GetFreePurchaseInfo:"+ message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(e.toString());
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtil.d("GetFreePurchaseInfo Fail:"+ e.toString());
        listener.onError(e.toString());
    }
}
