/*
 * Starts GET and POST requests through OkHttpUtils, each with or without a parameter map. Each
 * method wraps the listener in its own callback class, and only postWithParams also logs the
 * result. Calling execute with a callback queues the request and delivers the result later, so
 * these methods return before any response.
 */
package com.zalbezo.gp.utils;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * http 网络请求
 */
public class HttpUtil {
    /**
     * post请求(参数只传url)
     */
    public static void post(String url, final HttpResultListener onCallBack) {
        // A null or empty url is only logged; no request is made, and the listener is never
        // called.
        if (ZalbeZoUtil.isNullOrEmpty(url)) {
            LogUtil.d("url is null");
        } else {
            OkHttpUtils.post().url(url).build().execute(new PostCallback(onCallBack));
        }
    }

    /**
     * post请求(传url和参数)
     */
    public static void postWithParams(String url, Map<String, String> parmMap, final HttpResultListener onCallBack) {
        if (ZalbeZoUtil.isNullOrEmpty(url)) {
            LogUtil.d("url is null");
        } else {
            OkHttpUtils.post().params(parmMap).url(url).build().execute(new PostParamsLogCallback(onCallBack));
        }
    }

    /**
     * get请求(传url和参数)
     */
    public static void getWithParams(String url, HashMap<String, String> parmMap, final HttpResultListener onCallBack) {
        if (ZalbeZoUtil.isNullOrEmpty(url)) {
            LogUtil.d("url is null");
        } else {
            OkHttpUtils.get().params(parmMap).url(url).build().execute(new GetParamsCallback(onCallBack));
        }
    }

    /**
     * get请求(参数只传url)
     */
    public static void get(String url, final HttpResultListener onCallBack) {
        if (ZalbeZoUtil.isNullOrEmpty(url)) {
            LogUtil.d("url is null");
        } else {
            OkHttpUtils.get().url(url).build().execute(new GetCallback(onCallBack));
        }
    }
}
