/*
 * Closes only the owner's exit confirmation prompt; the permission dialog itself stays shown.
 */
package com.zalbezo.gp.permission;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final PermissionDialog owner;

    DismissClickListener(PermissionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.exitDialog.dismiss();
    }
}
