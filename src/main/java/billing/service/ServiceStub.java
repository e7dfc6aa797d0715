/*
 * Binder plumbing for IBillingService, shared by the store's service and the client. asInterface
 * returns the in-process object when there is one and otherwise wraps the binder in Proxy. Proxy
 * writes the interface token, apiVersion, packageName, then any extra arguments. onTransact reads
 * them back in the same order and writes a reply of an exception header followed by an int or a
 * Bundle. The four transaction codes are consecutive, and the KEY constants name the Bundle
 * entries both sides read.
 */
package billing.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of IBillingService. The store's service extends this class; the client wraps the
 * binder it gets from bindService with asInterface. In the same process the service object itself
 * is returned, otherwise every call is marshalled through Proxy.
 */
public abstract class ServiceStub extends Binder implements IBillingService
{
    /**
     * This is the interface token that Proxy writes and onTransact enforces, and also the key for
     * queryLocalInterface; both sides must use the same string.
     */
    public static final String DESCRIPTOR = "billing.service.IBillingService";

    public static final String KEY_RESPONSE_CODE = "responseCode";
    public static final String KEY_LOGIN_INTENT = "loginIntent";
    public static final String KEY_PURCHASE_INTENT = "purchaseIntent";
    public static final String KEY_PURCHASE_DATA_LIST = "purchaseDataList";
    public static final String KEY_SIGNATURE_LIST = "purchaseSignatureList";

    /**
     * The codes must stay consecutive and getPurchases must stay last, because onTransact checks a
     * range and sends the last code to its default branch.
     */
    static final int TRANSACTION_isBillingSupported = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_getLoginIntent = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_getPurchaseIntent = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_getPurchases = IBinder.FIRST_CALL_TRANSACTION + 3;

    public ServiceStub()
    {
        // After this, queryLocalInterface(DESCRIPTOR) on this binder returns this object, which
        // lets asInterface skip the proxy in the same process.
        attachInterface(this, DESCRIPTOR);
    }

    public static IBillingService asInterface(IBinder binder)
    {
        // A null binder gives a null service instead of a Proxy around nothing.
        if (binder == null)
            return null;
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IBillingService)
            return (IBillingService) local;
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        // With FIRST_CALL_TRANSACTION equal to 1, only codes 1 to 4 are handled here; system codes
        // such as the interface query go to Binder.
        if (code < TRANSACTION_isBillingSupported || code > TRANSACTION_getPurchases)
            return super.onTransact(code, data, reply, flags);
        // A parcel whose token is not DESCRIPTOR is rejected before any argument is read.
        data.enforceInterface(DESCRIPTOR);
        // Every transaction starts with these two values, so they are read once for all four
        // cases.
        int apiVersion = data.readInt();
        String packageName = data.readString();
        // Proxy calls readException before reading the result, so the header must come first.
        reply.writeNoException();
        switch (code)
        {
            case TRANSACTION_isBillingSupported:
                reply.writeInt(isBillingSupported(apiVersion, packageName));
                break;
            case TRANSACTION_getLoginIntent:
                reply.writeBundle(getLoginIntent(apiVersion, packageName));
                break;
            case TRANSACTION_getPurchaseIntent:
                // Java evaluates the arguments from left to right, so the five strings are read in
                // the order Proxy wrote them, then the int flag, where any nonzero value means
                // true.
                reply.writeBundle(getPurchaseIntent(apiVersion, packageName, data.readString(), data.readString(),
                        data.readString(), data.readString(), data.readString(), data.readInt() != 0));
                break;
            default:
                // The range check above lets only getPurchases reach this branch.
                reply.writeBundle(getPurchases(apiVersion, packageName, data.readString()));
                break;
        }
        return true;
    }

    private static class Proxy implements IBillingService
    {
        private final IBinder remote;

        Proxy(IBinder remote)
        {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder()
        {
            return remote;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName) throws RemoteException
        {
            Parcel reply = call(TRANSACTION_isBillingSupported, apiVersion, packageName);
            try
            {
                return reply.readInt();
            }
            finally
            {
                // The reply comes from call unrecycled, so the caller recycles it once the int has
                // been read.
                reply.recycle();
            }
        }

        @Override
        public Bundle getLoginIntent(int apiVersion, String packageName) throws RemoteException
        {
            return readBundle(call(TRANSACTION_getLoginIntent, apiVersion, packageName));
        }

        @Override
        public Bundle getPurchaseIntent(int apiVersion, String packageName, String productId, String productName,
                String productType, String developerPayload, String gameUserId, boolean promotionApplicable)
                throws RemoteException
        {
            // call writes only Integer or String, so the boolean travels as 1 or 0.
            return readBundle(call(TRANSACTION_getPurchaseIntent, apiVersion, packageName, productId, productName,
                    productType, developerPayload, gameUserId, promotionApplicable ? 1 : 0));
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String productType) throws RemoteException
        {
            return readBundle(call(TRANSACTION_getPurchases, apiVersion, packageName, productType));
        }

        /**
         * Writes the interface token and the arguments in order (Integer or String), runs the
         * transaction and returns the reply, positioned after the exception header.
         */
        private Parcel call(int code, Object... args) throws RemoteException
        {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try
            {
                data.writeInterfaceToken(DESCRIPTOR);
                for (Object arg : args)
                {
                    // Every argument that is not an Integer is cast to String; a null argument is
                    // written as a null string.
                    if (arg instanceof Integer)
                        data.writeInt((Integer) arg);
                    else
                        data.writeString((String) arg);
                }
                remote.transact(code, data, reply, 0);
                // This rethrows an exception that the service wrote into the reply and moves past
                // the header to the result.
                reply.readException();
                return reply;
            }
            catch (RuntimeException | RemoteException e)
            {
                // The reply is recycled here only on failure; on success the caller owns it.
                reply.recycle();
                throw e;
            }
            finally
            {
                data.recycle();
            }
        }

        private Bundle readBundle(Parcel reply)
        {
            try
            {
                // The class loader lets the reader unparcel the Intent stored in the Bundle.
                return reply.readBundle(ServiceStub.class.getClassLoader());
            }
            finally
            {
                reply.recycle();
            }
        }
    }
}
