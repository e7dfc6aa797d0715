/*
 * Cancel-button click handler for a BindTipDialog built by BindTipBuilder. It reads the builder's
 * package-private button, dialog and listener fields.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.View;

import com.zalbezo.gp.utils.ClickGuard;

class BindTipCancelListener implements View.OnClickListener{
    final BindTipDialog.BindTipBuilder builder;

    BindTipCancelListener(BindTipDialog.BindTipBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        // Only proceeds when ClickGuard does not flag this view id as a fast click. The button is
        // then disabled so it cannot fire again.
        if (!ClickGuard.isFastClick(v.getId())) {
            builder.cancelButton.setClickable(false);
            builder.cancelListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
