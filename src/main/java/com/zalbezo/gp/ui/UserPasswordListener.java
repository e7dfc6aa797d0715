/*
 * Handles the phone-binding check started from the password entry. unbind shows a tip dialog whose
 * OK starts phone binding and whose cancel only closes the tip. bind hides the account dialog and
 * opens the phone change dialog. error shows the im_buzy string as a short toast.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.listener.OnCheckBindPhoneListener;
import com.zalbezo.gp.utils.MResource;

class UserPasswordListener implements OnCheckBindPhoneListener {
    final UserDialog owner;
    UserPasswordListener(UserDialog owner) { this.owner = owner; }

    @Override
    public void unbind() {
        MiTipDialog.MiTipBuilder builder = new MiTipDialog.MiTipBuilder(owner.activity);
        builder.setOkListener(new UnbindConfirmListener(this));
        builder.setCancelListener(new CancelClickListener(this));
        builder.create().show();
    }

    @Override
    public void bind() {
        // Hidden so PhoneChangeReturnListener can show it again once the phone change dialog finishes.
        owner.dialog.dismiss();
        new PhoneChangeDialog(owner.activity, owner.sdkUid, new PhoneChangeReturnListener(this));
    }

    @Override
    public void error() {
        Toast.makeText(owner.activity, MResource.getIdByName(owner.activity, "string", "im_buzy"), Toast.LENGTH_SHORT).show();
    }
}
