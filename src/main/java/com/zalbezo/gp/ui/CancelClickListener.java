/*
 * Cancel action of the tip dialog raised from the password entry; it closes only that tip dialog
 * and leaves the account dialog open.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final UserPasswordListener parent;
    CancelClickListener(UserPasswordListener parent) { this.parent = parent; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
