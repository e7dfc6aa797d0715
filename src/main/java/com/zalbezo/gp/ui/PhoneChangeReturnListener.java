/*
 * Reopens the account dialog of the UserDialog that owns the UserPasswordListener, when the phone
 * change flow calls onShow.
 */
package com.zalbezo.gp.ui;

import com.zalbezo.gp.listener.DialogShowListener;

class PhoneChangeReturnListener implements DialogShowListener {
    final UserPasswordListener parent;
    PhoneChangeReturnListener(UserPasswordListener parent) { this.parent = parent; }

    @Override
    public void onShow() {
        parent.owner.dialog.show();
    }
}
