/*
 * Handles a tap on the share entry: after the layout reacts, share data is requested from the SDK
 * manager, and ShareCardListener builds the dialog from it.
 */
package com.zalbezo.gp.floats;

import android.view.View;

import com.zalbezo.gp.account.SdkManager;

class ShareClickListener implements View.OnClickListener {

    final FloatLayout layout;

    ShareClickListener(FloatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        this.layout.onViewClicked(view);
        SdkManager.getInstance().requestFloatShare(this.layout.activity, new ShareCardListener(this));
    }
}
