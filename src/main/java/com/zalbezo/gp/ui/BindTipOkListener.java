package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.View;

import com.zalbezo.gp.utils.ClickGuard;

/**
 * OK-button click handler for a BindTipDialog. It forwards the click to the builder's okListener
 * as BUTTON_POSITIVE.
 */
class BindTipOkListener implements View.OnClickListener{
    final BindTipDialog.BindTipBuilder builder;

    BindTipOkListener(BindTipDialog.BindTipBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        if (!ClickGuard.isFastClick(v.getId())) {
            // Disabled before the callback runs, so a second tap on the same dialog does nothing.
            builder.okButton.setClickable(false);
            builder.okListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
