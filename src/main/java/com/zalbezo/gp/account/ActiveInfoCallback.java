package com.zalbezo.gp.account;

import android.content.Context;

import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.PrefsUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activation of a role: the server answers the role's feature switches, each stored under its own
 * name ("1" on, "0" off), then the listener hears the five that the game shows, read back from the
 * stored values. A refusal or a network failure keeps the stored switches and calls nothing.
 */
class ActiveInfoCallback implements HttpResultListener {

    /**
     * Switches the activation answers; a switch the answer leaves out keeps its stored value.
     */
    static final String[] FLAGS = {"fbflag", "paymentflag", "rateflag", "isshowtv", "fbshare", "fbinvite",
            "show_bbs", "isShowFloat", "isShowContact", "af_report_topup", "onestorepayflag", "locktime"};

    final SdkManager manager;
    final Context context;
    final OnActiveListener listener;

    ActiveInfoCallback(SdkManager manager, Context context, OnActiveListener listener) {
        this.manager = manager;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response, int i) {
        LogUtil.d("activate response:" + response);
        try {
            JSONObject jo = new JSONObject(response);
            if (!"1".equals(jo.optString("Status"))) {
                LogUtil.d("activate refused:" + jo.optString("Code"));
                return;
            }
            // Only keys present in the answer are written. Values are stored as strings, locktime
            // included.
            for (String flag : FLAGS) {
                if (jo.has(flag)) {
                    PrefsUtil.put(context, flag, jo.optString(flag));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure returns before the listener, the same as a refusal.
            return;
        }
        // Read back from preferences, not from the answer, so a switch the answer left out reports
        // its stored value.
        listener.onSuccess(manager.isFbEnabled(context), manager.isPaymentEnabled(context),
                manager.isFbShareOrInviteDone(context), manager.isRateEnabled(context), manager.isTvShown(context));
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        LogUtil.d("activate error:" + e);
    }
}
