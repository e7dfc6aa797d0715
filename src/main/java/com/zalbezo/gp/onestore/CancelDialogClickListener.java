package com.zalbezo.gp.onestore;

import android.view.View;

/**
 * Negative button of the active-subscription dialog; it only closes the dialog and sends nothing
 * to the server.
 */
class CancelDialogClickListener implements View.OnClickListener {
    final PurchaseQueryListener listener;

    CancelDialogClickListener(PurchaseQueryListener purchaseQueryListener) {
        this.listener = purchaseQueryListener;
    }

    @Override
    public void onClick(View view) {
        // Closes whichever dialog is currently stored in subscriptionDialog, which the purchase query
        // replaces on each subscription it shows.
        this.listener.payment.subscriptionDialog.dismiss();
    }
}
