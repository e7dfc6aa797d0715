/*
 * Captures one login-flow request for execution on another thread. Unlike InitRunnable and
 * QueryPurchasesRunnable it posts nothing after a normal return, so any success reporting can only
 * come through launchLoginFlow, which receives the callback.
 */
package billing.iap;

import android.app.Activity;
import android.os.Handler;

/**
 * Runs launchLoginFlow in the background; a thrown error goes to the callback through the
 * handler.
 */
class LoginFlowRunnable implements Runnable
{
    final BillingClient client;
    final int apiVersion;
    final Activity activity;
    final int requestCode;
    final BillingClient.LoginFlowListener callback;
    /**
     * Used only on the error path; launchLoginFlow is not given this handler.
     */
    final Handler handler;

    LoginFlowRunnable(BillingClient client, int apiVersion, Activity activity, int requestCode,
            BillingClient.LoginFlowListener callback, Handler handler)
    {
        this.client = client;
        this.apiVersion = apiVersion;
        this.activity = activity;
        this.requestCode = requestCode;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        try
        {
            client.launchLoginFlow(apiVersion, activity, requestCode, callback);
            return;
        }
        catch (Throwable throwable)
        {
            client.handleError(handler, callback, throwable);
        }
    }
}
