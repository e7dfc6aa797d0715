/*
 * Receives the downloaded share image for a ShareDialog. On success it stops the progress, saves
 * the bitmap to the gallery, then starts sharing.
 */
package com.zalbezo.gp.ui;

import android.graphics.Bitmap;

import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;

class ShareImageCallback extends BitmapCallback {

  final ShareDialog owner;

  ShareImageCallback(ShareDialog owner) {
    this.owner = owner;
  }

  /**
   * A failed download stops the progress shown by the caller; nothing is shared.
   */
  @Override public void onError(Call call, Exception e, int id) {
    owner.hideProgress();
  }

  @Override public void onResponse(Bitmap bitmap, int id) {
    owner.hideProgress();
    ZalbeZoUtil.getInstance().saveShareImageToGallery(owner.activity,bitmap);
    // Sharing begins only after the save call returns, and uses fixed arguments rather than
    // anything taken from the bitmap.
    owner.shareToOthers(owner.activity, "share", "share", "", "1");
  }
}
