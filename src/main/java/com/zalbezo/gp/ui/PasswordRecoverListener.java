package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.listener.StartListener;
import com.zalbezo.gp.utils.MResource;

/**
 * Result of the forgotten-password request: on success the form closes, the login dialog comes
 * back and a notice says where the new password went; on failure the form stays open.
 */
class PasswordRecoverListener implements StartListener {
    final ForgetPasswordDialog owner;

    PasswordRecoverListener(ForgetPasswordDialog owner) {
        this.owner = owner;
    }

    /**
     * onStart is the success callback here.
     */
    @Override
    public void onStart() {
        owner.hideProgress();
        // The form is dismissed before the login dialog is shown again, so only one of them is
        // visible. The notice then opens above the login dialog.
        owner.dialog.dismiss();
        owner.parentDialog.show();
        new NoticeDialog(owner.activity, owner.activity.getString(
                MResource.getIdByName(owner.activity, "string", "find_password_sent")));
    }

    @Override
    public void onError(String errorMessage) {
        owner.hideProgress();
        // errorMessage is not shown; the user always sees the same fixed string.
        Toast.makeText(owner.activity, MResource.getIdByName(owner.activity, "string", "find_password_failed"),
                Toast.LENGTH_SHORT).show();
    }
}
