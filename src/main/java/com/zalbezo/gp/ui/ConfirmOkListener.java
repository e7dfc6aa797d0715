/*
 * OK-button handler for a ConfirmDialogBuilder. It forwards the click to the builder's okListener
 * as BUTTON_POSITIVE.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.View;

import com.zalbezo.gp.utils.ClickGuard;

class ConfirmOkListener implements View.OnClickListener {
    final ConfirmDialog.ConfirmDialogBuilder builder;

    ConfirmOkListener(ConfirmDialog.ConfirmDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        // No button is disabled here, so repeat clicks are held back only by ClickGuard.
        if (!ClickGuard.isFastClick(v.getId())) {
            builder.okListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
