/*
 * Handles the back key on the login dialog. Only the first press of a key, not its auto-repeats,
 * is acted on.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoginExitKeyListener implements DialogInterface.OnKeyListener {

  final LoginDialog owner;

  LoginExitKeyListener(LoginDialog owner) {
    this.owner = owner;
  }

  @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      // With no native login started, back opens the exit dialog; otherwise it only clears the
      // static flag, so the next press opens the dialog.
      if (!LoginDialog.nativeLoginStarted) {
                owner.showExitDialog();
      } else {
        LoginDialog.nativeLoginStarted = false;
      }

    }
    // Returning false leaves the event unconsumed, so the dialog's own back handling still runs
    // after this.
    return false;
  }
}
