/*
 * Handles a tap on the floating menu's app entry: it notifies the layout of the click, then asks
 * SdkManager for share data and hands the reply to AppLinkCallback.
 */
package com.zalbezo.gp.floats;

import android.view.View;

import com.zalbezo.gp.account.SdkManager;

class AppClickListener implements View.OnClickListener {

    final FloatLayout layout;

    AppClickListener(FloatLayout floatLayout) {
        this.layout = floatLayout;
    }

    @Override
    public void onClick(View v) {
        layout.onViewClicked(v);
        SdkManager.getInstance().requestFloatShare(this.layout.activity, new AppLinkCallback(this));
    }

}
