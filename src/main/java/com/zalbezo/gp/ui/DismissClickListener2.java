package com.zalbezo.gp.ui;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final DialogHolder holder;

    DismissClickListener2(DialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.dialog.dismiss();
    }
}
