package com.zalbezo.gp.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page client of the forum page: web links stay in the dialog's WebView, other schemes (market:,
 * intent:, mailto: ...) go to the app that handles them.
 */
class BbsWebViewClient extends WebViewClient {
    final BbsDialog owner;

    BbsWebViewClient(BbsDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return WebLinks.openOutside(view.getContext(), url);
    }
}
