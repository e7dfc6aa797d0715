/*
 * Receives the request outcome: a grant is forwarded to the permission dialog, while any denial
 * finishes the activity and then kills the process on the UI thread.
 */
package com.zalbezo.gp.permission;

import com.zalbezo.gp.utils.LogUtil;

import java.util.List;

class PermissionCallback implements AcpCallback {

    final PermissionDialog owner;

    PermissionCallback(PermissionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted() {
        LogUtil.d("onGranted");
        owner.onGranted();
    }

    @Override
    public void onDenied(List<String> permissions) {

      owner.activity.finish();
      owner.activity.runOnUiThread(new KillProcessRunnable(this));

    }

}
