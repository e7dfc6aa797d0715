/*
 * Handles the server's reply to a recharge request. Status "1" records revenue of payment.amount
 * with AnalyticsManager and shows the successful_recharge string resource. Any other status toasts
 * the reply's code.
 */
package com.zalbezo.gp.onestore;

import android.widget.Toast;

import com.zalbezo.gp.utils.AnalyticsManager;
import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class RechargeResponseCallback implements HttpResultListener {
    final OneStorePay payment;

    RechargeResponseCallback(OneStorePay oneStorePay) {
        this.payment = oneStorePay;
    }

    @Override
    public void onSuccess(String response, int id) {
        LogUtil.d("OnestoreNotify response" + response);
        try {
            JSONObject json = new JSONObject(response);
            // The keys here are capitalized Status and Code, unlike the lowercase keys read by the
            // subscription callbacks. A missing key reads as an empty string and therefore as
            // failure.
            String status = json.optString("Status");
            String code = json.optString("Code");
            if (status.equals("1")) {
                AnalyticsManager.getInstance().trackRevenue(this.payment.context, this.payment.amount);
                Toast.makeText(this.payment.context, MResource.getIdByName(this.payment.context, "string", "successful_recharge"), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this.payment.context, code + "", Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Any failure reported here shows the fixed text "404", whatever the exception.
        Toast.makeText(this.payment.context, "404", Toast.LENGTH_LONG).show();
    }
}
