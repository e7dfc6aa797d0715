/*
 * Handles taps on the hide dialog's cancel view. It makes the button unclickable and then calls
 * the Builder's negative listener with the built dialog and BUTTON_NEGATIVE.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.View;

import com.zalbezo.gp.utils.ClickGuard;

class HideNegativeClickListener implements View.OnClickListener {
    final HideDialog.Builder builder;

    HideNegativeClickListener(HideDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        if (!ClickGuard.isFastClick(v.getId())) {
            // Disabled before the listener runs, so a second tap cannot call it again. This class
            // never turns clicking back on.
            builder.negativeButton.setClickable(false);
            builder.negativeListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }

}
