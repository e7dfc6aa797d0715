/*
 * Carries a finished purchase list to the handler's thread, where the list goes to the originating
 * query's callback together with that query's product type.
 */
package billing.iap;

import java.util.List;

class DeliverPurchasesRunnable implements Runnable
{
    final QueryPurchasesRunnable queryRunnable;
    final List<PurchaseData> purchases;

    DeliverPurchasesRunnable(QueryPurchasesRunnable queryRunnable, List<PurchaseData> purchases)
    {
        this.queryRunnable = queryRunnable;
        this.purchases = purchases;
    }

    @Override
    public void run()
    {
        QueryPurchasesRunnable runnable = this.queryRunnable;
        runnable.callback.onPurchasesLoaded(purchases, runnable.productType);
    }
}
