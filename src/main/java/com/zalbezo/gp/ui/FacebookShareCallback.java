/*
 * Receives the HTTP response of a Facebook share request. The body is logged and passed to
 * UIShareLayout.handleShareResponse, while a failed request shows a network_error toast.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;

import okhttp3.Call;

class FacebookShareCallback implements HttpResultListener {
    final UIShareLayout shareLayout;

    FacebookShareCallback(UIShareLayout shareLayout) {
        this.shareLayout = shareLayout;
    }

    @Override
    public void onSuccess(String result, int what) {
        LogUtil.d("facebook share response:" + result);
        // The what request tag is not used, and all parsing is left to the layout.
        shareLayout.handleShareResponse(result);
    }

    @Override
    public void onError(Call call, Exception e, int what) {
        // The toast uses the layout's instance activity field, so it needs the layout to hold a
        // live Activity.
        Toast.makeText(shareLayout.activity, MResource.getIdByName(shareLayout.activity, "string", "network_error"), Toast.LENGTH_SHORT).show();
    }
}
