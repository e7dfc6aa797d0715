/*
 * HTTP result callback for UIInviteLayout. On success the response body goes to handleResponse,
 * whatever the status code. On error a network_error toast is shown, and the call, exception and
 * code are not used.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.MResource;

import okhttp3.Call;

class InviteRequestCallback implements HttpResultListener {
    final UIInviteLayout layout;

    InviteRequestCallback(UIInviteLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSuccess(String response, int code) {
        this.layout.handleResponse(response);
    }

    @Override
    public void onError(Call call, Exception exception, int code) {
        Toast.makeText(layout.activity, MResource.getIdByName(layout.activity, "string", "network_error"), Toast.LENGTH_SHORT).show();
    }
}
