/*
 * Closes the shared subscription dialog when the resubscribe prompt's negative button is pressed,
 * sending no request.
 */
package com.zalbezo.gp.onestore;

import android.view.View;

class ResubscribeCancelClickListener implements View.OnClickListener {
    final PurchaseQueryListener listener;

    ResubscribeCancelClickListener(PurchaseQueryListener purchaseQueryListener) {
        this.listener = purchaseQueryListener;
    }

    @Override
    public void onClick(View view) {
        this.listener.payment.subscriptionDialog.dismiss();
    }
}
