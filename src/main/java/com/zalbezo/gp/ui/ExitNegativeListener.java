/*
 * Negative button of the exit prompt: it dismisses the prompt and the shared login dialog, then
 * kills the app's own process.
 */
package com.zalbezo.gp.ui;

import android.view.View;

class ExitNegativeListener implements View.OnClickListener{

    final LoginDialog dialog;

    ExitNegativeListener(LoginDialog dialog) {
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.exitDialog.dismiss();
        dialog.loginDialog.dismiss();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
