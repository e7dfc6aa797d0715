/*
 * Handles a tap on the hide entry by showing a HideDialog. ConfirmDialogListener removes the
 * float, and CancelDialogListener only dismisses the dialog; both keep this listener to reach the
 * layout.
 */
package com.zalbezo.gp.floats;

import android.view.View;

import com.zalbezo.gp.ui.HideDialog;

class HideClickListener implements View.OnClickListener {

    final FloatLayout layout;

    HideClickListener(FloatLayout floatLayout) {
        this.layout = floatLayout;
    }

    @Override
    public void onClick(View v) {
        layout.onViewClicked(v);
        HideDialog.Builder builder = new HideDialog.Builder(this.layout.activity);
        builder.setPositiveButton(new ConfirmDialogListener(this));
        builder.setNegativeButton(new CancelDialogListener(this));

        builder.create().show();

    }

}
