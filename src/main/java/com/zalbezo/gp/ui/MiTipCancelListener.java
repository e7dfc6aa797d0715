/*
 * Cancel-button click handler for a MiTipDialog. It reads the builder's package-private button,
 * dialog and listener fields.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.View;

import com.zalbezo.gp.utils.ClickGuard;

class MiTipCancelListener implements View.OnClickListener{
    final MiTipDialog.MiTipBuilder builder;

    MiTipCancelListener(MiTipDialog.MiTipBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        // Proceeds only when ClickGuard does not flag the click as too fast. The button is then
        // disabled, and the click is reported as BUTTON_NEGATIVE.
        if (!ClickGuard.isFastClick(v.getId())) {
            builder.cancelButton.setClickable(false);
            builder.cancelListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
