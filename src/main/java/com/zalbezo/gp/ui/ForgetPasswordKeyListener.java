package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key brings the parent (login) dialog back and closes the forgotten-password dialog.
 */
class ForgetPasswordKeyListener implements DialogInterface.OnKeyListener {

    final ForgetPasswordDialog owner;

    ForgetPasswordKeyListener(ForgetPasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only the first press counts; held key repeats are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            // The parent is shown before this dialog is dismissed, the reverse of the order used
            // by the back button.
            owner.parentDialog.show();
            // Closing here is required, because the dialog is not cancelable and default back
            // handling would not close it.
            owner.dialog.dismiss();
        }
        // Returning false also lets the default back handling run.
        return false;
    }
}
