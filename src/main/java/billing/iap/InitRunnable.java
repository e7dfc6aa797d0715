/*
 * Initializes the client for one API version on a worker thread, then posts a SuccessRunnable so
 * onSuccess runs on the handler's thread; any throwable goes to handleError with the same handler
 * and callback.
 */
package billing.iap;

import android.os.Handler;

class InitRunnable implements Runnable
{
    final BillingClient client;
    final int apiVersion;
    final Handler handler;
    final BillingClient.InitListener callback;

    InitRunnable(BillingClient client, int apiVersion, Handler handler, BillingClient.InitListener callback)
    {
        this.client = client;
        this.apiVersion = apiVersion;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        try
        {
            client.initialize(apiVersion);
            // Posted only after initialize returns normally, so a failure never reaches onSuccess.
            handler.post(new SuccessRunnable(this));
            return;
        }
        catch (Throwable throwable)
        {
            client.handleError(handler, callback, throwable);
        }
    }
}
