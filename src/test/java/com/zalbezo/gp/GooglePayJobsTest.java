/*
 * Sends the game's pay message for each payTpye value and reads the pay replies and the texts
 * shown. Types 1 and 3, and an extension that is not nested JSON, go through in-app products.
 * Types 2 and 4 go through subscriptions, and type 4 only buys after a tap on the SDK's purchase
 * button. BillingClient.setTestPurchase seeds an owned purchase whose order id comes from a real
 * createGoogleOrder call, so a later pay finds that purchase. The role and sku come from
 * PayTestBase and are new names for each test.
 */
package com.zalbezo.gp;

import com.android.billingclient.api.BillingClient;
import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.account.SdkManager;
import com.zalbezo.gp.listener.GoogleOrderListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The game's Google Play pay message, per pay type, against the billing and pay server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayJobsTest extends PayTestBase {

    @Test
    public void inAppUnpaidFailsThenTheReopenedGatePaysAnOwnedPurchase() throws Exception {
        // No purchase is owned yet, so reply 1 is a failure.
        pay(type(1));
        assertFalse(payReply(1));
        // the order was made and the purchase screen opened with its product before it closed unpaid
        assertNotNull(GooglePayManager.getInstance().skuDetails);

        // The seeded purchase must carry an order id that the pay server itself issued, which is
        // why order() is called here.
        BillingClient.setTestPurchase(BillingClient.SkuType.INAPP, sku, order(), "USD$0.99");
        pay(type(1));
        // payReply counts pay replies in order, so 2 is the answer to this second pay, and a reply
        // at all shows the first failure did not shut pay.
        assertTrue(payReply(2));
        assertTrue(shows(recharged()));
        // No in-app purchase is still owned after the successful pay.
        assertEquals(0, GooglePayManager.getInstance().billingClient.queryPurchases(BillingClient.SkuType.INAPP)
                .getPurchasesList().size());
    }

    @Test
    public void anExtensionThatIsNotNestedJsonIsPaidAsInApp() throws Exception {
        BillingClient.setTestPurchase(BillingClient.SkuType.INAPP, sku, order(), "USD$0.99");
        // The extension here is a plain JSON object, not the string-wrapped object that type()
        // builds.
        pay("{\"payTpye\":3}");
        assertTrue(payReply(1));
        assertTrue(shows(recharged()));
    }

    @Test
    public void subscriptionUnpaidFailsAndAnOwnedOneIsReportedThroughTheSdkBanner() throws Exception {
        pay(type(2));
        assertFalse(payReply(1));

        BillingClient.setTestPurchase(BillingClient.SkuType.SUBS, sku, order(), "USD$0.99");
        pay(type(4));
        // The type 4 pay opens the SDK's banner, and the purchase only starts from its button.
        tap("ey_purchase_btn");
        // The reply's value is not asserted; the outcome is checked through the texts that follow.
        payReply(2);
        assertTrue(shows("정기 결제: 구독 성공"));
        assertTrue(shows(recharged()));
    }

    @Test
    public void preRegistrationRewardIsFoundByTheQueryAndClaimed() throws Exception {
        // The eyou message asks about the pre-registration reward for this sku; with nothing
        // seeded, isPreReg is false.
        send("{\"evtName\":\"eyou\",\"Serverid\":\"s1\",\"Roleid\":\"" + role + "\",\"sku\":\"" + sku + "\"}");
        assertFalse(reply("eyou").getBoolean("isPreReg"));
        // a query is no purchase: the game gets no pay reply for it
        assertFalse(game.toString().contains("\"evtName\":\"pay\""));
        pay(type(3));
        assertFalse(payReply(1));
        assertTrue(shows("사전예약 보상을 이미 수령하셨습니다. 1개의 구글 계정당 1회 수령 가능합니다. 궁금한 사항이 있으시면 고객센터로 문의하세요."));

        // The seeded purchase has an empty order id and an empty price.
        BillingClient.setTestPurchase(BillingClient.SkuType.INAPP, sku, "", "");
        // Clearing the received messages makes reply("eyou") read the new answer, not the first
        // one.
        game.clear();
        send("{\"evtName\":\"eyou\",\"Serverid\":\"s1\",\"Roleid\":\"" + role + "\",\"sku\":\"" + sku + "\"}");
        assertTrue(reply("eyou").getBoolean("isPreReg"));
        pay(type(3));
        assertTrue(payReply(1));
        assertTrue(shows("수령 성공"));
    }

    @Test
    public void orderRefusedByTheServerFailsWithItsMessage() throws Exception {
        // The pay server does not know this game id, so order creation fails and its message is
        // shown.
        GameConfig.getInstance(activity).gameId = "9999";
        pay(type(1));
        assertFalse(payReply(1));
        assertTrue(shows("order_info error"));
    }

    @Test
    public void billingNotReadyFailsAndReopensTheGate() throws Exception {
        // With billing disconnected, both pays fail; the second one still gets a reply, so the
        // first failure left pay open.
        GooglePayManager.getInstance().disconnect();
        pay(type(1));
        assertFalse(payReply(1));
        pay(type(2));
        assertFalse(payReply(2));
    }

    @Test
    public void aMessageWithoutSkuIsRefusedBeforeAnyOrder() throws Exception {
        // The message has no sku at all.
        send("{\"evtName\":\"pay\",\"price\":99,\"serverID\":\"s1\",\"roleID\":\"" + role + "\"}");
        assertTrue(shows("sku不能为0或则NULL"));
        // The refusal leaves EyouSDK's payStatus true.
        assertTrue(EyouSDK.getInstance().payStatus);
    }

    /** An order the pay server made for this product, as the purchase carries it. */
    private String order() throws Exception {
        // A one-element array lets the anonymous listener hand its response back to this method.
        final String[] answer = new String[1];
        SdkManager.getInstance().createGoogleOrder(activity, "1001", "s1", role, "u1", "Gems", "0.99", "cp-1", sku, "USD", "",
                new GoogleOrderListener() {
                    @Override
                    public void onResponse(String response) {
                        answer[0] = response;
                    }

                    @Override
                    public void onFailure() {
                    }
                });
        // Up to 200 rounds of idling the main looper and sleeping 50 ms, which is about ten
        // seconds. If no response arrives, answer[0] stays null and the parse below throws.
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            idle();
            Thread.sleep(50);
        }
        // The response's data field is itself a JSON string, so it is parsed a second time to read
        // ey_order_id.
        return new JSONObject(new JSONObject(answer[0]).getString("data")).getString("ey_order_id");
    }

}
