/*
 * Handles the positive button of the cancelled-subscription dialog. It decodes the purchase's
 * Base64 payload, splits it on '$' and builds the same JSON request as a cancellation, but with
 * action "2". It then encrypts the request through OneStorePay and posts it to the
 * subscription-management URL. ResubscribeResponseCallback gets the reply and closes the dialog on
 * success.
 */
package com.zalbezo.gp.onestore;

import billing.iap.PurchaseData;

import android.view.View;

import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.utils.Base64DecodeException;
import com.zalbezo.gp.utils.Base64Util;
import com.zalbezo.gp.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ResubscribeClickListener implements View.OnClickListener {
    final PurchaseQueryListener purchaseListener;
    final PurchaseData purchase;

    ResubscribeClickListener(PurchaseQueryListener purchaseQueryListener, PurchaseData purchase) {
        this.purchaseListener = purchaseQueryListener;
        this.purchase = purchase;
    }

    @Override
    public void onClick(View view) {
        // A decode failure leaves this empty; splitting an empty string yields one element, so the
        // length check below skips the request.
        String payload = "";
        try {
            payload = new String(Base64Util.decode(this.purchase.getPayload()));
        } catch (Base64DecodeException e) {
            e.printStackTrace();
        }
        // payload: serverId$roleId$...$cpOrderId
        String[] split = payload.split("\\$");
        // Example: "s1$r9$x$o42" sends server_id s1, role_id r9 and cpOrderId o42; index 2 is not
        // read.
        if (split.length > 3) {
            Map body = new HashMap();
            body.put("cpOrderId", split[3]);
            body.put("user_id", this.purchaseListener.payment.sdkUid);
            body.put("role_id", split[1]);
            body.put("server_id", split[0]);
            body.put("game_id", this.purchaseListener.payment.gameId);
            body.put("Ctext", this.purchaseListener.payment.ctext);
            // Only this value differs from the cancel request, which sends "1" to the same URL.
            body.put("action", "2");
            body.put("sku", this.purchase.getSku());
            body.put("purchase_id", this.purchase.getPurchaseId());
            body.put("oneOderId", this.purchase.getOneOrderId());
            body.put("package_name", this.purchase.getPackageName());
            String json = new JSONObject(body).toString();
            // The server receives the JSON only in the form returned by payment.encrypt, under the
            // "payload" key.
            String encrypted = this.purchaseListener.payment.encrypt(json);
            HashMap params = new HashMap();
            params.put("payload", encrypted);
            HttpUtil.postWithParams(GameConfig.getInstance(this.purchaseListener.payment.context).onestoreManageSubsUrl, params, new ResubscribeResponseCallback(this));
        }
    }
}
