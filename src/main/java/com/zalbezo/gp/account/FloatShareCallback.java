/*
 * Handles the server's share-configuration reply and forwards the share picture, text and links to
 * a ShareListener. A Status of "1" leads to parsing the nested info object, and the app and cafe
 * URLs from it are saved to preferences before onShare is called. Any other status, malformed JSON
 * or transport error ends in onError with the same fixed message.
 */
package com.zalbezo.gp.account;

import android.content.Context;

import com.zalbezo.gp.listener.ShareListener;
import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.PrefsUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class FloatShareCallback implements HttpResultListener {
    final SdkManager sdkManager;
    final Context context;
    final ShareListener listener;

    FloatShareCallback(SdkManager sdkManager, Context context, ShareListener listener) {
        this.sdkManager = sdkManager;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response, int id) {

        LogUtil.d("getFloatShare response:" + response);
        try {
            JSONObject jo = new JSONObject(response);
            // The keys here are capitalised, Status and Code, unlike the lowercase keys read from
            // the nested info object.
            String status = jo.optString("Status");
            jo.optString("Code");
            if (status.equals("1")) {
                String info = jo.optString("info");
                // info is a nested JSON string. If it is missing, parsing "" throws and onError
                // is called.
                JSONObject infojo = new JSONObject(info);
                String sharepic = infojo.optString("sharepic");
                String content = infojo.optString("content");
                String url = infojo.optString("url");
                String appurl = infojo.optString("appurl");
                String cafeurl = infojo.optString("cafe_url");
                // optString gives "" for absent keys, so missing URLs overwrite earlier stored
                // ones with empty strings.
                PrefsUtil.putString(context, "appurl", appurl);
                PrefsUtil.putString(context, "cafe_url", cafeurl);
                listener.onShare(sharepic, content, url, appurl, cafeurl);
            } else {
                // A reply that parsed but carries any status other than "1" is reported with the
                // same network message as a real transport failure.
                listener.onError("Network connection error");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError("Network connection error");
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        listener.onError("Network connection error");
    }
}
