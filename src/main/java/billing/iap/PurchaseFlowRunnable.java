/*
 * Packs every argument of one purchase-flow launch so launchPurchaseFlow can run on a worker
 * thread, passing them through unchanged with the callback. Only failures use the stored handler,
 * which handleError receives along with the callback and the throwable; a normal return posts
 * nothing.
 */
package billing.iap;

import android.app.Activity;
import android.os.Handler;

class PurchaseFlowRunnable implements Runnable
{
    final BillingClient client;
    final int apiVersion;
    final Activity activity;
    final int requestCode;
    final String productId;
    final String productName;
    /**
     * Kept as a string rather than a ProductType; ProductType.getType yields values such as inapp.
     */
    final String productType;
    final String developerPayload;
    final String gameUserId;
    final boolean promotionApplicable;
    final BillingClient.PurchaseFlowListener callback;
    final Handler handler;

    PurchaseFlowRunnable(BillingClient client, int apiVersion, Activity activity, int requestCode, String productId,
            String productName, String productType, String developerPayload, String gameUserId, boolean promotionApplicable,
            BillingClient.PurchaseFlowListener callback, Handler handler)
    {
        this.client = client;
        this.apiVersion = apiVersion;
        this.activity = activity;
        this.requestCode = requestCode;
        this.productId = productId;
        this.productName = productName;
        this.productType = productType;
        this.developerPayload = developerPayload;
        this.gameUserId = gameUserId;
        this.promotionApplicable = promotionApplicable;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        try
        {
            // Argument order must match launchPurchaseFlow's parameters; several adjacent Strings
            // mean a swapped pair would still compile.
            client.launchPurchaseFlow(apiVersion, activity, requestCode, productId, productName, productType, developerPayload, gameUserId, promotionApplicable, callback);
            return;
        }
        catch (Throwable throwable)
        {
            client.handleError(handler, callback, throwable);
        }
    }
}
