/*
 * Re-shows the static login dialog on EyouLoginDialog when asked to show.
 */
package com.zalbezo.gp.ui;

import com.zalbezo.gp.listener.DialogShowListener;

class DialogShowCallback implements DialogShowListener {
    final EyouLoginDialog loginDialog;

    DialogShowCallback(EyouLoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onShow() {
        // Reads the static EyouLoginDialog.dialog rather than the stored instance.
        EyouLoginDialog.dialog.show();
    }
}
