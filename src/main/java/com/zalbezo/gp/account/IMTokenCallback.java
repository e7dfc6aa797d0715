/*
 * Completes an IM login by checking the token reply from the server. On status "1" with code
 * "100", the listener is told of success and then the IM dialog is opened for the user, role and
 * server captured at construction. Every other outcome, including bad JSON and transport errors,
 * calls onFailure.
 */
package com.zalbezo.gp.account;

import android.app.Activity;

import com.zalbezo.gp.listener.IMLoginListener;
import com.zalbezo.gp.ui.IMDialog;
import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are fixed at construction and are used only when a successful reply opens the dialog.
 */
class IMTokenCallback implements HttpResultListener {
    final SdkManager sdkManager;
    final IMLoginListener listener;
    final Activity activity;
    final String sdkUid;
    final String roleId;
    final String serverId;

    IMTokenCallback(SdkManager sdkManager, IMLoginListener listener, Activity activity, String sdkUid, String roleId, String serverId) {
        this.sdkManager = sdkManager;
        this.listener = listener;
        this.activity = activity;
        this.sdkUid = sdkUid;
        this.roleId = roleId;
        this.serverId = serverId;
    }

    @Override
    public void onSuccess(String response, int id) {
        LogUtil.d("getIMTonken: " + response);

        try {
            // A missing status or code throws here, and is reported through onFailure.
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String code = jsonObject.getString("code");
            // token is read with optString, so a successful reply without one opens the dialog
            // with an empty token.
            String token = jsonObject.optString("token");

            if ("1".equals(status) && "100".equals(code)) {
                listener.onSuccess();
                IMDialog.open(activity, sdkUid, roleId, serverId, token, "");
            } else {
                listener.onFailure();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailure();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        listener.onFailure();
    }
}
