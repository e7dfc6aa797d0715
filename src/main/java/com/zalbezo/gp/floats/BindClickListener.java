/*
 * Handles a tap on the bind entry: the float layout reacts to the click first, and then a
 * bind-account dialog opens over the layout's activity.
 */
package com.zalbezo.gp.floats;

import android.view.View;

import com.zalbezo.gp.ui.BindAccountDialog;

class BindClickListener implements View.OnClickListener {

    final FloatLayout layout;

    BindClickListener(FloatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        this.layout.onViewClicked(view);
        new BindAccountDialog(this.layout.activity, new BindDialogShowListener(this));
    }
}
