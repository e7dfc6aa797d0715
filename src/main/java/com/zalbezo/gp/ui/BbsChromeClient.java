/*
 * Chrome client that BbsDialog installs on its web view; it keeps a reference to that dialog and
 * leaves progress updates to the default handling.
 */
package com.zalbezo.gp.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BbsChromeClient extends WebChromeClient {
    final BbsDialog owner;
    BbsChromeClient(BbsDialog owner) { this.owner = owner; }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
