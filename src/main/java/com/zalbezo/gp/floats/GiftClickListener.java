/*
 * Handles a tap on the gift entry: it notifies the layout, then opens the gift view through
 * EyouSDK with the layout's server, role and SDK user ids.
 */
package com.zalbezo.gp.floats;

import android.view.View;

import com.zalbezo.gp.EyouSDK;

class GiftClickListener implements View.OnClickListener {

    final FloatLayout layout;

    GiftClickListener(FloatLayout floatLayout) {
        this.layout = floatLayout;
    }

    @Override
    public void onClick(View v) {
        layout.onViewClicked(v);
        EyouSDK.getInstance().startForGift(layout.activity, layout.serverId, layout.roleId, layout.sdkUid, "Ctext");
    }

}
