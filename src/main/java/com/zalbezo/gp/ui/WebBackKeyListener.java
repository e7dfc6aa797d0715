/*
 * Back key handling for EyouCenterDialog. When a non-repeated Back key is released, it steps the
 * web view back through its history if it can, and otherwise dismisses the dialog.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalbezo.gp.utils.LogUtil;

class WebBackKeyListener implements DialogInterface.OnKeyListener {
    final EyouCenterDialog webDialog;

    WebBackKeyListener(EyouCenterDialog webDialog) {
        this.webDialog = webDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
            if (webDialog.webView != null && webDialog.webView.canGoBack()) {
                webDialog.webView.goBack();
                // Consumes the event so the dialog does not also react to this Back.
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                LogUtil.d("dismiss");
                webDialog.dismiss();
            }
        }

        // On the dismiss path and for key-down events, false leaves the dialog's default key
        // handling in place.
        return false;
    }
}
