/*
 * Handles refused permissions. It reports failure to the listener at once, then picks one of two
 * dialogs. If any permission is permanently denied, it opens the SDK's settings dialog. Otherwise
 * it builds a reason dialog and keeps it on the SDK, so PermissionResumeListener can dismiss it.
 */
package com.zalbezo.gp;

import androidx.annotation.NonNull;

import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.gp.ui.AlertBuilder;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

class PermissionDeniedAction implements Action<List<String>> {
  final EyouSDK sdk;
  final OnPermissionListener listener;

  PermissionDeniedAction(EyouSDK sdk, OnPermissionListener listener) {
    this.sdk = sdk;
    this.listener = listener;
  }

  @Override
  public void onAction(@NonNull List<String> permissions) {
    LogUtil.d("permissions" + permissions);
    listener.onFail();
    if (AndPermission.hasAlwaysDeniedPermission(EyouSDK.mActivity, permissions)) {
      sdk.showSettingDialog(EyouSDK.mActivity, permissions, listener);
    } else {
      // Title, message and button text are looked up by resource name through MResource. The
      // dialog is stored in mPermissionReasonDialog before show() is called, so the button's
      // handler can reach it through this action.
      sdk.mPermissionReasonDialog =
          new AlertBuilder(EyouSDK.mActivity)
              .setTitle(
                  EyouSDK.mActivity.getString(
                      MResource.getIdByName(EyouSDK.mActivity, "string", "permission_directions")))
              .setMessage(
                  EyouSDK.mActivity.getString(
                      MResource.getIdByName(EyouSDK.mActivity, "string", "permission_reason")))
              .setPositiveButton(
                  EyouSDK.mActivity.getString(
                      MResource.getIdByName(EyouSDK.mActivity, "string", "permission_resume")),
                  new PermissionResumeListener(this));
      sdk.mPermissionReasonDialog.show();
    }
  }
}
