/*
 * Receives the bitmap downloaded for a Facebook photo share and passes it, with the caller's
 * FacebookCallback, to FacebookShare.sharePhoto.
 */
package com.zalbezo.gp.utils;

import android.graphics.Bitmap;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;

/**
 * Loads the share image then posts it to Facebook; a load error is passed to callback.
 */
class FacebookShareCallback extends BitmapCallback {

  final FacebookShare facebookShare;
  final FacebookCallback callback;

  FacebookShareCallback(FacebookShare facebookShare, FacebookCallback callback) {
    this.facebookShare = facebookShare;
    this.callback = callback;
  }

  @Override
  public void onError(Call call, Exception e, int id) {
    // With a null callback, a failed download goes unreported; otherwise the exception's text
    // becomes the FacebookException message.
    if (callback != null) {
      callback.onError(new FacebookException(e.toString()));
    }
  }

  @Override public void onResponse(Bitmap bitmap, int id) {
      LogUtil.d("======="+bitmap);
    // The callback is passed on as given, even when null.
    facebookShare.sharePhoto(bitmap, callback);
  }
}
