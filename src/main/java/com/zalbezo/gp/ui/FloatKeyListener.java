package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key closes both the user dialog and the holder's dialog.
 */
class FloatKeyListener implements DialogInterface.OnKeyListener {

    final BaseDialogHolder owner;

    FloatKeyListener(BaseDialogHolder owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only the first press counts; held key repeats are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            owner.userDialog.close();
            owner.dialog.dismiss();
        }
        // Returning false also lets the default back handling run.
        return false;
    }
}
