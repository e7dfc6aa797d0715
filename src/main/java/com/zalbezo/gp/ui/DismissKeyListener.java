/*
 * Closes SubPurchaseDialog on Back. That dialog is set non-cancelable, so Back would not close it
 * otherwise.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissKeyListener implements DialogInterface.OnKeyListener {
    final SubPurchaseDialog dialog;

    DismissKeyListener(SubPurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only the first event of a held Back key dismisses; repeated events are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && dialog.dialog != null) {
            dialog.dialog.dismiss();
        }

        // Returning false leaves the event unconsumed for any other handling.
        return false;
    }
}
