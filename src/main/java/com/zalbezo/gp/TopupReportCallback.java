/*
 * Relays the server's reply to a top-up report for one purchase into the pay manager's
 * handleTopupResponse; on a network error it marks the payment failed and shows the network-retry
 * message, as the pre-registration reward callback does.
 */
package com.zalbezo.gp;

import com.android.billingclient.api.Purchase;
import com.zalbezo.gp.utils.DialogUtil;
import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;

import okhttp3.Call;

class TopupReportCallback implements HttpResultListener {
    final GooglePayManager helper;
    final Purchase purchase;

    TopupReportCallback(GooglePayManager helper, Purchase purchase) {
        this.helper = helper;
        this.purchase = purchase;
    }

    @Override
    public void onSuccess(String response, int arg2) {
        helper.handleTopupResponse(response, purchase);
    }

    @Override
    public void onError(Call call, Exception e, int arg2) {
        // Failure is signalled before logging and the dialog; the purchase is not reported again
        // from here.
        helper.onPayFailed();
        LogUtil.d("SECOND_REQUEST Call" + call + "Exception " + e.toString() + "arg2 " + arg2);
        LogUtil.d("支付成功，提交服务器失败,尝试重新请求");
        DialogUtil.showMessageById(helper.activity, MResource.getIdByName(helper.activity, "string", "network_error_request_again"));
    }
}
