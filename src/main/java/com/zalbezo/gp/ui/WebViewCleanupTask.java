/*
 * Tears down the IM dialog's WebView and dismisses its dialog; close() posts it to the UI thread.
 */
package com.zalbezo.gp.ui;

class WebViewCleanupTask implements Runnable {

  final IMDialog owner;

  WebViewCleanupTask(IMDialog dialog) {
    this.owner = dialog;
  }

  @Override
  public void run() {
    if (owner.dialog != null && owner.webView != null) {
      owner.webView.removeAllViews();
      owner.webView.destroy();
      owner.dialog.dismiss();
    }
  }
}
