/*
 * Chrome client for a FloatWebLayout; it keeps the layout and leaves progress handling to the
 * default WebChromeClient.
 */
package com.zalbezo.gp.floats;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FloatWebChromeClient extends WebChromeClient {

    final FloatWebLayout webLayout;

    FloatWebChromeClient(FloatWebLayout webLayout) {
        super();
        this.webLayout = webLayout;
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
