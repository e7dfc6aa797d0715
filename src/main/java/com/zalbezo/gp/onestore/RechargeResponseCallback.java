package com.zalbezo.gp.onestore;

import android.widget.Toast;

import com.zalbezo.gp.utils.AnalyticsManager;
import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the game server reply to a purchase notification; note the capitalised "Status"/"Code"
 * keys.
 */
class RechargeResponseCallback implements HttpResultListener {
    final OneStorePay payment;

    RechargeResponseCallback(OneStorePay oneStorePay) {
        this.payment = oneStorePay;
    }

    @Override
    public void onSuccess(String response, int i) {
        LogUtil.d("OnestoreNotify response" + response);
        try {
            JSONObject jSONObject = new JSONObject(response);
            String optString = jSONObject.optString("Status");
            String optString2 = jSONObject.optString("Code");
            // Only "1" counts as success; revenue is tracked with payment.amount before the
            // success toast.
            if (optString.equals("1")) {
                AnalyticsManager.getInstance().trackRevenue(this.payment.context, this.payment.amount);
                Toast.makeText(this.payment.context, MResource.getIdByName(this.payment.context, "string", "successful_recharge"), 0).show();
                return;
            }
            // On failure the server code is shown; empty when the key is missing.
            Toast.makeText(this.payment.context, optString2 + "", 1).show();
        } catch (JSONException e) {
            // Unparseable responses are only logged, with no message to the user.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception exc, int i) {
        // Every network failure is shown as "404"; the purchase is not resent from here.
        Toast.makeText(this.payment.context, "404", 1).show();
    }
}
