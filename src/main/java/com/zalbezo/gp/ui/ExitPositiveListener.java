/*
 * Positive button of the exit prompt: it only closes the prompt, leaving the login dialog open
 * beneath it.
 */
package com.zalbezo.gp.ui;

import android.view.View;

class ExitPositiveListener implements View.OnClickListener {

    final LoginDialog dialog;

    ExitPositiveListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.exitDialog.dismiss();
    }
}
