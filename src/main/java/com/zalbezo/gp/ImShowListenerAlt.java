package com.zalbezo.gp;

import com.zalbezo.gp.listener.IMLoginListener;

/**
 * Same behaviour as ImShowListener: ready or shown both set isimshow.
 */
class ImShowListenerAlt implements IMLoginListener {
  final EyouSDK sdk;

  ImShowListenerAlt(EyouSDK sdk) {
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
