/*
 * Show callback for the share dialog, where onShow does nothing, so opening the dialog triggers no
 * further action.
 */
package com.zalbezo.gp.floats;

import com.zalbezo.gp.listener.DialogShowListener;

class ShareDialogShowListener implements DialogShowListener {

    final ShareCardListener parent;

    ShareDialogShowListener(ShareCardListener parent) {
        this.parent = parent;
    }

    @Override
    public void onShow() {}
}
