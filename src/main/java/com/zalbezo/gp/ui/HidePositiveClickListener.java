/*
 * Handles taps on the hide dialog's confirm view. It turns the button off and then calls the
 * Builder's positive listener with the built dialog and BUTTON_POSITIVE.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.View;

import com.zalbezo.gp.utils.ClickGuard;

class HidePositiveClickListener implements View.OnClickListener {
    final HideDialog.Builder builder;

    HidePositiveClickListener(HideDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        if (!ClickGuard.isFastClick(v.getId())) {
            // Blocks further taps before the listener runs. Nothing here re-enables the button.
            builder.positiveButton.setClickable(false);
            builder.positiveListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
