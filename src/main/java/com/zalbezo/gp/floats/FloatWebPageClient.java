/*
 * Each override calls the parent first and then logs, so the loading behaviour stays that of the
 * parent class.
 */
package com.zalbezo.gp.floats;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.zalbezo.gp.utils.LogUtil;

/**
 * The client the chat window ends up with: the link rule of FloatWebViewClient, plus the page's
 * progress in the log.
 */
class FloatWebPageClient extends FloatWebViewClient {

    FloatWebPageClient(FloatWebLayout webLayout) {
        super(webLayout);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LogUtil.d("chat page started: " + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtil.d("chat page finished: " + url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only errors of the page itself are logged; failed images, scripts or other sub-resources
        // are ignored.
        if (request.isForMainFrame()) {
            LogUtil.d("chat page failed: " + error.getErrorCode() + " " + error.getDescription());
        }
    }
}
