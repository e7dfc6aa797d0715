package com.zalbezo.gp.ui;

import com.zalbezo.gp.listener.DialogShowListener;

/**
 * Reopens the dialog owned by the given UserPhoneListener once the bind phone dialog reports it
 * was closed.
 */
class BindPhoneReturnListener implements DialogShowListener {

    final UserPhoneListener owner;

    BindPhoneReturnListener(UserPhoneListener owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
        // This reaches two levels up: the dialog shown again belongs to the UserPhoneListener's
        // owner.
        owner.owner.dialog.show();
    }
}
