package com.zalbezo.gp;

import com.zalbezo.gp.listener.IMLoginListener;

/**
 * Both IM callbacks set the same flag, so success or failure frees showIM again.
 */
class ImShowListener implements IMLoginListener {
  final EyouSDK sdk;

  ImShowListener(EyouSDK sdk) {
    this.sdk = sdk;
  }

  @Override
  public void onSuccess() {
    sdk.isimshow = true;
  }

  @Override
  public void onFailure() {
    sdk.isimshow = true;
  }
}
