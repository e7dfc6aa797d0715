/*
 * OK action of the tip dialog shown by UserPasswordListener.unbind. It closes the tip and the
 * account dialog, then starts the phone-binding flow for the same server, role and user ids, with
 * BindDoneListener to reopen the account dialog afterwards.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;

class UnbindConfirmListener implements DialogInterface.OnClickListener {
    final UserPasswordListener parent;
    UnbindConfirmListener(UserPasswordListener parent) { this.parent = parent; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.owner.dialog.dismiss();
        new BindPhoneController(parent.owner.activity, parent.owner.serverId, parent.owner.roleId, parent.owner.sdkUid, new BindDoneListener(this));
    }
}
