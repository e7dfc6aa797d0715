/*
 * Handles the back key for BbsDialog. It acts only on the release of a single, non-repeated press.
 * When the web view has history it steps back a page and consumes the event. Otherwise it
 * dismisses the dialog and returns false, so normal handling goes on.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BbsKeyListener implements DialogInterface.OnKeyListener {
    final BbsDialog owner;
    BbsKeyListener(BbsDialog owner) { this.owner = owner; }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && event.getAction() == KeyEvent.ACTION_UP) {
            if (owner.webView != null && owner.webView.canGoBack()) {
                owner.webView.goBack();
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                owner.dismissDialog();
            }
        }
        return false;
    }
}
