/*
 * Turns the server's order-creation reply into a Google Play SKU query. On status "1" with code
 * "100" it reads the order id, SKU and amount from the nested data object and queries that SKU's
 * details, passing a SkuDetailsCallback that carries the order on to the purchase screen. Any
 * other status or code marks the payment failed and shows the server's message. The stored pay
 * manager, SKU type and activity are read by the later callbacks through this listener.
 */
package com.zalbezo.gp;

import android.app.Activity;

import com.android.billingclient.api.SkuDetailsParams;
import com.zalbezo.gp.listener.GoogleOrderListener;
import com.zalbezo.gp.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the order-creation reply; any reply the server gives, created order or not, arrives
 * through onResponse.
 */
class PurchaseOrderListener implements GoogleOrderListener {
    final GooglePayManager helper;
    final String skuType;
    final Activity activity;

    PurchaseOrderListener(GooglePayManager helper, String skuType, Activity activity) {
        this.helper = helper;
        this.skuType = skuType;
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        helper.onPayFailed();
    }

    @Override
    public void onResponse(String response) {
        try {
            // A reply that is not JSON throws JSONException, which is only printed, so neither
            // onPayFailed nor a dialog follows.
            JSONObject jo = new JSONObject(response);
            String status = jo.optString("status");
            String code = jo.optString("code");
            String message = jo.optString("message");
            // optString gives "" for a missing key, so a reply without status or code falls to the
            // failure branch.
            if (status.equals("1") && code.equals("100")) {
                String data = jo.optString("data");
                // optString returns a nested object as its JSON text, so data may be an object or
                // a JSON-encoded string.
                JSONObject datajo = new JSONObject(data);
                String ey_order_id = datajo.optString("ey_order_id");
                String cp_order_id = datajo.optString("cp_order_id");

                String skunet = datajo.optString("sku");             //根据skuid到商品库中发起商品查询
                String amoutnet = datajo.optString("amount");
                List<String> skuList = new ArrayList<>();
                skuList.add(skunet);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(skuType);
                // ey_order_id travels on as the order id that later becomes the purchase's account
                // id.
                helper.billingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsCallback(this, ey_order_id, amoutnet));
            } else {
                helper.onPayFailed();
                // 返回错误
                DialogUtil.showMessage(activity, message + "");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
