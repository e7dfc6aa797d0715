/*
 * Dialog button handler that passes the denied permissions captured at construction to the
 * handler's callback, if one is set, and then ends the request.
 */
package com.zalbezo.gp.permission;

import android.content.DialogInterface;

import java.util.List;

class DeniedClickListener implements DialogInterface.OnClickListener {

    final PermissionHandler owner;
    final List<String> deniedPermissions;

    DeniedClickListener(PermissionHandler owner, List<String> deniedPermissions) {
      this.owner = owner;
      this.deniedPermissions = deniedPermissions;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
      if (owner.callback != null) {
        owner.callback.onDenied(deniedPermissions);
      }
      // Called whether or not a callback exists, so ending the request never depends on a callback
      // being set.
      owner.finishRequest();
    }
  }
