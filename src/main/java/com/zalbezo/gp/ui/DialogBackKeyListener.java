package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 对话框监听返回键，点击返回键的时候，将对话框关闭
 *
 */
class DialogBackKeyListener implements DialogInterface.OnKeyListener {

    final AccountDialog owner;

    DialogBackKeyListener(AccountDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Back closes the dialog and brings the login dialog back on its first, non-repeated event;
        // every key returns false so normal handling still runs.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (keyEvent.getRepeatCount() == 0) {
                    owner.dialog.dismiss();
                    owner.loginHelper.returnToLogin();
                    return false;
                }
                return false;
        }
        return false;
    }

}
