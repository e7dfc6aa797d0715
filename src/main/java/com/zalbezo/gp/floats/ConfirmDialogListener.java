/*
 * Positive-button handler for the hide confirmation dialog: it dismisses the dialog first, then
 * removes the floating window through the owner's layout.
 */
package com.zalbezo.gp.floats;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final HideClickListener owner;

    ConfirmDialogListener(HideClickListener hideClickListener) {
        this.owner = hideClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.layout.removeFloat();

    }
}
