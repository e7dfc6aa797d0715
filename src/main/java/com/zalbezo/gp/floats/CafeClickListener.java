/*
 * Handles a tap on the cafe entry: after the layout reacts, share data is requested from the SDK
 * manager, and OpenCafeListener opens the returned cafe link.
 */
package com.zalbezo.gp.floats;

import android.view.View;

import com.zalbezo.gp.account.SdkManager;

class CafeClickListener implements View.OnClickListener {

    final FloatLayout layout;

    CafeClickListener(FloatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        this.layout.onViewClicked(view);
        SdkManager.getInstance().requestFloatShare(this.layout.activity, new OpenCafeListener(this));
    }
}
