/*
 * Result contract for HttpUtil requests: the response body on success, or the failed call and its
 * exception.
 */
package com.zalbezo.gp.utils;

import okhttp3.Call;

public interface HttpResultListener {
    void onSuccess(String response, int id); //请求成功

    void onError(Call call, Exception e, int id); //请求失败
}
