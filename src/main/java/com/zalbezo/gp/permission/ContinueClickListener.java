/*
 * Dialog button handler that tells the owning PermissionHandler to go on with its pending request,
 * through continueRequest, when clicked.
 */
package com.zalbezo.gp.permission;

import android.content.DialogInterface;

class ContinueClickListener implements DialogInterface.OnClickListener {

    final PermissionHandler owner;

    ContinueClickListener(PermissionHandler owner) {
      this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      owner.continueRequest();
    }
  }
