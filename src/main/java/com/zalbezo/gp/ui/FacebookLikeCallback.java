/*
 * Receives the HTTP response of a Facebook like request. Success is logged and handed to
 * UILikeLayout.handleLikeResponse, while an error shows a network_error toast.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;

import okhttp3.Call;

class FacebookLikeCallback implements HttpResultListener {
    final UILikeLayout layout;

    FacebookLikeCallback(UILikeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSuccess(String result, int what) {
        LogUtil.d("FACEBOOK_LIKE"+result);
        // The what request tag is ignored, and the raw body goes to the layout for parsing.
        layout.handleLikeResponse(result);
    }

    @Override
    public void onError(Call call, Exception e, int what) {
        // Uses the static UILikeLayout.activity, so that field must still be set when the error
        // arrives.
        Toast.makeText(UILikeLayout.activity, MResource.getIdByName(UILikeLayout.activity,"string", "network_error"), Toast.LENGTH_SHORT).show();
    }
}
