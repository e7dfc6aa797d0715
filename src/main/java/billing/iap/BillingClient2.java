package billing.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

/**
 * Asynchronous client of the store's billing service. Each call runs on its own background
 * thread; results and errors come back to the callback on the main thread.
 */
public class BillingClient2
{
    private final BillingClient client;
    /**
     * Bound to the main looper, so results and errors always arrive on the main thread, whichever
     * thread made the call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param base64PublicKey the app's license key from the store's developer console, used to
     *                        check the signature of every purchase the service hands back
     */
    public BillingClient2(Context context, String base64PublicKey)
    {
        // The application context is kept so the long-lived client and its binding hold no
        // Activity. The given context is used only if getApplicationContext returns null.
        Context appContext = context.getApplicationContext();
        client = new BillingClient(appContext != null ? appContext : context, base64PublicKey);
    }

    /**
     * Binds the store's service; a store app that cannot be bound is reported as needing an
     * install or update.
     */
    public void connect(ServiceConnectionCallback callback)
    {
        // Either a refused bind or a SecurityException gives false. On true, onConnected arrives
        // later through the connection.
        if (!client.connect(callback))
            callback.onErrorNeedUpdateException();
    }

    public void isBillingSupportedAsync(int apiVersion, BillingSupportCallback callback)
    {
        start(new InitRunnable(client, apiVersion, handler, callback));
    }

    public void queryPurchasesAsync(int apiVersion, String productType, PurchaseQueryCallback callback)
    {
        start(new QueryPurchasesRunnable(client, apiVersion, productType, handler, callback));
    }

    public void launchLoginFlowAsync(int apiVersion, Activity activity, int requestCode, LoginFlowCallback callback)
    {
        start(new LoginFlowRunnable(client, apiVersion, activity, requestCode, callback, handler));
    }

    public void launchPurchaseFlowAsync(int apiVersion, Activity activity, int requestCode, String productId,
            String productName, String productType, String developerPayload, String gameUserId,
            boolean promotionApplicable, PurchaseFlowCallback callback)
    {
        start(new PurchaseFlowRunnable(client, apiVersion, activity, requestCode, productId, productName, productType,
                developerPayload, gameUserId, promotionApplicable, callback, handler));
    }

    /**
     * Hands the login screen's result to the waiting callback; false when none is waiting.
     */
    public boolean handleLoginData(Intent data)
    {
        return client.handleLoginData(handler, data);
    }

    /**
     * Hands the payment screen's result to the waiting callback; false when none is waiting.
     */
    public boolean handlePurchaseData(Intent data)
    {
        return client.handlePurchaseData(handler, data);
    }

    /**
     * Asks the user to install or update the store's service app.
     */
    public static void launchUpdateOrInstallFlow(Activity activity)
    {
        StoreInstallDialog.showPrompt(activity);
    }

    /**
     * Checks a purchase's SHA512withRSA signature against the app's Base64 X.509 public key; any
     * missing part or unreadable key fails the check.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature)
    {
        // A missing key, data or signature fails without touching the crypto classes.
        if (base64PublicKey == null || signedData == null || signature == null)
            return false;
        try
        {
            // The key is decoded and parsed again on every call.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA512withRSA");
            verifier.initVerify(key);
            // The signature covers the UTF-8 bytes of this exact string. signedData must be the
            // JSON as the service sent it, not a re-serialized copy.
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        }
        catch (Exception e)
        {
            return false;
        }
    }

    private void start(Runnable runnable)
    {
        // One new thread per call, so concurrent calls have no order among them.
        new Thread(runnable, "BillingClient2").start();
    }

    /**
     * The four failures every call can end in. The defaults turn the internal client's listener
     * calls into these.
     */
    public interface IapCallback extends BillingClient.ErrorListener
    {
        void onError(ResponseCode result);

        void onErrorRemoteException();

        void onErrorSecurityException();

        void onErrorNeedUpdateException();

        @Override
        default void onRemoteError()
        {
            onErrorRemoteException();
        }

        @Override
        default void onNeedUpdate()
        {
            onErrorNeedUpdateException();
        }

        @Override
        default void onSecurityError()
        {
            onErrorSecurityException();
        }

        @Override
        default void onError(int code)
        {
            // A code no constant carries, such as -1, reaches the callback as
            // IAP_ERROR_UNDEFINED_CODE.
            onError(ResponseCode.fromCode(code));
        }
    }

    /**
     * Billing-supported check.
     */
    public interface BillingSupportCallback extends IapCallback, BillingClient.InitListener
    {
    }

    /**
     * Store login screen.
     */
    public interface LoginFlowCallback extends IapCallback, BillingClient.LoginFlowListener
    {
    }

    public interface PurchaseFlowCallback extends IapCallback, BillingClient.PurchaseFlowListener
    {
    }

    public interface PurchaseQueryCallback extends IapCallback, BillingClient.PurchaseQueryListener
    {
        void onSuccess(List<PurchaseData> purchases, String productType);

        @Override
        default void onPurchasesLoaded(List<PurchaseData> purchases, String productType)
        {
            onSuccess(purchases, productType);
        }
    }

    public interface ConsumeCallback extends IapCallback
    {
    }

    public interface ProductQueryCallback extends IapCallback
    {
    }

    /**
     * onErrorNeedUpdateException is called from connect only, when binding fails.
     */
    public interface ServiceConnectionCallback extends BillingClient.ServiceConnectionListener
    {
        void onErrorNeedUpdateException();
    }
}
