package com.zalbezo.gp;

import com.zalbezo.gp.listener.PayDialogListener;

/**
 * Same effect as PayStatusAListener: the end of a payment sets payStatus.
 */
class PayStatusBListener implements PayDialogListener {
  final EyouSDK sdk;

  PayStatusBListener(EyouSDK sdk) {
    this.sdk = sdk;
  }

  @Override
  public void onDismiss() {
    sdk.payStatus = true;
  }
}
