// Replacement for com.zhy:okhttputils' GET and POST-form builders: url and params in, a
// RequestCall out.
package com.zhy.http.okhttp;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class RequestBuilder {

    private final boolean post;
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    RequestBuilder(boolean post) {
        this.post = post;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    /**
     * Throws IllegalArgumentException for a url okhttp3 cannot parse, as okhttp3 itself does.
     */
    Request toRequest() {
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent here as an empty field, whereas okhttputils passes it to
                // FormBody.Builder, which rejects null.
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            return new Request.Builder().url(url).post(form.build()).build();
        }
        HttpUrl parsed = HttpUrl.get(url);
        HttpUrl.Builder b = parsed.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.addQueryParameter(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(b.build()).get().build();
    }
}
