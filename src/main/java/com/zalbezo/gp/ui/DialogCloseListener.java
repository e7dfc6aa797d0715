/*
 * Dialog button listener that dismisses its own dialog whichever button fired; it keeps a
 * UserPhoneListener as owner.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {

    final UserPhoneListener owner;

    DialogCloseListener(UserPhoneListener owner) {
        this.owner =owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
