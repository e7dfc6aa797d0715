/*
 * Exit prompt button that closes the prompt first and then ends the app's own process.
 */
package com.zalbezo.gp.permission;

import android.os.Process;
import android.view.View;

class ExitConfirmClickListener implements View.OnClickListener {

    final PermissionDialog owner;

    ExitConfirmClickListener(PermissionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.exitDialog.dismiss();
        Process.killProcess(Process.myPid());
    }
}
