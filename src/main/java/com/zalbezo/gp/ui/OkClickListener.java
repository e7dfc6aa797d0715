/*
 * Dismisses the clicked dialog, then closes the owning account dialog, in that order.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {

    final AccountDialog owner;

    OkClickListener(AccountDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.close();
    }

}
