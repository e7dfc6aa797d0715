/*
 * Click handler for the dialog's close button that ends the app's own process at once, with no
 * confirmation prompt.
 */
package com.zalbezo.gp.permission;

import android.os.Process;
import android.view.View;

class ExitClickListener implements View.OnClickListener {

    final PermissionDialog owner;

    ExitClickListener(PermissionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Process.killProcess(Process.myPid());
    }
}
