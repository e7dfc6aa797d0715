/*
 * Posted by InitRunnable after initialization succeeds; it calls that runnable's InitListener
 * onSuccess on the handler's thread.
 */
package billing.iap;

class SuccessRunnable implements Runnable
{
    final InitRunnable initRunnable;

    SuccessRunnable(InitRunnable initRunnable)
    {
        this.initRunnable = initRunnable;
    }

    @Override
    public void run()
    {
        initRunnable.callback.onSuccess();
    }
}
