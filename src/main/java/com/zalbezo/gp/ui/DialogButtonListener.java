/*
 * Closes the tip dialog held by the LoginDialog that owns a FacebookLoginCallback, reached through
 * that callback's owner, when the dialog's OK button is tapped.
 */
package com.zalbezo.gp.ui;

import android.view.View;

class DialogButtonListener implements View.OnClickListener {
    DialogButtonListener(FacebookLoginCallback facebookLoginCallback) {
        this.owner=facebookLoginCallback;
    }
    final FacebookLoginCallback owner;
    @Override
    public void onClick(View v) {

        owner.owner.tipDialog.dismiss();
    }
}
