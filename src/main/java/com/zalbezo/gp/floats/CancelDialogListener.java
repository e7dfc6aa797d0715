/*
 * Negative-button handler for the hide confirmation dialog that HideClickListener builds; it only
 * dismisses the dialog and leaves the float where it is.
 */
package com.zalbezo.gp.floats;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final HideClickListener owner;

    CancelDialogListener(HideClickListener hideClickListener) {
        this.owner = hideClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}
