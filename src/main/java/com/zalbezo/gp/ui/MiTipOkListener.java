/*
 * OK-button click handler for a MiTipDialog. It forwards the click to the builder's okListener as
 * BUTTON_POSITIVE.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.View;

import com.zalbezo.gp.utils.ClickGuard;

class MiTipOkListener implements View.OnClickListener{
    final MiTipDialog.MiTipBuilder builder;

    MiTipOkListener(MiTipDialog.MiTipBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        if (!ClickGuard.isFastClick(v.getId())) {
            // The button is disabled before the callback runs, so later taps on this dialog are
            // ignored.
            builder.okButton.setClickable(false);
            builder.okListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
