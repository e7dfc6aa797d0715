/*
 * Forwards taps on the email dialog's positive button to the Builder's positive listener, passing
 * the built dialog and BUTTON_POSITIVE.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.View;

import com.zalbezo.gp.utils.ClickGuard;

class EmailPositiveClickListener implements View.OnClickListener {
    final EmailDialog.Builder builder;

    EmailPositiveClickListener(EmailDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        // Too-fast repeat taps on this view id are dropped. Closing the dialog is left to the
        // listener.
        if (!ClickGuard.isFastClick(v.getId())) {
            builder.positiveListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
