package billing.iap;

import android.app.Activity;
import android.os.Handler;

/**
 * Starts a purchase in the background; any failure goes to the callback through handleError.
 */
class PurchaseFlowRunnable implements Runnable
{
    final BillingClient client;
    final int apiVersion;
    final Activity activity;
    final int requestCode;
    final String productId;
    final String productType;
    final String developerPayload;
    final String accountId;
    final String extraInfo;
    /**
     * Passed through to launchPurchaseFlow unchanged; its meaning is defined there.
     */
    final boolean flag;
    final BillingClient.PurchaseFlowListener callback;
    final Handler handler;

    PurchaseFlowRunnable(BillingClient client, int apiVersion, Activity activity, int requestCode, String productId,
            String productType, String developerPayload, String accountId, String extraInfo, boolean flag,
            BillingClient.PurchaseFlowListener callback, Handler handler)
    {
        this.client = client;
        this.apiVersion = apiVersion;
        this.activity = activity;
        this.requestCode = requestCode;
        this.productId = productId;
        this.productType = productType;
        this.developerPayload = developerPayload;
        this.accountId = accountId;
        this.extraInfo = extraInfo;
        this.flag = flag;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        try
        {
            // No success result is posted from here; the outcome comes later through the callback.
            client.launchPurchaseFlow(apiVersion, activity, requestCode, productId, productType, developerPayload, accountId, extraInfo, flag, callback);
            return;
        }
        catch (Throwable throwable)
        {
            client.handleError(handler, callback, throwable);
        }
    }
}
