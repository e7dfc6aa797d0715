/*
 * Bridges Android service binding to the BillingClient: on connect it wraps the binder as the
 * client's service, and on disconnect it clears that service, notifying the listener after each
 * change.
 */
package billing.iap;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import billing.service.ServiceStub;

class BillingServiceConnection implements ServiceConnection
{
    final BillingClient client;
    final BillingClient.ServiceConnectionListener listener;

    BillingServiceConnection(BillingClient client, BillingClient.ServiceConnectionListener listener)
    {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        // The field is set before onConnected, so the listener can call through client.service
        // right away.
        client.service = ServiceStub.asInterface(service);
        listener.onConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        // Cleared before onDisconnected, so later callers find no service rather than a dead
        // binder.
        client.service = null;
        listener.onDisconnected();
    }
}
