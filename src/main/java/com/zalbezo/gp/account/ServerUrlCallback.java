/*
 * Checks one candidate server URL for a FallbackUrlCallback. A successful request makes it the
 * game URL and passes it to the parent listener's onError. A failure fetches a fresh URL list
 * through UrlListCallback, but only while the parent manager's enabled flag is set.
 */
package com.zalbezo.gp.account;

import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.HttpUtil;

import okhttp3.Call;

class ServerUrlCallback implements HttpResultListener {
    final FallbackUrlCallback outer;
    final String url;

    ServerUrlCallback(FallbackUrlCallback outer, String url) {
        this.outer = outer;
        this.url = url;
    }

    @Override
    public void onSuccess(String response, int id) {
        GameConfig.getInstance(outer.parent.context).setGameUrl(url);
        outer.parent.listener.onError(url);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        if (outer.parent.manager.enabled) {
            HttpUtil.get(GameConfig.getInstance(outer.parent.context).statApiUrl, new UrlListCallback(this));
        }
    }
}
