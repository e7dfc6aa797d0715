package com.zalbezo.gp.floats;

import android.view.View;

import com.zalbezo.gp.ui.BindAccountDialog;

class ConfirmClickListener implements View.OnClickListener {

    final FloatLayout layout;

    ConfirmClickListener(FloatLayout this$0) {
        this.layout = this$0;
    }

    @Override
    public void onClick(View view) {
        this.layout.onViewClicked(view);
        // The dialog is constructed only; this code keeps no reference to it.
        new BindAccountDialog(this.layout.activity, new PopupDismissCallback(this));
    }
}
