/*
 * Exercises the ONE store billing client, BillingClient2, against OneStoreHost installed into the
 * Robolectric application. One Recorder implements every callback interface and turns each
 * callback into a short string on a blocking queue. Each test drives a flow, then next() pumps the
 * main looper until a string arrives, so the assertions follow the order of callbacks. Store
 * screens are started for result: screen() waits for the started intent and lets OneStoreHost
 * answer it, while launch() discards it so the flow stays pending. PurchaseIntentResult is also
 * checked directly for how responseCode extras map to exceptions.
 */
package billing.iap;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.zalbezo.gp.onestore.SignatureVerifier;

import onestore.standin.OneStoreHost;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The ONE store billing client against the store service stand-in, bound as Android binds it. */
@RunWith(RobolectricTestRunner.class)
public class BillingClientTest
{
    /**
     * Filled by Recorder on whichever thread delivers each callback and drained by next(). A
     * blocking queue lets the test wait with a timeout.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final Recorder recorder = new Recorder();
    private Activity activity;

    @Before
    public void install()
    {
        Application application = RuntimeEnvironment.getApplication();
        // Installed into this test's application before any client is created.
        OneStoreHost.install(application);
        // setup() takes the activity through create, start and resume, so it can start store
        // screens for result.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void connectChecksBillingAndLogsIn() throws Exception
    {
        BillingClient2 client = connect(appKey());
        client.isBillingSupportedAsync(5, recorder);
        // Billing is refused until a login flow succeeds, and the Recorder records that refusal as
        // onError with RESULT_NEED_LOGIN.
        assertEquals("error RESULT_NEED_LOGIN", next());
        client.launchLoginFlowAsync(5, activity, 1001, recorder);
        // handleLoginData returns true because a login flow is waiting for this result, and the
        // success callback follows it.
        assertTrue(client.handleLoginData(screen()));
        assertEquals("success", next());
        client.isBillingSupportedAsync(5, recorder);
        assertEquals("success", next());
        // A billing API newer than the store serves asks for a store update.
        client.isBillingSupportedAsync(6, recorder);
        assertEquals("needUpdate", next());
    }

    @Test
    public void unpaidPurchaseReachesListenerAsError() throws Exception
    {
        BillingClient2 client = signedIn(appKey());
        // Buys product gem100 of type inapp, with the outcome reported through the same Recorder.
        client.launchPurchaseFlowAsync(5, activity, 2001, "gem100", "", "inapp", "cGF5", "", false, recorder);
        assertTrue(client.handlePurchaseData(screen()));
        // The answer to an unpaid purchase reaches onError with RESULT_USER_CANCELED, not
        // onSuccess(PurchaseData).
        assertEquals("error RESULT_USER_CANCELED", next());
        // Nothing waits for a second result.
        assertFalse(client.handlePurchaseData(new Intent()));
    }

    @Test
    public void eachErrorKindReachesItsListener() throws Exception
    {
        BillingClient2 client = new BillingClient2(activity, appKey());
        client.queryPurchasesAsync(5, "inapp", recorder);
        // A client that never connected reports the query through onErrorRemoteException.
        assertEquals("remote", next());
        client = signedIn(appKey());
        // Each purchase result below needs a pending flow, so launch runs before every
        // handlePurchaseData call.
        launch(client);
        client.handlePurchaseData(result(12));
        // responseCode 12 reaches onErrorSecurityException and 11 reaches
        // onErrorNeedUpdateException, matching the exceptions PurchaseIntentResult throws for
        // those codes.
        assertEquals("security", next());
        launch(client);
        client.handlePurchaseData(result(11));
        assertEquals("needUpdate", next());
        launch(client);
        client.handlePurchaseData(null);
        // A null intent becomes IAP_ERROR_DATA_PARSING and an unknown code such as 77 becomes
        // IAP_ERROR_UNDEFINED_CODE, both reported through onError.
        assertEquals("error IAP_ERROR_DATA_PARSING", next());
        launch(client);
        client.handlePurchaseData(result(77));
        assertEquals("error IAP_ERROR_UNDEFINED_CODE", next());
    }

    @Test
    public void purchaseIntentResultCodes() throws Exception
    {
        // responseCode 0 with a signature and JSON purchaseData builds a purchase. Its sku,
        // purchaseTime, payload and signature are then compared as one space-joined string.
        Intent ok = result(0).putExtra("purchaseSignature", "c2ln")
                .putExtra("purchaseData", "{\"productId\":\"gem100\",\"purchaseTime\":5,\"developerPayload\":\"cGF5\"}");
        PurchaseData purchase = new PurchaseIntentResult(ok).toPurchase();
        assertEquals("gem100 5 cGF5 c2ln", purchase.getSku() + " " + purchase.getPurchaseTime() + " "
                + purchase.getPayload() + " " + purchase.getSignature());
        // Codes 12 and 11 throw their own exception types straight from the constructor.
        assertThrows(BillingClient.SecurityException.class, () -> new PurchaseIntentResult(result(12)));
        assertThrows(BillingClient.NeedUpdateException.class, () -> new PurchaseIntentResult(result(11)));
        // Code 1 throws BillingDataParsingException carrying 1. An intent without a responseCode
        // extra carries -1, and a null intent carries IAP_ERROR_DATA_PARSING's own code.
        assertEquals(1, assertThrows(BillingClient.BillingDataParsingException.class,
                () -> new PurchaseIntentResult(result(1))).getResponseCode());
        assertEquals(-1, assertThrows(BillingClient.BillingDataParsingException.class,
                () -> new PurchaseIntentResult(new Intent())).getResponseCode());
        assertEquals(ResponseCode.IAP_ERROR_DATA_PARSING.getCode(), assertThrows(BillingClient.BillingDataParsingException.class,
                () -> new PurchaseIntentResult(null)).getResponseCode());
    }

    private static Intent result(int responseCode)
    {
        // A store result intent holding only the responseCode extra.
        return new Intent().putExtra("responseCode", responseCode);
    }

    private static String appKey()
    {
        // SignatureVerifier's key for this application, handed to each client the tests create.
        return SignatureVerifier.getKey(RuntimeEnvironment.getApplication());
    }

    private BillingClient2 connect(String key) throws InterruptedException
    {
        BillingClient2 client = new BillingClient2(activity, key);
        client.connect(recorder);
        // connect must report onConnected before anything else is called, otherwise the helper
        // fails the test.
        assertEquals("connected", next());
        return client;
    }

    private BillingClient2 signedIn(String key) throws InterruptedException
    {
        BillingClient2 client = connect(key);
        // Logs in so that purchase and query calls are not refused with RESULT_NEED_LOGIN.
        client.launchLoginFlowAsync(5, activity, 1001, recorder);
        client.handleLoginData(screen());
        // The boolean returned by handleLoginData is not checked here; the success event is.
        assertEquals("success", next());
        return client;
    }

    /** Starts an unpaid purchase and drops its screen, leaving the flow waiting for a result. */
    private void launch(BillingClient2 client) throws InterruptedException
    {
        client.launchPurchaseFlowAsync(5, activity, 2001, "gem100", "", "inapp", "cGF5", "", false, recorder);
        started();
        // Removes the started intent so later calls to started() only see the next flow's screen,
        // while the client keeps waiting for this flow's result.
        shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Waits for the store screen the client starts, runs it and returns its result. */
    private Intent screen() throws InterruptedException
    {
        started();
        return OneStoreHost.answer(activity);
    }

    private void started() throws InterruptedException
    {
        // Up to 100 rounds of idling the main looper and sleeping 20 ms, roughly two seconds
        // before the assertion fails. peek leaves the intent in place so screen() can answer it.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivityForResult() == null; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(shadowOf(activity).peekNextStartedActivityForResult());
    }

    private String next() throws InterruptedException
    {
        for (int i = 0; i < 100; i++)
        {
            // Idling first lets posted callbacks run, then poll waits up to 20 ms. At most 100
            // rounds bound the wait to about two seconds plus idle time.
            shadowOf(Looper.getMainLooper()).idle();
            String event = events.poll(20, TimeUnit.MILLISECONDS);
            if (event != null)
                return event;
        }
        // fail throws, so the return below is never reached.
        fail("no callback");
        return null;
    }

    /**
     * A single object serves every callback interface, so the outcome of any flow lands on the
     * same queue as text that the tests compare.
     */
    private class Recorder implements BillingClient2.BillingSupportCallback, BillingClient2.LoginFlowCallback,
            BillingClient2.PurchaseFlowCallback, BillingClient2.PurchaseQueryCallback, BillingClient2.ServiceConnectionCallback
    {
        @Override
        public void onConnected()
        {
            events.add("connected");
        }

        @Override
        public void onDisconnected()
        {
            events.add("disconnected");
        }

        @Override
        public void onSuccess()
        {
            events.add("success");
        }

        @Override
        public void onSuccess(PurchaseData purchase)
        {
            events.add("purchase " + purchase.getSku() + " " + purchase.getPayload());
        }

        @Override
        public void onSuccess(List<PurchaseData> purchases, String productType)
        {
            // Records the product type, then each sku followed by its recurring state, all
            // separated by spaces.
            StringBuilder event = new StringBuilder("purchases " + productType);
            for (PurchaseData purchase : purchases)
                event.append(" ").append(purchase.getSku()).append(" ").append(purchase.getRecurringState());
            events.add(event.toString());
        }

        @Override
        public void onError(ResponseCode result)
        {
            // name() gives the enum constant, for example "error RESULT_USER_CANCELED".
            events.add("error " + result.name());
        }

        @Override
        public void onErrorRemoteException()
        {
            events.add("remote");
        }

        @Override
        public void onErrorSecurityException()
        {
            events.add("security");
        }

        @Override
        public void onErrorNeedUpdateException()
        {
            events.add("needUpdate");
        }
    }
}
