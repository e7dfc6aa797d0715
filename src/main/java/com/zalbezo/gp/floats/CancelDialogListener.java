package com.zalbezo.gp.floats;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final ExitClickListener owner;

    CancelDialogListener(ExitClickListener exitClickListener) {
        this.owner = exitClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only dismisses; the float stays.
        dialog.dismiss();

    }
}
