/*
 * Reports a granted request to the listener's onSuccess. The granted list itself is ignored, and a
 * null listener makes the callback do nothing.
 */
package com.zalbezo.gp;

import com.zalbezo.gp.listener.OnPermissionListener;
import com.yanzhenjie.permission.Action;

import java.util.List;

class PermissionGrantedAction implements Action<List<String>> {
  final EyouSDK sdk;
  final OnPermissionListener listener;

  PermissionGrantedAction(EyouSDK sdk, OnPermissionListener listener) {
    this.sdk = sdk;
    this.listener = listener;
  }

  @Override
  public void onAction(List<String> permissions) {
    if (listener != null) {
      listener.onSuccess();
    }
  }
}
