/*
 * Turns a background failure into one listener call on the handler's thread, tested in order:
 * remote error, need-update, security, then data parsing with its response code.
 */
package billing.iap;

import android.os.RemoteException;

class ErrorDispatchRunnable implements Runnable
{
    final BillingClient client;
    final Throwable error;
    final BillingClient.ErrorListener listener;

    ErrorDispatchRunnable(BillingClient client, Throwable error, BillingClient.ErrorListener listener)
    {
        this.client = client;
        this.error = error;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        // A throwable of any other type reaches no listener method.
        Throwable thrown = error;
        if (thrown instanceof RemoteException)
        {
            listener.onRemoteError();
        }
        else if (thrown instanceof BillingClient.NeedUpdateException)
        {
            listener.onNeedUpdate();
        }
        else if (thrown instanceof BillingClient.SecurityException)
        {
            listener.onSecurityError();
        }
        else if (thrown instanceof BillingClient.BillingDataParsingException)
        {
            listener.onError(((BillingClient.BillingDataParsingException) thrown).getResponseCode());
        }
    }
}
