package com.zalbezo.gp.floats;

import com.zalbezo.gp.listener.DialogShowListener;

class PopupDismissCallback implements DialogShowListener {

    final ConfirmClickListener parent;

    PopupDismissCallback(ConfirmClickListener this$1) {
        this.parent = this$1;
    }

    @Override
    public void onShow() {}
}
