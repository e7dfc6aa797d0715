/*
 * Handles a tap on the account entry of the float menu: the float layout reacts to the click, the
 * given image is hidden, and then the user dialog opens.
 */
package com.zalbezo.gp.floats;

import android.view.View;
import android.widget.ImageView;

import com.zalbezo.gp.ui.UserDialog;

class AccountClickListener implements View.OnClickListener {

    final ImageView imageView;
    final FloatLayout layout;

    AccountClickListener(FloatLayout layout, ImageView imageView) {
        this.layout = layout;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        this.layout.onViewClicked(view);
        // The image is hidden before the user dialog opens.
        this.imageView.setVisibility(View.GONE);
        // The server, role and SDK user IDs are read from the layout at click time, so the dialog
        // gets their current values.
        UserDialog.show(this.layout.activity, this.layout.serverId, this.layout.roleId, this.layout.sdkUid, FloatLayout.instance);
    }
}
