/*
 * Decides what follows a purchase query for one product type. An empty result starts a new
 * purchase of that type, and a non-empty in-app list goes to OneStorePay.onLoadPurchaseInApp. A
 * non-empty subscription list opens one dialog per purchase showing its purchase date. Active
 * subscriptions get a dialog whose buttons cancel the subscription
 * (CancelSubscriptionClickListener) or close the dialog; others get a dialog offering
 * resubscription (ResubscribeClickListener) or close. The dialog and its button handlers share
 * payment.subscriptionDialog, which each handler dismisses.
 */
package com.zalbezo.gp.onestore;

import billing.iap.BillingClient2;
import billing.iap.ProductType;
import billing.iap.PurchaseData;
import billing.iap.ResponseCode;

import com.zalbezo.gp.ui.AlertBuilder;
import com.zalbezo.gp.utils.DateFormatUtil;

import android.util.Log;

import java.util.List;

class PurchaseQueryListener implements BillingClient2.PurchaseQueryCallback {
    final OneStorePay payment;

    PurchaseQueryListener(OneStorePay oneStorePay) {
        this.payment = oneStorePay;
    }

    @Override
    public void onSuccess(List<PurchaseData> list, String productType) {
        Log.d(OneStorePay.TAG, "queryPurchasesAsync onSuccess, " + list.size());
        // An empty list of either type goes straight to a purchase of that type.
        if (list.size() > 0) {
            // Product type matching ignores case, and only the subscription type takes the dialog
            // path; every other non-empty type is handled as in-app.
            if (ProductType.AUTO.getType().equalsIgnoreCase(productType)) {
                for (PurchaseData purchase : list) {
                    // The purchase time is formatted with the shared DateFormatUtil instance and
                    // inserted into the dialog message.
                    String purchaseDate = DateFormatUtil.getInstance().format(purchase.getPurchaseTime());
                    if (ProductType.AUTO.getType().equalsIgnoreCase(productType)) {
                        // The state is read before updateState runs, so the dialog choice uses the
                        // value read at this point.
                        int recurringState = purchase.getRecurringState();
                        purchase.updateState();
                        // A recurring state of 0 gets the cancel dialog; any other value gets the
                        // resubscribe dialog.
                        if (recurringState == 0) {
                            // subscriptionDialog is overwritten per purchase, so with several subscriptions
                            // only the last dialog can still be dismissed by the buttons.
                            this.payment.subscriptionDialog = new AlertBuilder(this.payment.context).setTitle("\uc774\uc6a9\uc0c1\ud0dc: \uac00\uc785 \uc911").setMessage("\uace0\uac1d\ub2d8\uc740\t " + purchaseDate + "\t  \ubd84\uc5d0 \ubcf8 \uc0c1\ud488 \uc815\uae30 \uacb0\uc81c\uc5d0 \uac00\uc785\ud558\uc168\uc2b5\ub2c8\ub2e4. \uc815\uae30 \uacb0\uc81c \uac00\uc785\uc744 \ud574\uc9c0\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?\n").setPositiveButton("\ud574\uc9c0", new CancelSubscriptionClickListener(this, purchase)).setNegativeButton("\ucde8\uc18c", new CancelDialogClickListener(this));
                            this.payment.subscriptionDialog.show();
                        } else {
                            this.payment.subscriptionDialog = new AlertBuilder(this.payment.context).setTitle("\uc774\uc6a9\uc0c1\ud0dc: \uac00\uc785 \ud574\uc9c0").setMessage("\uace0\uac1d\ub2d8\uc774\t " + purchaseDate + "\t \uc5d0 \uac00\uc785\ud55c \uc815\uae30 \uacb0\uc81c\ub294 \ud604\uc7ac \ud574\uc9c0 \uc0c1\ud0dc\uc785\ub2c8\ub2e4. \ub2e4\uc2dc \uac00\uc785\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?\n").setPositiveButton("\ub2e4\uc2dc \uac00\uc785", new ResubscribeClickListener(this, purchase)).setNegativeButton("\ucde8\uc18c", new ResubscribeCancelClickListener(this));
                            this.payment.subscriptionDialog.show();
                        }
                    }
                }
                // Subscriptions never reach onLoadPurchaseInApp or startInAppPurchase.
                return;
            }
            this.payment.onLoadPurchaseInApp(list);
            return;
        }
        // Reached only for an empty list, and the queried type is passed on so the new purchase
        // uses it.
        this.payment.startInAppPurchase(productType);
    }

    @Override
    public void onError(ResponseCode result) {
        // Query errors are only logged; no purchase or dialog follows.
        Log.e(OneStorePay.TAG, " v onError, " + result.toString());
    }

    @Override
    public void onErrorRemoteException() {
        Log.e(OneStorePay.TAG, "queryPurchasesAsync onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc640 \uc5f0\uacb0\uc744 \ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4");
    }

    @Override
    public void onErrorSecurityException() {
        Log.e(OneStorePay.TAG, "queryPurchasesAsync onError, \ube44\uc815\uc0c1 \uc571\uc5d0\uc11c \uacb0\uc81c\uac00 \uc694\uccad\ub418\uc5c8\uc2b5\ub2c8\ub2e4");
    }

    @Override
    public void onErrorNeedUpdateException() {
        Log.e(OneStorePay.TAG, "queryPurchasesAsync onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc571\uc758 \uc5c5\ub370\uc774\ud2b8\uac00 \ud544\uc694\ud569\ub2c8\ub2e4");
        // A needed update asks for a store install/update rather than retrying the query.
        this.payment.launchUpdateOrInstallFlow();
    }
}
