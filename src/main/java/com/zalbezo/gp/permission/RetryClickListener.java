/*
 * Dialog button handler that, when clicked, asks the handler to request again the permission array
 * captured at construction.
 */
package com.zalbezo.gp.permission;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {

  final PermissionHandler owner;
  /**
   * The caller's array reference is kept, so changes made to it later are seen when the retry
   * runs.
   */
  final String[] permissions;

  RetryClickListener(PermissionHandler owner, String[] permissions) {
    this.owner = owner;
    this.permissions = permissions;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.requestPermissions(permissions);
  }

}
