/*
 * Talks to the store's billing service through a bound binder and turns each answer into a value
 * or a checked exception. Every service call goes through requireService, and every response code
 * goes through checkResponse, before any result is read. Login and purchase flows ask the service
 * for an Intent, keep the listener in a one-slot field, and start the store's screen on the UI
 * thread. The activity result later comes back through handleLoginData or handlePurchaseData,
 * which take and clear that slot. Signed purchase data is checked with
 * BillingClient2.verifyPurchase before a PurchaseData is built, and failures are posted to the
 * caller's Handler through handleError.
 */
package billing.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import billing.service.IBillingService;
import billing.service.ServiceStub;

/**
 * Blocking client of the store's billing service. The runnables call it on a background thread;
 * every failure is thrown and reaches the listener through handleError.
 */
public class BillingClient
{
    /**
     * Package of the store's service app; the bind intent is limited to it, and the action below
     * is built from it.
     */
    static final String STORE_PACKAGE = "com.skt.skaf.OA00018282";
    /**
     * Gives the package followed by ".action.BILLING", the action the store's service answers to.
     */
    static final String ACTION_BILLING = STORE_PACKAGE + ".action.BILLING";

    /**
     * BillingClient2 passes the application context when there is one, so binding does not hold an
     * Activity.
     */
    final Context context;
    private final String base64PublicKey;
    /**
     * Set by BillingServiceConnection while the store's service is bound; null otherwise.
     */
    IBillingService service;
    /**
     * Only one login flow can wait at a time; a second launch before the result arrives replaces
     * this listener.
     */
    private LoginFlowListener loginListener;
    /**
     * Same one-slot rule as loginListener, for the payment screen.
     */
    private PurchaseFlowListener purchaseListener;

    BillingClient(Context context, String base64PublicKey)
    {
        this.context = context;
        this.base64PublicKey = base64PublicKey;
    }

    /**
     * Binds the store's billing service; false when the store app is missing or refuses the bind.
     */
    boolean connect(ServiceConnectionListener listener)
    {
        Intent intent = new Intent(ACTION_BILLING);
        intent.setPackage(STORE_PACKAGE);
        try
        {
            // BIND_AUTO_CREATE starts the service if it is not running; bindService returns false
            // when no matching service can be bound.
            return context.bindService(intent, new BillingServiceConnection(this, listener), Context.BIND_AUTO_CREATE);
        }
        catch (java.lang.SecurityException e)
        {
            // bindService throws the platform's SecurityException when the bind is not permitted.
            // The name is written out because the nested SecurityException below hides it inside
            // this class.
            return false;
        }
    }

    void initialize(int apiVersion) throws RemoteException, NeedUpdateException, SecurityException, BillingDataParsingException
    {
        // The service answers this call with a bare int instead of a Bundle, so the code goes
        // straight to checkResponse.
        checkResponse(requireService().isBillingSupported(apiVersion, context.getPackageName()));
    }

    void launchLoginFlow(int apiVersion, Activity activity, int requestCode, LoginFlowListener listener)
            throws RemoteException, NeedUpdateException, SecurityException, BillingDataParsingException
    {
        // readIntent throws before the listener is stored, so a failed request leaves no listener
        // waiting for a result that will never come.
        Bundle bundle = requireService().getLoginIntent(apiVersion, context.getPackageName());
        Intent intent = readIntent(bundle, ServiceStub.KEY_LOGIN_INTENT);
        // The store's login screen answers through onActivityResult and then handleLoginData.
        loginListener = listener;
        // The caller runs on a background thread, so starting the screen is posted to the
        // activity's UI thread.
        activity.runOnUiThread(() -> activity.startActivityForResult(intent, requestCode));
    }

    void launchPurchaseFlow(int apiVersion, Activity activity, int requestCode, String productId, String productName,
            String productType, String developerPayload, String gameUserId, boolean promotionApplicable,
            PurchaseFlowListener listener) throws RemoteException, NeedUpdateException, SecurityException, BillingDataParsingException
    {
        Bundle bundle = requireService().getPurchaseIntent(apiVersion, context.getPackageName(), productId, productName,
                productType, developerPayload, gameUserId, promotionApplicable);
        Intent intent = readIntent(bundle, ServiceStub.KEY_PURCHASE_INTENT);
        // The store's payment screen answers through onActivityResult and then handlePurchaseData.
        purchaseListener = listener;
        activity.runOnUiThread(() -> activity.startActivityForResult(intent, requestCode));
    }

    /**
     * The purchases the user owns of one product type, each checked against the app's public key.
     */
    List<PurchaseData> queryPurchases(int apiVersion, String productType)
            throws RemoteException, NeedUpdateException, SecurityException, BillingDataParsingException, JSONException
    {
        Bundle bundle = requireService().getPurchases(apiVersion, context.getPackageName(), productType);
        // A null bundle becomes -1, which matches no ResponseCode, so checkResponse throws before
        // the next line could dereference null.
        checkResponse(bundle == null ? -1 : bundle.getInt(ServiceStub.KEY_RESPONSE_CODE, -1));
        ArrayList<String> dataList = bundle.getStringArrayList(ServiceStub.KEY_PURCHASE_DATA_LIST);
        ArrayList<String> signatureList = bundle.getStringArrayList(ServiceStub.KEY_SIGNATURE_LIST);
        // Data and signatures are paired by index. For example, 3 data strings with 2 signatures
        // give a data parsing error instead of a wrong pairing.
        if (dataList == null || signatureList == null || dataList.size() != signatureList.size())
            throw new BillingDataParsingException(ResponseCode.IAP_ERROR_DATA_PARSING);
        List<PurchaseData> purchases = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++)
        {
            String data = dataList.get(i);
            String signature = signatureList.get(i);
            // One bad signature fails the whole query, and no purchases are returned.
            if (!BillingClient2.verifyPurchase(base64PublicKey, data, signature))
                throw new SecurityException();
            // A JSONException from unreadable data leaves this method; handleError later reports
            // it as a data parsing error. Missing keys read as "" or 0 through the opt getters.
            JSONObject json = new JSONObject(data);
            purchases.add(PurchaseData.builder().orderId(json.optString("orderId")).packageName(json.optString("packageName")).productId(json.optString("productId")).purchaseTime(json.optLong("purchaseTime")).purchaseId(json.optString("purchaseId")).developerPayload(json.optString("developerPayload")).recurringState(json.optInt("recurringState")).purchaseSignature(signature).purchaseData(data).build());
        }
        return purchases;
    }

    /**
     * Result of the store's login screen; false when no login flow is waiting for it.
     */
    boolean handleLoginData(Handler handler, Intent data)
    {
        // The listener is read into a local and the slot is cleared before any callback, so each
        // result reaches a listener at most once.
        LoginFlowListener listener = loginListener;
        if (listener == null)
            return false;
        loginListener = null;
        try
        {
            // An activity result without an Intent has no response code to read.
            if (data == null)
                throw new BillingDataParsingException(ResponseCode.IAP_ERROR_DATA_PARSING);
            // A missing extra reads as -1 and ends as a BillingDataParsingException carrying -1.
            checkResponse(data.getIntExtra(ServiceStub.KEY_RESPONSE_CODE, -1));
            // Success is called on the caller's thread; only errors are posted through the
            // handler.
            listener.onSuccess();
        }
        catch (Throwable thrown)
        {
            // Catching Throwable also routes runtime errors, including any thrown from onSuccess,
            // to the listener's error methods.
            handleError(handler, listener, thrown);
        }
        // True means the result was consumed, whether it succeeded or failed.
        return true;
    }

    /**
     * Result of the store's payment screen; false when no purchase flow is waiting for it.
     */
    boolean handlePurchaseData(Handler handler, Intent data)
    {
        PurchaseFlowListener listener = purchaseListener;
        if (listener == null)
            return false;
        purchaseListener = null;
        try
        {
            PurchaseIntentResult result = new PurchaseIntentResult(data);
            // The signature is checked against the app key before the result is handed out as a
            // purchase.
            if (!BillingClient2.verifyPurchase(base64PublicKey, result.getPurchaseData(), result.getSignature()))
                throw new SecurityException();
            listener.onSuccess(result.toPurchase());
        }
        catch (Throwable thrown)
        {
            handleError(handler, listener, thrown);
        }
        return true;
    }

    /**
     * Posts the failure to the listener on the handler's thread; unreadable JSON counts as a data
     * parsing error.
     */
    void handleError(Handler handler, ErrorListener listener, Throwable thrown)
    {
        // Any Throwable other than a JSONException is passed on unchanged.
        if (thrown instanceof JSONException)
            thrown = new BillingDataParsingException(ResponseCode.IAP_ERROR_DATA_PARSING);
        handler.post(new ErrorDispatchRunnable(this, thrown, listener));
    }

    private IBillingService requireService() throws RemoteException
    {
        // The field is read once, so the check and the return see the same value even if the
        // connection clears the field meanwhile.
        IBillingService bound = service;
        // Being unbound raises the same exception type as a failed binder call.
        if (bound == null)
            throw new RemoteException();
        return bound;
    }

    private static Intent readIntent(Bundle bundle, String key) throws NeedUpdateException, SecurityException, BillingDataParsingException
    {
        checkResponse(bundle == null ? -1 : bundle.getInt(ServiceStub.KEY_RESPONSE_CODE, -1));
        // This bundle cannot be null here, because checkResponse already threw for the -1 given to
        // a null bundle.
        Intent intent = bundle.getParcelable(key);
        if (intent == null)
            throw new BillingDataParsingException(ResponseCode.IAP_ERROR_DATA_PARSING);
        return intent;
    }

    /**
     * Codes are tested in this order: 0 returns, 11 is NeedUpdate, 12 is Security, and every other
     * code, such as 1 for a user cancel or 10 for login needed, becomes a
     * BillingDataParsingException holding that code.
     */
    private static void checkResponse(int responseCode) throws NeedUpdateException, SecurityException, BillingDataParsingException
    {
        if (ResponseCode.RESULT_OK.matches(responseCode))
            return;
        if (ResponseCode.RESULT_NEED_UPDATE.matches(responseCode))
            throw new NeedUpdateException();
        if (ResponseCode.RESULT_SECURITY_ERROR.matches(responseCode))
            throw new SecurityException();
        throw new BillingDataParsingException(responseCode);
    }

    /**
     * The four failure outcomes; onError receives the raw int code.
     */
    public interface ErrorListener
    {
        void onRemoteError();

        void onNeedUpdate();

        void onSecurityError();

        void onError(int code);
    }

    public interface InitListener extends ErrorListener
    {
        void onSuccess();
    }

    public interface LoginFlowListener extends ErrorListener
    {
        void onSuccess();
    }

    public interface PurchaseFlowListener extends ErrorListener
    {
        void onSuccess(PurchaseData purchase);
    }

    public interface PurchaseQueryListener extends ErrorListener
    {
        void onPurchasesLoaded(List<PurchaseData> purchases, String productType);
    }

    public interface ServiceConnectionListener
    {
        void onConnected();

        void onDisconnected();
    }

    /**
     * Thrown for response code 11.
     */
    static class NeedUpdateException extends Exception
    {
    }

    /**
     * A checked exception that hides java.lang.SecurityException within this class. It is thrown
     * for code 12 and for failed signature checks.
     */
    static class SecurityException extends Exception
    {
    }

    /**
     * Carries the store's response code, or the client's own code when the answer could not be read.
     */
    static class BillingDataParsingException extends Exception
    {
        /**
         * Can be a store code, the client's 1001, or -1 when no code could be read.
         */
        private final int responseCode;

        BillingDataParsingException(ResponseCode responseCode)
        {
            this(responseCode.getCode());
        }

        BillingDataParsingException(int responseCode)
        {
            // For example, code 1001 gives the message "responseCode 1001".
            super("responseCode " + responseCode);
            this.responseCode = responseCode;
        }

        int getResponseCode()
        {
            return responseCode;
        }
    }
}
