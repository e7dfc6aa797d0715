package com.zalbezo.gp;

import com.zalbezo.gp.listener.IMLoginListener;

/**
 * Same behaviour as ImShowListener: success or failure both set isimshow.
 */
class ImShowWithCallListener implements IMLoginListener {
  final EyouSDK sdk;

  ImShowWithCallListener(EyouSDK sdk) {
    this.sdk = sdk;
  }

  @Override
  public void onSuccess() {
    sdk.isimshow = true;
  }

  @Override
  public void onFailure() {
    // Failure also sets isimshow, so the flag means the attempt finished, not that it succeeded.
    sdk.isimshow = true;
  }
}
