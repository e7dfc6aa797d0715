package com.zalbezo.gp;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.onestore.OneStorePay;
import com.zalbezo.gp.utils.LogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import onestore.standin.OneStoreHost;
import onestore.standin.OneStoreService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's pay message with ONE store as the channel, against the store stand-in and the pay server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OneStorePayJobsTest extends PayTestBase {

    @Before
    public void oneStoreChannel() throws Exception {
        // The store must be installed before OneStorePay is built, since its constructor reaches
        // for the store.
        OneStoreHost.install(activity.getApplication());
        GameConfig.getInstance(activity).channel = "onestore";
        // what EyouSDK's constructor does when the settings name onestore
        EyouSDK.getInstance().oneStorePay = new OneStorePay(activity);
        // Building OneStorePay opens the store's login screen; it is answered here so later pays
        // start logged in.
        assertNotNull("the store asks for its login screen", store());
    }

    @Test
    public void inAppUnpaidEndsInTheStoresCancelAndPaidIsRefusedAtThePurchaseCheck() throws Exception {
        pay(type(1));
        // The result is not used: this only plays the purchase screen.
        store();
        assertTrue(logged(LogUtil.LogVersion, "launchPurchaseFlowAsync onError, RESULT_USER_CANCELED(1)"));
        assertTrue(shows("RESULT_USER_CANCELED(1): 결제가 취소되었습니다."));

        // the app ships no ONE store key, so a paid purchase fails the signature check
        OneStoreService.setPaid(sku);
        pay(type(1));
        store();
        assertTrue(logged(LogUtil.LogVersion, "launchPurchaseFlowAsync onError, 비정상 앱에서 결제가 요청되었습니다"));
        // The refused purchase must reach neither the pay callback nor the recharge toast.
        assertFalse(ShadowLog.getLogsForTag(LogUtil.LogVersion).stream().anyMatch(item -> item.msg.startsWith("payCallback")));
        assertFalse(ShadowToast.showedToast(recharged()));
    }

    @Test
    public void subscriptionOwnedButUnsignedIsRefusedAtTheQuery() throws Exception {
        OneStoreService.setPaid(sku);
        pay(type(2));
        store();
        // bought as a subscription, so the next subscription pay finds it owned, and the check refuses it
        pay(type(2));
        assertTrue(logged(OneStorePay.TAG, "queryPurchasesAsync onError, 비정상 앱에서 결제가 요청되었습니다"));
        assertFalse(inWindow("이용상태: 가입 중"));
    }

    @Test
    public void aStoreThatCannotBeBoundAsksForAnUpdateAndPayMeetsARemoteError() throws Exception {
        // Binding the billing service now fails, so a fresh OneStorePay asks the user to update
        // the store.
        shadowOf(activity.getApplication()).declareActionUnbindable(OneStoreService.ACTION_BILLING);
        EyouSDK.getInstance().oneStorePay = new OneStorePay(activity);
        assertTrue(shows("원스토어 서비스 업데이트 후 구매가 가능합니다.\n원스토어 서비스를 업데이트하시겠습니까?"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting the dialog opens the store's market page.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + OneStoreService.STORE_PACKAGE, market.getDataString());

        pay(type(1));
        assertTrue(logged(OneStorePay.TAG, "queryPurchasesAsync onError, 원스토어 서비스와 연결을 할 수 없습니다"));
    }

    /** Plays the store screen the game started, as the host does; its result, or null after ten seconds. */
    private Intent store() throws InterruptedException {
        // Up to 200 × 50 ms, ten seconds; the extra idle delivers the answered result to the game.
        for (int i = 0; i < 200; i++) {
            idle();
            Intent result = OneStoreHost.answer(activity);
            if (result != null) {
                idle();
                return result;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Polls for up to ten seconds; the message only has to start with the text.
     */
    private boolean logged(String tag, String start) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                if (item.msg.startsWith(start)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }
}
