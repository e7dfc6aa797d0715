/*
 * Dialog button listener that dismisses its own dialog regardless of button; it stores a
 * UserPhoneListener as owner.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final UserPhoneListener owner;

    DialogDismissListener(UserPhoneListener owner) {
        this.owner =owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
