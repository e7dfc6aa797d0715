package com.zalbezo.gp.ui;

import android.view.View;

import com.zalbezo.gp.utils.ClickGuard;

class PositiveClickListener2 implements View.OnClickListener {
    final HideDialog.Builder builder;

    PositiveClickListener2(HideDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        if (!ClickGuard.isFastClick(v.getId())) {
            builder.positiveButton.setClickable(false);
            builder.positiveListener.onClick(builder.dialog, -1);
        }
    }
}
