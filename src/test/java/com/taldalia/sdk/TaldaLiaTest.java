/*
 * Each test starts the shell with the TaldaLia server running and both plug-ins re-initialised on
 * the fallback channel. It then sends game messages through PlatformMgr.handleMessage and waits
 * for the matching reply with awaitGame, or checks toasts and the pay parameters LeLanSDK records.
 * The last two tests call TaldaLiaProxy directly and change SDKParams such as SignType, AppKey,
 * PayPrivateKey and AuthURL to see orders, signs and auth pass or fail.
 */
package com.taldalia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import com.brilalio.platform.GameTestBase;
import com.brilalio.platform.PlatformMgr;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.sdk.platform.TaldaLiaPlatform;
import com.taldalia.sdk.plugin.TaldaLiaPay;
import com.taldalia.sdk.plugin.TaldaLiaUser;
import com.taldalia.sdk.verify.TaldaLiaProxy;
import com.taldalia.sdk.verify.UOrder;
import com.taldalia.server.TaldaLiaServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The game's TaldaLia jobs through PlatformMgr.handleMessage on the framework's fallback channel (the
 * SimpleDefault plug-ins over the LeLan stand-in), and TaldaLiaProxy's signs against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TaldaLiaTest extends GameTestBase {

    @Before
    public void startOnTheFallbackChannel() {
        TaldaLiaServer.ensureStarted();
        start(true);
        SDKParams params = TaldaLiaSDK.getInstance().getSDKParams();
        // Plug-in names are blanked before init so both plug-ins come up on the fallback classes;
        // idle then runs what init posted.
        params.put("UserPlugin", "");
        params.put("PayPlugin", "");
        TaldaLiaUser.getInstance().init();
        TaldaLiaPay.getInstance().init();
        idle();
    }

    /** The message the game received, waiting for background threads. */
    private JSONObject awaitGame(String evtName) throws Exception {
        JSONObject message = reply(evtName);
        // fail names what did arrive, so a missing reply shows the whole list of messages.
        if (message == null) {
            fail("the game received no " + evtName + ", only " + game);
        }
        return message;
    }

    @Test
    public void loginIsVerifiedByTheServer() throws Exception {
        System.setProperty("lelan.account", "hero7");
        PlatformMgr.handleMessage("{\"evtName\":\"login\"}");
        JSONObject login = awaitGame("login");
        assertTrue(login.getBoolean("isSuccess"));
        // The channel is 100_1 and the uid carries the 100_ prefix; the token must equal the one
        // the SDK holds in its UToken.
        assertEquals("100_1", login.getString("channelId"));
        assertTrue(login.getString("uid").startsWith("100_"));
        assertEquals(TaldaLiaSDK.getInstance().getUToken().getToken(), login.getString("token"));
        assertTrue(login.getLong("sdktime") > 0);
    }

    @Test
    public void loginRefusedByTheServerFails() throws Exception {
        // A wrong AppKey makes the server refuse the login, so the reply fails and carries no
        // token key.
        TaldaLiaSDK.getInstance().getSDKParams().put("AppKey", "not-the-app-key");
        PlatformMgr.handleMessage("{\"evtName\":\"login\"}");
        JSONObject login = awaitGame("login");
        assertFalse(login.getBoolean("isSuccess"));
        assertFalse(login.has("token"));
    }

    @Test
    public void switchAccountTellsTheGameToLogInAgain() throws Exception {
        PlatformMgr.handleMessage("{\"evtName\":\"switchAccount\"}");
        // switchAccount is answered with outSwitch rather than a login.
        awaitGame("outSwitch");
    }

    @Test
    public void payHandsTheMessageToThePayPlugin() throws Exception {
        // Cleared first so a value left by an earlier test cannot pass the check.
        LeLanSDK.lastPayParams = null;
        PlatformMgr.handleMessage("{\"evtName\":\"pay\",\"productId\":\"p60\",\"productName\":\"60 gems\","
                + "\"productDesc\":\"gems\",\"price\":499,\"serverID\":\"s1\",\"serverName\":\"One\",\"roleID\":\"r9\","
                + "\"roleName\":\"Liu\",\"roleLevel\":12,\"vip\":\"3\",\"payUrl\":\"http://127.0.0.1/n\","
                + "\"extension\":\"ext\",\"sku\":\"gem60\"}");
        // the order is asked of the TaldaLia server off the main thread first
        for (int i = 0; i < 100 && LeLanSDK.lastPayParams == null; i++) {
            idle();
            Thread.sleep(50);
        }
        LeLanPayParams paid = LeLanSDK.lastPayParams;
        assertNotNull(paid);
        assertEquals("p60", paid.productId);
        assertEquals(499, paid.price);
        // buyNum 1 and currency USD are filled in although the message has neither; the sku
        // becomes channelPaySign.
        assertEquals(1, paid.buyNum);
        assertEquals("r9", paid.roleId);
        assertEquals(12, paid.roleLevel);
        assertEquals("gem60", paid.channelPaySign);
        assertEquals("USD", paid.currency);
    }

    @Test
    public void submitRoleInfoReachesTheUserPlugin() {
        PlatformMgr.handleMessage("{\"evtName\":\"submitRoleInfo\",\"dataType\":2,\"roleCTime\":1700000000,"
                + "\"roleID\":\"r9\",\"roleName\":\"Liu\",\"roleLevel\":\"12\",\"serverID\":\"s1\","
                + "\"serverName\":\"One\",\"vipLevel\":\"3\"}");
        idle();
        // The toast text carries type=2, the dataType sent.
        assertTrue(ShadowToast.showedToast("额外数据提交方法调用成功，扩展类型为type=2"));
    }

    @Test
    public void quitGoesThroughThePluginsExit() {
        PlatformMgr.handleMessage("{\"evtName\":\"quit\"}");
        idle();
        // Quit finishes the activity through the plug-in and, unlike the shell test without exit
        // support, sends no quit message to the game.
        assertTrue(activity.isFinishing());
        for (JSONObject m : game) {
            assertFalse(m.toString(), m.optString("evtName").equals("quit"));
        }
    }

    @Test
    public void everyPublicPlatformCallReachesTheUserPlugin() {
        TaldaLiaPlatform platform = TaldaLiaPlatform.getInstance();
        platform.logout();
        platform.showAccountCenter();
        platform.realName(activity);
        platform.queryProducts(activity);
        platform.queryAge(7);
        platform.queryBindPhone(8);
        platform.scanningFunction(activity, "code");
        idle();
        // showedToast checks every toast shown so far, so the list's order need not follow the
        // calls; the uids 7 and 8 must appear in the age and phone query toasts.
        for (String toast : new String[]{"登出方法调用成功，请检查登出是否正常！", "展示个人中心方法调用成功，请检查个人中心展示是否正常！",
                "调用实名认证接口成功！", "SimpleDefaultUser loginCustom()", "调用年龄查询接口成功，查询的Uid为：7",
                "调用绑定手机号查询接口成功，查询的Uid为：8", "SimpleDefaultUser scanningFunction(Context context, String extensionData)"}) {
            assertTrue(toast, ShadowToast.showedToast(toast));
        }
    }

    @Test
    public void deviceInfoCarriesTheConfiguredChannel() throws Exception {
        PlatformMgr.handleMessage("{\"evtName\":\"deviceInfo\"}");
        assertEquals("100_1", awaitGame("deviceInfo").getString("channelId"));
    }

    @Test
    public void orderAndPaySignsPassTheServersCheck() throws Exception {
        // A login result is fed straight to the SDK and confirmed before any order is asked for.
        TaldaLiaSDK.getInstance().onLoginResult("{\"account\":\"buyer\",\"account_name\":\"Buyer\"}");
        assertTrue(awaitGame("login").getBoolean("isSuccess"));
        PayParams order = new PayParams();
        order.setProductId("p60");
        order.setProductName("60 gems");
        // The ampersand, plus sign, query string and non-ASCII role name must still pass the
        // server's check, and the extension must come back unchanged as ext+1.
        order.setProductDesc("gems & more");
        order.setPrice(499);
        order.setRoleId("r9");
        order.setRoleName("刘备");
        order.setServerId("s1");
        order.setServerName("One");
        order.setPayNotifyUrl("http://127.0.0.1/notify?a=1");
        order.setExtension("ext+1");
        order.setCurrency("USD");
        // Each sign type must get an order and a pay sign the server accepts.
        for (String signType : new String[]{"md5", "rsa"}) {
            TaldaLiaSDK.getInstance().getSDKParams().put("SignType", signType);
            UOrder uOrder = TaldaLiaProxy.getOrder(order);
            assertNotNull(signType, uOrder);
            assertEquals("ext+1", uOrder.getExtension());
            // LinkedHashMap keeps the fields in insertion order for getPaySign.
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("roleID", "r9");
            fields.put("amount", "4.99");
            fields.put("productName", "60 gems");
            assertTrue(signType, TaldaLiaProxy.getPaySign(fields).isSuc());
        }
        // A null role id must still give an order.
        order.setRoleId(null);
        assertNotNull("an order with no role", TaldaLiaProxy.getOrder(order));
        assertEquals(1, TaldaLiaProxy.buriedLogReport("2"));
    }

    @Test
    public void refusedOrEmptyAnswersGiveNoToken() throws Exception {
        SDKParams params = TaldaLiaSDK.getInstance().getSDKParams();
        params.put("SignType", "rsa");
        // With rsa chosen, cutting the private key to its first 200 characters leaves a key that
        // cannot sign the order, so getOrder gives null.
        params.put("PayPrivateKey", params.getString("PayPrivateKey").substring(0, 200));
        PayParams order = new PayParams();
        order.setCurrency("USD");
        assertNull(TaldaLiaProxy.getOrder(order));
        params.put("AppKey", "not-the-app-key");
        assertFalse(TaldaLiaProxy.auth("hero7").isSuc());
        // With the wrong AppKey the report returns 1122, not the 1 seen in
        // orderAndPaySignsPassTheServersCheck.
        assertEquals(1122, TaldaLiaProxy.buriedLogReport("1"));
        // An AuthURL path the server does not serve gives an empty answer, which must fail auth
        // too.
        params.put("AuthURL", "http://127.0.0.1:" + TaldaLiaServer.PORT + "/user/none");
        assertFalse(TaldaLiaProxy.auth("hero7").isSuc());
    }
}
