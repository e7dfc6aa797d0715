package com.zalbezo.gp;

import android.content.Context;

import com.zalbezo.gp.account.SdkManager;
import com.zalbezo.gp.listener.ErrorCallback;

/**
 * Whatever the error string, SDK manager init still proceeds, so a failure here never blocks
 * startup.
 */
class LikelinkInitListener implements ErrorCallback {
  final EyouSDK sdk;
  final Context context;

  LikelinkInitListener(EyouSDK sdk, Context context) {
    this.sdk = sdk;
    this.context = context;
  }

  @Override
  public void onError(String likelink) {
    SdkManager.getInstance().init(context, new EmptyListenerAdapter(this));
  }
}
