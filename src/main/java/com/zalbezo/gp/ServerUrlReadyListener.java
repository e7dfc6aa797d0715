package com.zalbezo.gp;

import android.content.Context;

import com.zalbezo.gp.account.SdkManager;
import com.zalbezo.gp.listener.ErrorCallback;

/**
 * Called with the server URL that answered the check; SDK manager init (the upgrade check) then
 * proceeds, whatever the URL.
 */
class ServerUrlReadyListener implements ErrorCallback {
  final EyouSDK sdk;
  final Context context;

  ServerUrlReadyListener(EyouSDK sdk, Context context) {
    this.sdk = sdk;
    this.context = context;
  }

  @Override
  public void onError(String gameUrl) {
    // gameUrl is not used; init runs with the stored context whatever URL was reported.
    SdkManager.getInstance().init(context, new EmptyListenerAdapter(this));
  }
}
