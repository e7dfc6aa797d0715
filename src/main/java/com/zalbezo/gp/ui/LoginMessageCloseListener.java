/*
 * Closes the message dialog that EyouLoginListener opens for failure code 250.
 */
package com.zalbezo.gp.ui;

import android.view.View;

class LoginMessageCloseListener implements View.OnClickListener {
    final EyouLoginListener owner;

    LoginMessageCloseListener(EyouLoginListener eyouLoginListener) {
        this.owner = eyouLoginListener;
    }

    @Override
    public void onClick(View v) {
        // Reaches the message dialog through the owner's loginDialog, so it closes whichever
        // message dialog was built most recently.
        owner.loginDialog.messageDialog.dismiss();
    }
}
