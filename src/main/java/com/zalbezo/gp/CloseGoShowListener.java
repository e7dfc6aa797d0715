/*
 * Sets the SDK's isGoshow flag to true whenever the close callback fires.
 */
package com.zalbezo.gp;

import com.zalbezo.gp.listener.CloseListener;

class CloseGoShowListener implements CloseListener {
  final EyouSDK sdk;

  CloseGoShowListener(EyouSDK sdk) {
    this.sdk = sdk;
  }

  @Override
  public void onClose() {
    sdk.isGoshow = true;
  }
}
