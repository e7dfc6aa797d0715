package com.zalbezo.gp.ui;

/**
 * Shows the shared login dialog again when a sub-dialog asks for it.
 */
class DialogShowCallback implements LoginSubDialog.DialogShowListener {
    final EyouLoginDialog loginDialog;

    DialogShowCallback(EyouLoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onShow() {
        EyouLoginDialog.dialog.show();
    }
}
