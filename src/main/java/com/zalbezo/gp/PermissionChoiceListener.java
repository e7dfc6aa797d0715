/*
 * Click handler for the settings dialog. It dismisses the SDK's mSettingDialog, then calls
 * setPermission with 301 for camera, 302 for audio and 300 otherwise, judged only by the first
 * permission in the list.
 */
package com.zalbezo.gp;

import android.view.View;

import java.util.List;

class PermissionChoiceListener implements View.OnClickListener {
  final EyouSDK sdk;
  final List permissions;

  PermissionChoiceListener(EyouSDK sdk, List permissions) {
    this.sdk = sdk;
    this.permissions = permissions;
  }

  @Override
  public void onClick(View v) {
    sdk.mSettingDialog.dismiss();
    if (permissions.get(0).equals("android.permission.CAMERA")) {
      sdk.setPermission(301);
    } else if (permissions.get(0).equals("android.permission.RECORD_AUDIO")) {
      sdk.setPermission(302);
    } else {
      sdk.setPermission(300);
    }
  }
}
