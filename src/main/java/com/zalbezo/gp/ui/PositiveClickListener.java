/*
 * Forwards a tap on the AppDialog button to the builder's positive listener, passing the builder's
 * current dialog and DialogInterface.BUTTON_POSITIVE. Taps that ClickGuard flags as too fast for
 * this view's id are dropped.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.View;

import com.zalbezo.gp.utils.ClickGuard;

class PositiveClickListener implements View.OnClickListener {
    final AppDialog.Builder builder;
    PositiveClickListener(AppDialog.Builder builder) { this.builder = builder; }

    @Override
    public void onClick(View v) {
        if (!ClickGuard.isFastClick(v.getId())) {
            builder.positiveListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
