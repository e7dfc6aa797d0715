package com.zalbezo.gp;

import com.zalbezo.gp.listener.PayDialogListener;

/**
 * Marks a completed payment on the shared SDK flag.
 */
class PayStatusAListener implements PayDialogListener {
  final EyouSDK sdk;

  PayStatusAListener(EyouSDK sdk) {
    this.sdk = sdk;
  }

  @Override
  public void onPaySuccess() {
    sdk.payStatus = true;
  }
}
