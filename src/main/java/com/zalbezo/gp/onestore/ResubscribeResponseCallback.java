package com.zalbezo.gp.onestore;

import android.widget.Toast;

import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply to a resubscribe request (action "2"); same status/code handling as the
 * cancel reply.
 */
class ResubscribeResponseCallback implements HttpResultListener {
    final ResubscribeClickListener clickListener;

    ResubscribeResponseCallback(ResubscribeClickListener resubscribeClickListener) {
        this.clickListener = resubscribeClickListener;
    }

    @Override
    public void onSuccess(String response, int i) {
        LogUtil.d("OnestoreNotify response" + response);
        try {
            JSONObject jSONObject = new JSONObject(response);
            String optString = jSONObject.optString("status");
            String optString2 = jSONObject.optString("code");
            // Success is only the exact string "1"; anything else, including a missing field,
            // shows the code in a toast.
            if (optString.equals("1")) {
                this.clickListener.purchaseListener.payment.subscriptionDialog.dismiss();
            } else {
                Toast.makeText(this.clickListener.purchaseListener.payment.context, optString2 + "", 1).show();
            }
        } catch (JSONException e) {
            // A malformed response is only logged, leaving the dialog open with no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception exc, int i) {
        // Every network failure is shown as "404" regardless of cause.
        Toast.makeText(this.clickListener.purchaseListener.payment.context, "404", 1).show();
    }
}
