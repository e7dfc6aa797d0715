/*
 * Two requests run in a chain. The Graph answer's "data" array is turned into a comma-joined id
 * list and posted, with the client id and secret, the Facebook user id and the current access
 * token, to facebookLoginPath on the current game server; the login answer then goes to the
 * listener. A bad Graph answer fails with "401" before any second request; a network failure at
 * either step fails with "101".
 */
package com.zalbezo.gp.account;

import android.content.Context;

import com.facebook.AccessToken;
import com.zalbezo.gp.listener.FacebookLoginListener;
import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.HttpUtil;
import com.zalbezo.gp.utils.LogUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the Graph "ids_for_business" answer (the ids of the signed-in Facebook user across the
 * business' apps) and logs in to the account server with them and the access token. The login
 * answers the sdk uid and whether the account is new; code "250" carries a message to show.
 */
class FacebookIdsCallback implements HttpResultListener {

    final SdkManager manager;
    final String gameId;
    final String secret;
    final Context context;
    final FacebookLoginListener listener;

    FacebookIdsCallback(SdkManager manager, String gameId, String secret, Context context, FacebookLoginListener listener) {
        this.manager = manager;
        this.gameId = gameId;
        this.secret = secret;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response, int i) {
        LogUtil.d("ids_for_business response:" + response);
        // The token is read when the Graph answer arrives, from the Facebook SDK's current state;
        // null means no one is signed in, which fails like an empty id list.
        AccessToken token = AccessToken.getCurrentAccessToken();
        JSONArray data;
        try {
            // getJSONArray throws when "data" is missing or not an array, so that and an
            // unparsable body both end in the same "401" failure.
            data = new JSONObject(response).getJSONArray("data");
        } catch (JSONException e) {
            listener.onLoginFailed("401", "facebook ids error");
            return;
        }
        if (token == null || data.length() == 0) {
            listener.onLoginFailed("401", "facebook ids error");
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (int n = 0; n < data.length(); n++) {
            // Entries that are not objects or have no "id" give "" and are skipped; for
            // [{"id":"11"},{},{"id":"22"}] the list becomes "11,22".
            String id = data.optJSONObject(n) == null ? "" : data.optJSONObject(n).optString("id");
            if (id.length() > 0) {
                // The comma goes only before the second and later ids, so the list never starts
                // with one.
                ids.append(ids.length() > 0 ? "," : "").append(id);
            }
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Client_id", gameId);
        map.put("Client_secret", secret);
        map.put("fbid", token.getUserId());
        map.put("business_ids", ids.toString());
        map.put("access_token", token.getToken());
        map.put("android_id", manager.getAndroidId(context));
        map.put("Os", "1");
        // The address is plain concatenation, so the path must fit the base URL's trailing slash;
        // getGameUrl falls back to the first configured server.
        HttpUtil.postWithParams(GameConfig.getInstance(context).getGameUrl() + GameConfig.getInstance(context).facebookLoginPath, map, new HttpResultListener() {
            @Override
            public void onSuccess(String response, int id) {
                LogUtil.d("facebookLogin response:" + response);
                try {
                    JSONObject jo = new JSONObject(response);
                    String status = jo.optString("Status");
                    String code = jo.optString("Code");
                    String info = jo.optString("info");
                    if (status.equals("1")) {
                        // uid and isnew are passed on as the server's strings, with no parsing.
                        listener.onLoginSuccess(jo.optString("uid"), jo.optString("isnew"));
                    } else {
                        listener.onLoginFailed(code, info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Same code and text as a Graph failure, so the listener cannot tell which of the
                // two requests failed.
                listener.onLoginFailed("101", "Network connection error");
            }
        });
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        listener.onLoginFailed("101", "Network connection error");
    }
}
