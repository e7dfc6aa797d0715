package com.zalbezo.gp;

import com.zalbezo.gp.listener.PayDialogListener;

/**
 * Same effect as the other pay listeners: the end of a payment sets payStatus.
 */
class PayStatusCListener implements PayDialogListener {
  final EyouSDK sdk;

  PayStatusCListener(EyouSDK sdk) {
    this.sdk = sdk;
  }

  @Override
  public void onDismiss() {
    sdk.payStatus = true;
  }
}
