/*
 * Cancel-button handler for a ConfirmDialogBuilder. It forwards the click to the builder's
 * cancelListener as BUTTON_NEGATIVE.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.View;

import com.zalbezo.gp.utils.ClickGuard;

class ConfirmCancelListener implements View.OnClickListener {
    final ConfirmDialog.ConfirmDialogBuilder builder;

    ConfirmCancelListener(ConfirmDialog.ConfirmDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        // The button stays clickable afterwards, so repeat clicks are filtered only by ClickGuard.
        if (!ClickGuard.isFastClick(v.getId())) {
            builder.cancelListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
