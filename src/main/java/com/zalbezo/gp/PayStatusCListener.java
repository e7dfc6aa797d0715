package com.zalbezo.gp;

import com.zalbezo.gp.listener.PayDialogListener;

/**
 * Same effect as the other pay listeners: success sets payStatus.
 */
class PayStatusCListener implements PayDialogListener {
  final EyouSDK sdk;

  PayStatusCListener(EyouSDK sdk) {
    this.sdk = sdk;
  }

  @Override
  public void onPaySuccess() {
    sdk.payStatus = true;
  }
}
