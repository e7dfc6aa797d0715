/*
 * Handles the phone-binding check started from the phone entry, with the branches paired the other
 * way round from the password entry's handler. unbind hides the account dialog and starts phone
 * binding with BindPhoneReturnListener. bind shows a BindTipDialog with its own OK and cancel
 * handlers. error shows the same im_buzy toast.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.listener.OnCheckBindPhoneListener;
import com.zalbezo.gp.utils.MResource;

class UserPhoneListener implements OnCheckBindPhoneListener {
    final UserDialog owner;
    UserPhoneListener(UserDialog owner) { this.owner = owner; }

    @Override
    public void unbind() {
        owner.dialog.dismiss();
        new BindPhoneController(owner.activity, owner.serverId, owner.roleId, owner.sdkUid, new BindPhoneReturnListener(this));
    }

    @Override
    public void bind() {
        BindTipDialog.BindTipBuilder builder = new BindTipDialog.BindTipBuilder(owner.activity);
        builder.setOkListener(new DialogDismissListener(this));
        builder.setCancelListener(new DialogCloseListener(this));
        builder.create().show();
    }

    @Override
    public void error() {
        Toast.makeText(owner.activity, MResource.getIdByName(owner.activity, "string", "im_buzy"), Toast.LENGTH_SHORT).show();
    }
}
