package com.zalbezo.gp;

import com.zalbezo.gp.listener.PayDialogListener;

/**
 * Marks the end of a payment (paid or not) on the shared SDK flag.
 */
class PayStatusAListener implements PayDialogListener {
  final EyouSDK sdk;

  PayStatusAListener(EyouSDK sdk) {
    this.sdk = sdk;
  }

  @Override
  public void onDismiss() {
    sdk.payStatus = true;
  }
}
