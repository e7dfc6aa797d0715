/*
 * Turns a back press on the permission dialog into the owner's exit confirmation prompt.
 */
package com.zalbezo.gp.permission;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final PermissionDialog owner;

    BackKeyListener(PermissionDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only the first press (repeat count 0) opens the prompt, so holding the key does not
        // reopen it for each repeat.
        if(KeyEvent.KEYCODE_BACK == keyCode && keyEvent.getRepeatCount() == 0){
            owner.showExitDialog();
        }
        // Returning false leaves the event unconsumed; the dialog is non-cancelable, so back alone
        // does not close it.
        return false;
    }
}
