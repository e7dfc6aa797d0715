/*
 * Reacts to the two ErrorCodeListener outcomes: a warning opens a SubPurchaseDialog with the given
 * banner URL and the stored PayParam, while an error shows its message as a short Toast.
 */
package com.zalbezo.gp;

import android.app.Activity;
import android.widget.Toast;

import com.zalbezo.gp.listener.ErrorCodeListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.gp.ui.SubPurchaseDialog;

class PayUiCallback implements ErrorCodeListener {
    final EyouSDK sdk;
    final Activity activity;
    final PayParam payParam;

    PayUiCallback(EyouSDK sdk, Activity activity, PayParam param) {
        this.sdk = sdk;
        this.activity = activity;
        this.payParam = param;
    }

    @Override
    public void onWarning(String banner_url) {
        new SubPurchaseDialog(activity,banner_url,payParam);
    }

    @Override
    public void onError(String msg) {
        // Prefixing "" makes a null msg show as "null" instead of passing null to makeText.
        Toast.makeText(activity,""+msg, Toast.LENGTH_SHORT).show();
    }
}
