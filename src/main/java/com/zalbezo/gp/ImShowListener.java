package com.zalbezo.gp;

import com.zalbezo.gp.listener.IMLoginListener;

/**
 * Both IM callbacks set the same flag, so either one counts as shown.
 */
class ImShowListener implements IMLoginListener {
  final EyouSDK sdk;

  ImShowListener(EyouSDK sdk) {
    this.sdk = sdk;
  }

  @Override
  public void onImReady() {
    sdk.isimshow = true;
  }

  @Override
  public void onImShown() {
    sdk.isimshow = true;
  }
}
