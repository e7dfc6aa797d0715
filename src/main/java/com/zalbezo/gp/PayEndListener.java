package com.zalbezo.gp;

import com.zalbezo.gp.listener.PayDialogListener;

/**
 * Same effect as the other pay listeners: the end of a payment sets payStatus.
 */
class PayEndListener implements PayDialogListener {
  final EyouSDK sdk;

  PayEndListener(EyouSDK sdk) {
    this.sdk = sdk;
  }

  @Override
  public void onDismiss() {
    // Set on every dismiss; nothing here looks at the payment's result.
    sdk.payStatus = true;
  }
}
