/*
 * Dismisses only the dialog whose button was clicked; the owning account dialog stays as it is.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final AccountDialog owner;

    DismissClickListener(AccountDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
