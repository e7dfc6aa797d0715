package com.zalbezo.gp.ui;

import com.zalbezo.gp.listener.DialogShowListener;

/**
 * Reopens the dialog owned by the given UserPhoneListener once the share dialog reports it was
 * closed.
 */
class ShareDialogCallback implements DialogShowListener {

    final UserPhoneListener owner;

    ShareDialogCallback(UserPhoneListener UserPhoneListener) {
        owner = UserPhoneListener;
    }

    @Override
    public void onShow() {
        owner.owner.dialog.show();
    }
}
