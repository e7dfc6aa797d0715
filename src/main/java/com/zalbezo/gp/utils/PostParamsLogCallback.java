/*
 * Forwards postWithParams results to the listener. It first logs the response body or the
 * exception text under the "HttpLog" tag, directly rather than through LogUtil's isDebug switch.
 */
package com.zalbezo.gp.utils;

import android.util.Log;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

final class PostParamsLogCallback extends StringCallback {

  final HttpResultListener listener;

  PostParamsLogCallback(HttpResultListener listener) {
    this.listener = listener;
  }

  @Override public void onResponse(String response, int id) {
    Log.d("HttpLog", "response:" + response);
    listener.onSuccess(response, id);
  }

  @Override public void onError(Call call, Exception e, int id) {
    Log.d("HttpLog", "response:" + e.toString());
    listener.onError(call, e, id);
  }
}
