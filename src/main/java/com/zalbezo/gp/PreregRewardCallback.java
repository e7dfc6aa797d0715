/*
 * Relays the server's answer about a pre-registration reward for one purchase back into the pay
 * manager, which holds the purchase logic; a network error instead marks the payment failed and
 * asks the user to try again.
 */
package com.zalbezo.gp;

import com.android.billingclient.api.Purchase;
import com.zalbezo.gp.utils.DialogUtil;
import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;

import okhttp3.Call;

/**
 * Receives the reply to the pre-registration reward report for a purchase and passes it with the
 * purchase to the helper.
 */
class PreregRewardCallback implements HttpResultListener {
    final GooglePayManager helper;
    final Purchase purchase;

    PreregRewardCallback(GooglePayManager helper, Purchase purchase) {
        this.helper = helper;
        this.purchase = purchase;
    }

    @Override
    public void onSuccess(String response, int arg2) {
        helper.handlePreregRewardResponse(response, purchase);
    }

    @Override
    public void onError(Call call, Exception e, int arg2) {
        // Failure is signalled before logging and the dialog, and the purchase kept here is not
        // sent again from this callback.
        helper.onPayFailed();
        LogUtil.d("SECOND_REQUEST Call" + call + "Exception " + e.toString() + "arg2 " + arg2);
        LogUtil.d("支付成功，提交服务器失败,尝试重新请求");
        // The message is looked up by resource name at runtime through MResource.
        DialogUtil.showMessageById(helper.activity, MResource.getIdByName(helper.activity, "string", "network_error_request_again"));
    }
}
