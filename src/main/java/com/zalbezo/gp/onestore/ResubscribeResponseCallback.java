/*
 * Reads the server's reply to a resubscribe request. Status "1" dismisses the shared subscription
 * dialog, and any other status shows the reply's code in a long toast.
 */
package com.zalbezo.gp.onestore;

import android.widget.Toast;

import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class ResubscribeResponseCallback implements HttpResultListener {
    final ResubscribeClickListener clickListener;

    ResubscribeResponseCallback(ResubscribeClickListener resubscribeClickListener) {
        this.clickListener = resubscribeClickListener;
    }

    @Override
    public void onSuccess(String response, int id) {
        LogUtil.d("OnestoreNotify response" + response);
        try {
            JSONObject json = new JSONObject(response);
            // Lowercase status and code keys are read; a missing key becomes an empty string,
            // which counts as failure.
            String status = json.optString("status");
            String code = json.optString("code");
            if (status.equals("1")) {
                this.clickListener.purchaseListener.payment.subscriptionDialog.dismiss();
            } else {
                Toast.makeText(this.clickListener.purchaseListener.payment.context, code + "", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Any failure reported here shows the fixed text "404" and leaves the dialog open.
        Toast.makeText(this.clickListener.purchaseListener.payment.context, "404", Toast.LENGTH_LONG).show();
    }
}
