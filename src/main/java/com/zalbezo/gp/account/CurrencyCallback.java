package com.zalbezo.gp.account;

import android.content.Context;

import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.PrefsUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game-level settings fetched before login: the game's local currency (ISO 4217) replaces the
 * configured one, "isshow" says whether the login screens show the logo and "isShowContact"
 * whether they offer customer service. On failure the stored values stay.
 */
class CurrencyCallback implements HttpResultListener {

    final SdkManager manager;
    final Context context;

    CurrencyCallback(SdkManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onSuccess(String response, int i) {
        LogUtil.d("gameInfo response:" + response);
        try {
            JSONObject jo = new JSONObject(response);
            if (!"1".equals(jo.optString("Status"))) {
                return;
            }
            String currency = jo.optString("currency");
            // Only a three-letter value replaces the code; an empty or missing currency keeps the
            // current one. It is held in memory only, and a later init() resets it from the file.
            if (currency.length() == 3) {
                GameConfig.getInstance(context).currencyCode = currency;
            }
            if (jo.has("isshow")) {
                // isshow is stored as a boolean, while isShowContact keeps the raw string.
                PrefsUtil.put(context, "isshow", "1".equals(jo.optString("isshow")));
            }
            if (jo.has("isShowContact")) {
                PrefsUtil.put(context, "isShowContact", jo.optString("isShowContact"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        LogUtil.d("gameInfo error:" + e);
    }
}
