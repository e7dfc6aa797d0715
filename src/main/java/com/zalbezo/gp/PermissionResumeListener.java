/*
 * Dismisses the reason dialog that the owning PermissionDeniedAction stored on the SDK; the click
 * makes no new request.
 */
package com.zalbezo.gp;

import android.view.View;

class PermissionResumeListener implements View.OnClickListener {
  final PermissionDeniedAction action;

  PermissionResumeListener(PermissionDeniedAction action) {
    this.action = action;
  }

  @Override
  public void onClick(View v) {
    action.sdk.mPermissionReasonDialog.dismiss();
  }
}
