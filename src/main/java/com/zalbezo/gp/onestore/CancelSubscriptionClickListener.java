/*
 * Handles the positive button of the active-subscription dialog. It decodes the purchase's Base64
 * payload, splits it on '$' and builds a JSON request with action "1" plus the user, game and
 * purchase identifiers. It then encrypts that request through OneStorePay and posts it to the
 * configured subscription-management URL. CancelSubscriptionResponseCallback gets the reply and
 * closes the dialog on success.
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

class CancelSubscriptionClickListener implements View.OnClickListener {
    final PurchaseQueryListener purchaseListener;
    final PurchaseData purchase;

    CancelSubscriptionClickListener(PurchaseQueryListener purchaseQueryListener, PurchaseData purchase) {
        this.purchaseListener = purchaseQueryListener;
        this.purchase = purchase;
    }

    @Override
    public void onClick(View view) {
        // If decoding fails the payload stays empty, so split yields a single empty element and no
        // request is sent.
        String payload = "";
        try {
            payload = new String(Base64Util.decode(this.purchase.getPayload()));
        } catch (Base64DecodeException e) {
            e.printStackTrace();
        }
        // payload: serverId$roleId$...$cpOrderId
        String[] split = payload.split("\\$");
        // At least four parts are needed; index 2 is never read and parts after index 3 are
        // ignored. Example: "s1$r9$x$o42" gives server_id s1, role_id r9 and cpOrderId o42.
        if (split.length > 3) {
            Map body = new HashMap();
            body.put("cpOrderId", split[3]);
            body.put("user_id", this.purchaseListener.payment.sdkUid);
            body.put("role_id", split[1]);
            body.put("server_id", split[0]);
            body.put("game_id", this.purchaseListener.payment.gameId);
            body.put("Ctext", this.purchaseListener.payment.ctext);
            body.put("action", "1");
            body.put("sku", this.purchase.getSku());
            body.put("purchase_id", this.purchase.getPurchaseId());
            body.put("oneOderId", this.purchase.getOneOrderId());
            body.put("package_name", this.purchase.getPackageName());
            String json = new JSONObject(body).toString();
            // The JSON body is passed through payment.encrypt and sent as the single "payload"
            // form field.
            String encrypted = this.purchaseListener.payment.encrypt(json);
            HashMap params = new HashMap();
            params.put("payload", encrypted);
            HttpUtil.postWithParams(GameConfig.getInstance(this.purchaseListener.payment.context).onestoreManageSubsUrl, params, new CancelSubscriptionResponseCallback(this));
        }
    }
}
