package com.zalbezo.gp;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.brilalio.platform.GameTestBase;
import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.account.SdkManager;
import com.zalbezo.gp.listener.AuthListener;
import com.zalbezo.gp.utils.MResource;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The game's Google Play pay message, per pay type, against the billing and pay server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayJobsTest extends GameTestBase {

    private final String role = "r" + System.nanoTime();
    private final String sku = "gp." + role;

    @Before
    public void logIn() throws Exception {
        start(true);
        send("{\"evtName\":\"login\"}");
        tap("login_native");
        tap("btn_toregist");
        ((EditText) view("reg_username")).setText("b" + role.substring(role.length() - 12));
        ((EditText) view("reg_password")).setText("secret1");
        tap("reg_submit");
        assertTrue(reply("login").getBoolean("isSuccess"));
    }

    @Test
    public void inAppUnpaidFailsThenTheReopenedGatePaysAnOwnedPurchase() throws Exception {
        pay(type(1));
        assertFalse(payReply(1));
        // the order was made and the purchase screen opened with its product before it closed unpaid
        assertNotNull(GooglePayManager.getInstance().skuDetails);

        BillingClient.setTestPurchase(BillingClient.SkuType.INAPP, sku, order(), "USD$0.99");
        pay(type(1));
        assertTrue(payReply(2));
        assertTrue(shows(recharged()));
        assertEquals(0, GooglePayManager.getInstance().billingClient.queryPurchases(BillingClient.SkuType.INAPP)
                .getPurchasesList().size());
    }

    @Test
    public void anExtensionThatIsNotNestedJsonIsPaidAsInApp() throws Exception {
        BillingClient.setTestPurchase(BillingClient.SkuType.INAPP, sku, order(), "USD$0.99");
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
        tap("ey_purchase_btn");
        payReply(2);
        assertTrue(shows("정기 결제: 구독 성공"));
        assertTrue(shows(recharged()));
    }

    @Test
    public void preRegistrationRewardIsFoundByTheQueryAndClaimed() throws Exception {
        send("{\"evtName\":\"eyou\",\"Serverid\":\"s1\",\"Roleid\":\"" + role + "\",\"sku\":\"" + sku + "\"}");
        assertFalse(reply("eyou").getBoolean("isPreReg"));
        pay(type(3));
        assertFalse(payReply(1));
        assertTrue(shows("사전예약 보상을 이미 수령하셨습니다. 1개의 구글 계정당 1회 수령 가능합니다. 궁금한 사항이 있으시면 고객센터로 문의하세요."));

        BillingClient.setTestPurchase(BillingClient.SkuType.INAPP, sku, "", "");
        game.clear();
        send("{\"evtName\":\"eyou\",\"Serverid\":\"s1\",\"Roleid\":\"" + role + "\",\"sku\":\"" + sku + "\"}");
        assertTrue(reply("eyou").getBoolean("isPreReg"));
        pay(type(3));
        assertTrue(payReply(1));
        assertTrue(shows("수령 성공"));
    }

    @Test
    public void orderRefusedByTheServerFailsWithItsMessage() throws Exception {
        GameConfig.getInstance(activity).gameId = "9999";
        pay(type(1));
        assertFalse(payReply(1));
        assertTrue(shows("order_info error"));
    }

    @Test
    public void billingNotReadyFailsAndReopensTheGate() throws Exception {
        GooglePayManager.getInstance().disconnect();
        pay(type(1));
        assertFalse(payReply(1));
        pay(type(2));
        assertFalse(payReply(2));
    }

    @Test
    public void aMessageWithoutSkuIsRefusedBeforeAnyOrder() throws Exception {
        send("{\"evtName\":\"pay\",\"price\":99,\"serverID\":\"s1\",\"roleID\":\"" + role + "\"}");
        assertTrue(shows("sku不能为0或则NULL"));
        assertTrue(EyouSDK.getInstance().payStatus);
    }

    private static String type(int payType) {
        return "{\"extension\":\"{\\\"payTpye\\\":" + payType + ",\\\"extension\\\":\\\"ct\\\"}\"}";
    }

    private void pay(String extension) throws Exception {
        send(new JSONObject().put("evtName", "pay").put("productId", "p60").put("productName", "Gems")
                .put("productDesc", "60 gems").put("price", 99).put("serverID", "s1").put("serverName", "One")
                .put("roleID", role).put("roleName", "Liu").put("roleLevel", 3).put("vip", "0")
                .put("payUrl", "http://127.0.0.1/n").put("extension", extension).put("sku", sku).toString());
    }

    /** Whether the n-th pay reply the game received was a success, waiting up to ten seconds for it. */
    private boolean payReply(int n) throws Exception {
        for (int i = 0; i < 200; i++) {
            int seen = 0;
            for (JSONObject message : game) {
                if (message.optString("evtName").equals("pay") && ++seen == n) {
                    return message.getBoolean("isSuccess");
                }
            }
            idle();
            Thread.sleep(50);
        }
        throw new AssertionError("no pay reply " + n + " in " + game);
    }

    /** An order the pay server made for this product, as the purchase carries it. */
    private String order() throws Exception {
        final String[] answer = new String[1];
        SdkManager.getInstance().createGoogleOrder(activity, "1001", "s1", role, "u1", "Gems", "0.99", "cp-1", sku, "USD", "",
                new AuthListener() {
                    @Override
                    public void onError(String response) {
                        answer[0] = response;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            idle();
            Thread.sleep(50);
        }
        return new JSONObject(new JSONObject(answer[0]).getString("data")).getString("ey_order_id");
    }

    private String recharged() {
        return activity.getString(MResource.getIdByName(activity, "string", "successful_recharge"));
    }

    private void tap(String name) throws InterruptedException {
        view(name).performClick();
        idle();
    }

    /** The view with this id name in the window on top, waiting up to ten seconds for it. */
    private View view(String name) throws InterruptedException {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        for (int wait = 0; wait < 200; wait++) {
            idle();
            List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
            for (int i = windows.size() - 1; i >= 0; i--) {
                View found = windows.get(i).isShown() ? windows.get(i).findViewById(id) : null;
                if (found != null) {
                    return found;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no view " + name);
    }

    /** Whether a toast or a shown window carries this text, waiting up to ten seconds for it. */
    private boolean shows(String text) throws InterruptedException {
        for (int wait = 0; wait < 200; wait++) {
            idle();
            if (ShadowToast.showedToast(text)) {
                return true;
            }
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                if (window.isShown() && has(window, text)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static boolean has(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
