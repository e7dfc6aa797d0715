/*
 * Click handler for the dialog's next button; each click asks the owner to start the permission
 * request again through onRetry.
 */
package com.zalbezo.gp.permission;

import android.view.View;

class RequestClickListener implements View.OnClickListener {

    final PermissionDialog owner;

    RequestClickListener(PermissionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onRetry();
    }
}
