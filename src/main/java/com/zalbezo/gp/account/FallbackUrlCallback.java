/*
 * Second step of the server URL probe started by SdkManager.init: it reaches the probe's context
 * and result listener through the parent IpCheckCallback, stores this URL as the game URL once it
 * answers, and otherwise moves on to a third URL.
 */
package com.zalbezo.gp.account;

import android.content.Context;

import okhttp3.Call;

import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.HttpUtil;
import com.zalbezo.gp.utils.PrefsUtil;

class FallbackUrlCallback implements HttpResultListener {

    final String url;
    final IpCheckCallback parent;

    FallbackUrlCallback(IpCheckCallback parent, String url) {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public void onSuccess(String response, int i) {
        GameConfig.getInstance(parent.context).setGameUrl(url);
        parent.listener.onError(url);
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        // second server URL failed as well, try the third one
        Context context = parent.context;
        // A value stored under urllist2 wins over the third configured server URL, which is only
        // the default.
        final String url = (String) PrefsUtil.get(context, "urllist2", GameConfig.getInstance(context).getServerUrls().get(2));
        HttpUtil.get(url, new ServerUrlCallback(this, url));
    }
}
