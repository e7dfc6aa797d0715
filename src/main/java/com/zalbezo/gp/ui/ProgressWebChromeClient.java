/*
 * Chrome client for EyouCenterDialog's web view. Its onProgressChanged only defers to the base
 * WebChromeClient.
 */
package com.zalbezo.gp.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {
    final EyouCenterDialog webDialog;

    ProgressWebChromeClient(EyouCenterDialog webDialog) {
        this.webDialog = webDialog;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
