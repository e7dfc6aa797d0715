/*
 * Back-key handler for the login dialog.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class EyouLoginKeyListener implements DialogInterface.OnKeyListener {
    final EyouLoginDialog loginDialog;

    EyouLoginKeyListener(EyouLoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When jumpingToOther is true, one back press only clears the flag, and the dialog
            // stays open.
            if (!loginDialog.jumpingToOther) {
                if (loginDialog.notifyShowListener != null)
                    loginDialog.notifyShowListener.onCancel();
                // The notify listener is told about the cancel before the shared dialog closes.
                EyouLoginDialog.dialog.dismiss();
            }
            else {
                loginDialog.jumpingToOther = false;
            }
        }
        // Returns false so the back event is never consumed and the default handling still runs.
        return false;
    }
}
