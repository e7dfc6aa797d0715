/*
 * Forwards taps on the email dialog's cancel button to the Builder's negative listener, passing
 * the built dialog and BUTTON_NEGATIVE.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.View;

import com.zalbezo.gp.utils.ClickGuard;

class EmailNegativeClickListener implements View.OnClickListener {
    final EmailDialog.Builder builder;

    EmailNegativeClickListener(EmailDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        // A tap that ClickGuard judges too fast for this view id is dropped. Nothing here
        // dismisses the dialog.
        if (!ClickGuard.isFastClick(v.getId())) {
            builder.negativeListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
