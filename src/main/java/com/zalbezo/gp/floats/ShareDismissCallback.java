package com.zalbezo.gp.floats;

import com.zalbezo.gp.listener.DialogShowListener;

class ShareDismissCallback implements DialogShowListener {

    final ShareCardListener parent;

    ShareDismissCallback(ShareCardListener this$1) {
        this.parent = this$1;
    }

    @Override
    public void onShow() {}
}
