/*
 * Adapts an OkHttpUtils string callback for HttpUtil.get: it passes the response or error, with
 * the request id, unchanged to the HttpResultListener.
 */
package com.zalbezo.gp.utils;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

final class GetCallback extends StringCallback {

  final HttpResultListener listener;

  GetCallback(HttpResultListener listener) {
    this.listener = listener;
  }

  @Override public void onResponse(String response, int id) {
    listener.onSuccess(response, id);
  }

  @Override public void onError(Call call, Exception e, int id) {
    listener.onError(call, e, id);
  }
}
