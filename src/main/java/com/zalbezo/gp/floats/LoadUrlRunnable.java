/*
 * Loads the given URL into the layout's WebView when run, so the load can be queued as a Runnable.
 */
package com.zalbezo.gp.floats;

class LoadUrlRunnable implements Runnable {

    final FloatWebLayout layout;
    final String url;

    LoadUrlRunnable(FloatWebLayout layout, String url) {
        this.layout = layout;
        this.url = url;
    }

    @Override
    public void run() {
        layout.webView.loadUrl(url);
    }
}
