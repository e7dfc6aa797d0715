/*
 * Sets GameConfig.gmKey from a key request: a reply with Status "1" supplies the key and caches it
 * in preferences under "key", another Status falls back to the bundled zalbezo_gm_key string
 * resource, and a network error uses the cached key with that resource as default.
 */
package com.zalbezo.gp.account;

import android.content.Context;

import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class GoogleKeyCallback implements HttpResultListener {

    final GameConfig manager;
    final Context context;

    GoogleKeyCallback(GameConfig manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onSuccess(String response, int i) {
        try {
            JSONObject jo = new JSONObject(response);
            String status = jo.optString("Status");
            if ("1".equals(status)) {
                String gkey = jo.optString("googlekey");
                // The key is cached before use so that a later network failure in onError can
                // still find it; a reply lacking googlekey caches and uses an empty string.
                PrefsUtil.put(context, "key", gkey);
                if (gkey == null) {
                    gkey = (String) PrefsUtil.get(context, "key", context.getResources().getString(MResource.getIdByName(context, "string", "zalbezo_gm_key")));
                }
                manager.gmKey = gkey;
            } else {
                manager.gmKey = context.getResources().getString(MResource.getIdByName(context, "string", "zalbezo_gm_key"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        LogUtil.d("getGoogleKey error" + e);
        manager.gmKey = (String) PrefsUtil.get(context, "key", context.getResources().getString(MResource.getIdByName(context, "string", "zalbezo_gm_key")));
    }
}
