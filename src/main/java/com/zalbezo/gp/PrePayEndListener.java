package com.zalbezo.gp;

import com.zalbezo.gp.listener.PayDialogListener;

/**
 * Same effect as SubPayEndListener: the end of a payment sets payStatus.
 */
class PrePayEndListener implements PayDialogListener {
  final EyouSDK sdk;

  PrePayEndListener(EyouSDK sdk) {
    this.sdk = sdk;
  }

  @Override
  public void onDismiss() {
    // Set on every dismiss; nothing here looks at whether the payment went through.
    sdk.payStatus = true;
  }
}
