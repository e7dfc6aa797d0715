package billing.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The calls the store's billing service answers across its binder. Every Bundle carries
 * "responseCode"; the rest of its keys are named on ServiceStub.
 */
public interface IBillingService extends IInterface
{
    /**
     * Answers the response code itself rather than a Bundle; checkResponse reads it directly.
     */
    int isBillingSupported(int apiVersion, String packageName) throws RemoteException;

    Bundle getLoginIntent(int apiVersion, String packageName) throws RemoteException;

    /**
     * The argument order must match what Proxy writes and what onTransact reads; changing one side
     * requires changing the other two.
     */
    Bundle getPurchaseIntent(int apiVersion, String packageName, String productId, String productName,
            String productType, String developerPayload, String gameUserId, boolean promotionApplicable)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String productType) throws RemoteException;
}
