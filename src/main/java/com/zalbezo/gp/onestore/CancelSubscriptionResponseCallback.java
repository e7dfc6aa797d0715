/*
 * Reads the subscription-management server's reply to a cancel request. Status "1" closes the
 * shared subscription dialog, and any other status shows the reply's code in a long toast.
 */
package com.zalbezo.gp.onestore;

import android.widget.Toast;

import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class CancelSubscriptionResponseCallback implements HttpResultListener {
    final CancelSubscriptionClickListener clickListener;

    CancelSubscriptionResponseCallback(CancelSubscriptionClickListener cancelSubscriptionClickListener) {
        this.clickListener = cancelSubscriptionClickListener;
    }

    @Override
    public void onSuccess(String response, int id) {
        LogUtil.d("OnestoreNotify response" + response);
        try {
            JSONObject json = new JSONObject(response);
            // optString gives an empty string for a missing key, so a reply without status counts
            // as failure and may toast empty text.
            String status = json.optString("status");
            String code = json.optString("code");
            if (status.equals("1")) {
                this.clickListener.purchaseListener.payment.subscriptionDialog.dismiss();
            } else {
                Toast.makeText(this.clickListener.purchaseListener.payment.context, code + "", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // A reply that is not JSON is only printed, leaving the dialog open.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Toast.makeText(this.clickListener.purchaseListener.payment.context, "404", Toast.LENGTH_LONG).show();
    }
}
