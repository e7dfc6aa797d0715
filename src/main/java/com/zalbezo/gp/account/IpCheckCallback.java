/*
 * First step of the server URL probe started by SdkManager.init: a successful GET on the first URL
 * makes it the game URL and reports it to the ErrorCallback, while a failure hands over to
 * FallbackUrlCallback for the second URL. Its context, url and listener fields are read by that
 * fallback through its parent reference.
 */
package com.zalbezo.gp.account;

import android.content.Context;

import com.zalbezo.gp.listener.ErrorCallback;
import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.HttpUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.PrefsUtil;

import okhttp3.Call;

class IpCheckCallback implements HttpResultListener {

    final ErrorCallback listener;
    final Context context;
    final String url;
    final SdkManager manager;

    IpCheckCallback(SdkManager manager, String url, Context context, ErrorCallback listener) {
        this.manager = manager;
        this.url = url;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response, int i) {
        LogUtil.d("response" + url);
        GameConfig.getInstance(context).setGameUrl(url);
        listener.onError(url);
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        // first server URL failed, try the second one
        Context context = this.context;
        // A URL stored under urllist1 overrides the second configured server URL, which is only
        // the default.
        final String url = (String) PrefsUtil.get(context, "urllist1", GameConfig.getInstance(context).getServerUrls().get(1));
        HttpUtil.get(url, new FallbackUrlCallback(this, url));
    }
}
