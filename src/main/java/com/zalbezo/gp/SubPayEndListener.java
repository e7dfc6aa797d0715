package com.zalbezo.gp;

import com.zalbezo.gp.listener.PayDialogListener;

/**
 * Marks the end of a payment (paid or not) on the shared SDK flag.
 */
class SubPayEndListener implements PayDialogListener {
  final EyouSDK sdk;

  SubPayEndListener(EyouSDK sdk) {
    this.sdk = sdk;
  }

  @Override
  public void onDismiss() {
    // Only ever set to true here; nothing in this class clears it.
    sdk.payStatus = true;
  }
}
