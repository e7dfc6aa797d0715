package com.zalbezo.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.brilalio.oversea.StandIns;
import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.account.SdkManager;
import com.zalbezo.gp.listener.AuthListener;
import com.zalbezo.gp.listener.FinishListener;
import com.zalbezo.gp.utils.AnalyticsManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** GooglePayManager against the Play Billing stand-in and the EYou pay server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayManagerTest {

    private static final String SKU = "gp.gem60";

    private final StringBuilder events = new StringBuilder();
    private Activity activity;
    private GooglePayManager manager;

    @Before
    public void connect() {
        StandIns.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameConfig.getInstance(activity).init();
        AnalyticsManager.getInstance(activity);
        manager = GooglePayManager.getInstance();
        manager.init(activity);
        manager.skuDetails = null;
        manager.setGooglePayListener(new FinishListener() {
            @Override
            public void onSuccess() {
                events.append("success;");
            }

            @Override
            public void onFinish() {
                events.append("finish;");
            }
        });
        idle();
        assertTrue(manager.billingClient.isReady());
    }

    @Test
    public void unpaidFlowEndsInTheFailurePath() throws Exception {
        pay();
        waitFor("finish;");
        // the order was created and the purchase screen opened with its product before it closed unpaid
        assertNotNull(manager.skuDetails);
        assertEquals("finish;dismiss;", events.toString());
    }

    @Test
    public void ownedPurchaseIsReportedConsumedAndSucceeds() throws Exception {
        final String[] order = new String[1];
        SdkManager.getInstance().createGoogleOrder(activity, "1001", "s1", "r1", "u1", "Gems", "0.99", "cp-2",
                SKU, "USD", "", new AuthListener() {
                    @Override
                    public void onError(String response) {
                        order[0] = response;
                    }

                    @Override
                    public void onCancel() {
                        order[0] = "";
                    }
                });
        for (int i = 0; i < 200 && order[0] == null; i++) {
            idle();
            Thread.sleep(50);
        }
        String eyOrderId = new JSONObject(new JSONObject(order[0]).getString("data")).getString("ey_order_id");
        BillingClient.setTestPurchase(BillingClient.SkuType.INAPP, SKU, eyOrderId, "USD$0.99");

        pay();
        waitFor("success;");
        assertEquals("success;dismiss;", events.toString());
        assertEquals(0, manager.billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().size());
    }

    private void pay() {
        manager.pay(activity, "s1", "r1", "u1", "Gems", "0.99", "cp-1", SKU, null, () -> events.append("dismiss;"));
        idle();
    }

    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 200 && events.indexOf(event) < 0; i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
