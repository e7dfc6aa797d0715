package com.zalbezo.gp.ui;

import android.graphics.Bitmap;

import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;

/**
 * On success saves the downloaded image to the gallery, then opens the share sheet.
 */
class ShareImageCallback extends BitmapCallback {

  final ShareDialog owner;

  ShareImageCallback(ShareDialog owner) {
    this.owner = owner;
  }

  /**
   * Failures are swallowed, so the progress shown by the caller is not hidden here.
   */
  @Override public void onError(Call call, Exception e, int id) {

  }

  @Override public void onResponse(Bitmap bitmap, int id) {
    owner.hideProgress();
    ZalbeZoUtil.getInstance().saveShareImageToGallery(owner.activity,bitmap);
    owner.shareToOthers(owner.activity, "share", "share", "", "1");
  }
}
