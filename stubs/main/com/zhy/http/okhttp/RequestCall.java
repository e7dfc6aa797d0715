// Replacement for com.zhy:okhttputils' RequestCall: runs the request on okhttp3's dispatcher and
// delivers the callback on the main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class RequestCall {

    private final RequestBuilder builder;

    RequestCall(RequestBuilder builder) {
        this.builder = builder;
    }

    /**
     * okhttputils replaces a null callback with a default one and calls onBefore and onAfter
     * around the request; this stub does neither.
     */
    public <T> void execute(final Callback<T> callback) {
        // okhttputils numbers requests by an id the caller may set; this tree never sets one
        final int id = 0;
        OkHttpUtils.getClient().newCall(builder.toRequest()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(callback, c, e, id);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callback, c, new IOException("HTTP " + response.code()), id);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    OkHttpUtils.mainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    deliverError(callback, c, e, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliverError(final Callback<T> callback, final Call call, final Exception e, final int id) {
        OkHttpUtils.mainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
