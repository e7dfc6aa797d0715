/*
 * Once phone binding finishes, reopens the account dialog of the UserDialog that it reaches
 * through UnbindConfirmListener and its UserPasswordListener.
 */
package com.zalbezo.gp.ui;

import com.zalbezo.gp.listener.DialogShowListener;

class BindDoneListener implements DialogShowListener {
    final UnbindConfirmListener parent;
    BindDoneListener(UnbindConfirmListener parent) { this.parent = parent; }

    @Override
    public void onShow() {
        parent.parent.owner.dialog.show();
    }
}
