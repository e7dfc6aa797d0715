/*
 * Runs queryPurchases for one product type on a worker thread and posts the list wrapped in
 * DeliverPurchasesRunnable, which reads this object's callback and productType; failures go to
 * handleError instead.
 */
package billing.iap;

import android.os.Handler;

class QueryPurchasesRunnable implements Runnable
{
    final BillingClient client;
    final int apiVersion;
    final String productType;
    final Handler handler;
    final BillingClient.PurchaseQueryListener callback;

    QueryPurchasesRunnable(BillingClient client, int apiVersion, String productType, Handler handler, BillingClient.PurchaseQueryListener callback)
    {
        this.client = client;
        this.apiVersion = apiVersion;
        this.productType = productType;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        try
        {
            // The query runs here on the worker thread and only the delivery is posted, so an
            // exception from the query is caught before anything is posted.
            handler.post(new DeliverPurchasesRunnable(this, client.queryPurchases(apiVersion, productType)));
            return;
        }
        catch (Throwable throwable)
        {
            client.handleError(handler, callback, throwable);
        }
    }
}
