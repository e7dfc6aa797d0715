package com.zalbezo.gp.floats;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalbezo.gp.utils.LogUtil;

/**
 * Keeps the chat's web pages in the window; other links (app, store, mail ...) go to the app that
 * handles them.
 */
class FloatWebViewClient extends WebViewClient {

    final FloatWebLayout webLayout;

    FloatWebViewClient(FloatWebLayout webLayout) {
        this.webLayout = webLayout;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            webLayout.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtil.d("no app for " + url);
        }
        // true keeps the WebView from loading the link itself, even when no app took it.
        return true;
    }
}
