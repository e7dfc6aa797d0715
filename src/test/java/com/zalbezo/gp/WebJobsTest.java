/*
 * Exercises the SDK's web screens: the customer service chat dialog, the floating TV window, the
 * BBS dialog and the store centre. Most tests first register a new account and activate role r1 on
 * server s1. Pages are driven by calling, through reflection, the Java object the WebView
 * registers as "android", the way page script would. Loaded URLs are checked by decoding their
 * secret query, which is AES-encrypted for most pages and plain for the BBS. Between repeated
 * entry calls, later() moves the clock past the entry-point guard. The @After method resets the
 * process and the server's role flags so one test's changes do not reach the next.
 */
package com.zalbezo.gp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;

import com.brilalio.platform.GameTestBase;
import com.taldalia.sdk.platform.TaldaLiaPlatform;
import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.floats.FloatWebLayout;
import com.zalbezo.gp.ui.IMDialog;
import com.zalbezo.gp.utils.AesUtil;
import com.zalbezo.gp.utils.PrefsUtil;
import com.zalbezo.server.EyouServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.WebViewDebugSwitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer service IM, the TV window, the BBS and the store centre: web pages the game opens. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest extends GameTestBase {

    /**
     * This is the activation message for role r1 on s1. The BBS test sends it again to show the
     * dialog does not reopen.
     */
    private static final String ACTIVATE = "{\"evtName\":\"eyou\",\"Serverid\":\"s1\",\"Roleid\":\"r1\",\"sku\":\"gem60\"}";
    /**
     * calls records the OnImCalls callbacks in the order they arrive, and the assertions compare
     * that order.
     */
    private final List<String> calls = new ArrayList<>();

    @After
    public void flagsBack() throws Exception {
        // The clock was moved on: leave no entry time ahead of the next test's clock.
        freshProcess();
        // The role flags live in a static map on EyouServer, so tests that change them would
        // otherwise affect later tests; they are put back to these values.
        EyouServer.roleFlags.put("isShowContact", "1");
        EyouServer.roleFlags.put("show_bbs", "0");
        EyouServer.roleFlags.put("isshowtv", "0");
    }

    /** Registers a new account through the login dialogs and activates role r1 on server s1; returns its EYou uid. */
    private String playAsNewRole() throws Exception {
        start(true);
        send("{\"evtName\":\"login\"}");
        click("login_native");
        click("btn_toregist");
        // The modulo keeps the name suffix to at most five digits, for example web12345.
        String name = "web" + System.nanoTime() % 100000;
        ((EditText) view("reg_username")).setText(name);
        ((EditText) view("reg_password")).setText("secret123");
        ((EditText) view("reg_email")).setText(name + "@example.com");
        click("reg_submit");
        assertTrue(reply("login").getBoolean("isSuccess"));
        send(ACTIVATE);
        assertNotNull(reply("eyou"));
        // sdkUID is a private static field of EYouSDK, read by reflection. The target is null
        // because the field is static.
        java.lang.reflect.Field uid = com.taldalia.sdk.EYouSDK.class.getDeclaredField("sdkUID");
        uid.setAccessible(true);
        return (String) uid.get(null);
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private View view(String name) {
        // Only the latest dialog is searched, and unlike PayTestBase.view there is no waiting.
        return ShadowDialog.getLatestDialog().findViewById(id(name));
    }

    private void click(String name) {
        view(name).performClick();
        idle();
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked for up to 100 rounds of 50 ms, about five seconds. The final
        // assert then fails the test if it still does not hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** One press of the back key: down, then up. */
    private void back(Dialog dialog) {
        View window = dialog.getWindow().getDecorView();
        // Both key down and key up are sent, as a real press would, so back handling that reacts
        // to either one is covered.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Lets the one-second guard of the SDK's entry points pass. */
    private void later() {
        // Two seconds is more than the guard's one second, so the next entry call is not treated
        // as a repeat.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    /** Calls the page's bridge ("android") as the page's script would. */
    private void js(WebView web, String method, String... args) throws Exception {
        // This is the object the page's WebView registered under the name "android".
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Class<?>[] types = new Class<?>[args.length];
        // Every bridge method called here takes only String parameters, so the lookup signature is
        // all String; with no args, it finds the no-argument method.
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        // setAccessible allows the call when the bridge class itself is not public.
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
        idle();
    }

    private static JSONObject secret(String url, boolean encrypted) throws Exception {
        // Everything after "secret=" is taken as the one query value and URL-decoded, so
        // ?secret=ab%2Bc yields ab+c.
        String secret = URLDecoder.decode(Uri.parse(url).getEncodedQuery().substring("secret=".length()), "UTF-8");
        // For encrypted pages, the decoded value is AES ciphertext, and it must decrypt to JSON.
        return new JSONObject(encrypted ? new AesUtil().decrypt(secret) : secret);
    }

    private class OnImCalls implements com.zalbezo.gp.listener.OnIMCallListener {
        public void onStart() { calls.add("start"); }
        public void onLittle() { calls.add("little"); }
        public void onClose() { calls.add("close"); }
    }

    /** Waits for the chat dialog the token answer opens. */
    private Dialog imDialog() throws InterruptedException {
        // The dialog opens only after the token request answers, so the test waits for a shown
        // dialog that holds the web view.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && view("web_molpay") != null);
        return ShadowDialog.getLatestDialog();
    }

    private FloatWebLayout tvWindow() {
        // The TV window is added to the window manager as a plain view, not as a dialog, so it is
        // found among the window views.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window instanceof FloatWebLayout) {
                return (FloatWebLayout) window;
            }
        }
        return null;
    }

    @Test
    public void customerServiceOpensTheChatWithTheServersTokenAndThePageClosesIt() throws Exception {
        String uid = playAsNewRole();
        // Sending submitRoleInfo with dataType 6 opens customer service with no OnImCalls
        // listener.
        send("{\"evtName\":\"submitRoleInfo\",\"dataType\":6}");
        Dialog chat = imDialog();
        WebView web = chat.findViewById(id("web_molpay"));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://imserver.chat-portal.example/player/dist/index.html?secret="));
        JSONObject secret = secret(url, true);
        assertEquals(uid, secret.getString("uid"));
        assertEquals("r1", secret.getString("roleid"));
        assertEquals("s1", secret.getString("serverid"));
        // The token is Base64 that decodes to 32 characters; the MIME decoder also accepts line
        // breaks inside it.
        assertEquals(32, new String(java.util.Base64.getMimeDecoder().decode(secret.getString("token"))).length());
        // No listener was given on this path, so closing here adds nothing to calls.
        js(web, "closeIM");
        assertFalse(chat.isShowing());

        later();
        // Without later(), this call would fall inside the guard window of the previous entry.
        EyouSDK.getInstance().openCustomerService("s1", "r1", uid, new OnImCalls());
        chat = imDialog();
        js(chat.findViewById(id("web_molpay")), "little");
        assertFalse(chat.isShowing());
        later();
        EyouSDK.getInstance().openCustomerService("s1", "r1", uid, new OnImCalls());
        chat = imDialog();
        js(chat.findViewById(id("web_molpay")), "closeJs");
        assertFalse(chat.isShowing());
        // The page's little call reports "little", closeJs reports "close", and the first closeIM
        // reported nothing.
        assertEquals(List.of("little", "close"), calls);
    }

    @Test
    public void chatFileChooserAnswersThePageAndBackClosesTheChat() throws Exception {
        String uid = playAsNewRole();
        EyouSDK.getInstance().openCustomerService("s1", "r1", uid, new OnImCalls());
        Dialog chat = imDialog();
        WebView web = chat.findViewById(id("web_molpay"));
        List<Object> answers = new ArrayList<>();
        ValueCallback<Uri[]> page = value -> answers.add(value == null ? null : value[0]);

        // The null third argument means the chooser gets no parameters.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, page, null);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Request code 2 is the one the chat's chooser answers; the picked URI is passed to the
        // page as a one-element array.
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(List.of(photo), answers);

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, page, null);
        // A canceled pick answers the page with null.
        activity.onActivityResult(2, Activity.RESULT_CANCELED, null);
        // A later cancel from another screen must not answer the page's chooser a second time.
        activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        // One answer from the photo and one from the cancel; the unrelated request code added
        // none.
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
        // A picker that comes back without a picture still answers the page, which may then ask again.
        for (Intent nothing : new Intent[]{null, new Intent()}) {
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, page, null);
            activity.onActivityResult(2, Activity.RESULT_OK, nothing);
        }
        // The answers in order are the photo, the cancel, the null intent and the empty intent.
        assertEquals(Arrays.asList(photo, null, null, null), answers);

        // Back closes the chat and reports "close" to the listener.
        back(chat);
        assertFalse(chat.isShowing());
        assertEquals(List.of("close"), calls);
    }

    @Test
    public void tokenRefusedOrUnreachableOpensNoChatAndTheNextRequestGoesOut() throws Exception {
        String uid = playAsNewRole();
        GameConfig config = GameConfig.getInstance(activity);
        // The real IM server address is saved so it can be restored after the unreachable attempt.
        String server = config.imServerUrl;
        Dialog before = ShadowDialog.getLatestDialog();
        // The request goes to a loopback address on port 1, which it is not expected to reach.
        config.imServerUrl = "http://127.0.0.1:1/";
        EyouSDK.getInstance().showIM("s1", "r1", uid);
        // Waits until isimshow is true again after the failed request, before the next showIM.
        waitFor(() -> EyouSDK.getInstance().isimshow);
        config.imServerUrl = server;
        // A game id the server does not know makes the token request fail.
        config.gameId = "unknown-game";
        later();
        EyouSDK.getInstance().showIM("s1", "r1", uid);
        waitFor(() -> EyouSDK.getInstance().isimshow);
        // Neither failure opened a dialog, so the latest dialog is still the one from before.
        assertSame(before, ShadowDialog.getLatestDialog());
        // init() reloads the configuration, putting the real game id back, so the third request
        // succeeds.
        config.init();
        later();
        EyouSDK.getInstance().showIM("s1", "r1", uid);
        assertTrue(imDialog().isShowing());
    }

    @Test
    public void customerServiceStaysClosedWhenActivationTurnsContactOff() throws Exception {
        // Contact is turned off before activation, so the activation reply carries it.
        EyouServer.roleFlags.put("isShowContact", "0");
        playAsNewRole();
        Dialog before = ShadowDialog.getLatestDialog();
        send("{\"evtName\":\"submitRoleInfo\",\"dataType\":6}");
        // Nothing is expected to appear, so a fixed pause stands in for a wait.
        Thread.sleep(300);
        idle();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anchorShowsTheTvWindowOverTheGameAndThePageDrivesIt() throws Exception {
        EyouServer.roleFlags.put("isshowtv", "1");
        String uid = playAsNewRole();
        // With isshowtv set to 1, the activation reply reports isARshow as true.
        assertTrue(reply("eyou").getBoolean("isARshow"));
        send("{\"evtName\":\"otherInfo\",\"itemName\":\"anchor\"}");
        FloatWebLayout tv = tvWindow();
        assertNotNull(tv);
        assertTrue(tv.isShown());
        WebView web = tv.findViewById(id("web_molpay"));
        JSONObject secret = secret(shadowOf(web).getLastLoadedUrl(), true);
        assertEquals(uid, secret.getString("uid"));
        assertEquals("r1", secret.getString("roleid"));
        later();
        send("{\"evtName\":\"otherInfo\",\"itemName\":\"anchor\"}");
        // A second anchor message reuses the same window instead of adding another.
        assertSame(tv, tvWindow());

        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) tv.getLayoutParams();
        // The window's starting size is kept so the restore steps below can be compared against
        // it.
        int width = lp.width, height = lp.height;
        js(web, "zoom");
        // zoom widens the window to full width, and mini brings back the starting size.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, lp.width);
        js(web, "mini");
        assertEquals(List.of(width, height), List.of(lp.width, lp.height));
        js(web, "little");
        // little shrinks the window to a width of 1, and a new anchor message restores the
        // starting size.
        assertEquals(1, lp.width);
        later();
        send("{\"evtName\":\"otherInfo\",\"itemName\":\"anchor\"}");
        assertEquals(List.of(width, height), List.of(lp.width, lp.height));
        tv.findViewById(id("close")).performClick();
        idle();
        // The close button removes the window, and the next anchor message adds a new one.
        assertNull(tvWindow());
        later();
        send("{\"evtName\":\"otherInfo\",\"itemName\":\"anchor\"}");
        assertNotNull(tvWindow());

        // Each window callback reaches the game as an author message whose data names the
        // callback.
        List<String> author = new ArrayList<>();
        for (JSONObject message : game) {
            if (message.optString("evtName").equals("author")) {
                assertTrue(message.getBoolean("isSucc"));
                author.add(message.getString("data"));
            }
        }
        // The order is open, little, close, then open again for the window added after the close.
        assertEquals(List.of("onStart", "onLittle", "onClose", "onStart"), author);
    }

    /** The manifest sets no android:debuggable: a release build's pages stay closed to a remote debugger. */
    @Test
    @Config(shadows = WebViewDebugSwitch.class)
    public void chatAndTvPagesOpenToRemoteDebuggingOnlyInADebuggableBuild() throws Exception {
        start(true);
        // Resetting enabled to null lets the test see whether opening a page sets it at all.
        WebViewDebugSwitch.enabled = null;
        IMDialog.open(activity, "s1", "r1", "u1", "t1", "c1");
        // The manifest does not set debuggable, so the chat page turns remote debugging off.
        assertEquals(Boolean.FALSE, WebViewDebugSwitch.enabled);
        WebView web = ShadowDialog.getLatestDialog().findViewById(id("web_molpay"));
        assertEquals("c1", secret(shadowOf(web).getLastLoadedUrl(), true).getString("Ctext"));
        WebViewDebugSwitch.enabled = null;
        EyouSDK.getInstance().showTVDialog(activity, "s1", "r1", "u1", new OnImCalls());
        idle();
        assertEquals(Boolean.FALSE, WebViewDebugSwitch.enabled);
        // Setting the debuggable flag on the app info makes the next open turn debugging on.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        IMDialog.open(activity, "s1", "r1", "u1", "t1", "");
        assertEquals(Boolean.TRUE, WebViewDebugSwitch.enabled);
    }

    @Test
    public void tvWithoutListenerOpensTheChatDialog() throws Exception {
        start(true);
        // Without a listener, the TV call opens a Dialog rather than a FloatWebLayout.
        EyouSDK.getInstance().showTVDialog(activity, "s1", "r1", "u1");
        Dialog tv = ShadowDialog.getLatestDialog();
        WebView web = tv.findViewById(id("web_molpay"));
        assertEquals("u1", secret(shadowOf(web).getLastLoadedUrl(), true).getString("uid"));
        js(web, "closeJs");
        assertFalse(tv.isShowing());
    }

    @Test
    public void bbsOpensAfterActivationAndDayCloseKeepsItShutUntilTomorrow() throws Exception {
        EyouServer.roleFlags.put("show_bbs", "1");
        String uid = playAsNewRole();
        // With show_bbs set to 1, activation opens the BBS dialog on its own.
        Dialog bbs = ShadowDialog.getLatestDialog();
        WebView web = bbs.findViewById(id("web_molpay"));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://h5.bbs.example/bbs/v2/?secret="));
        // The BBS secret is plain JSON, not AES ciphertext.
        assertEquals(uid, secret(url, false).getString("uid"));

        js(web, "OpenLink", "https://forum.example/t/1");
        // OpenLink starts an activity whose data is the link it was given.
        assertEquals(Uri.parse("https://forum.example/t/1"), shadowOf(activity).getNextStartedActivity().getData());
        js(web, "androidDayClose");
        // The expected value is the next local midnight, compared in whole seconds. A call at
        // 15:20 on the 3rd stores 00:00:00 on the 4th.
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        assertEquals(midnight.getTimeInMillis() / 1000, (long) PrefsUtil.get(activity, "dayClosetime", 0L) / 1000);
        // With an earlier page in the history, back steps back within the page and the dialog
        // stays open.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory("https://h5.bbs.example/bbs/v2/t/9");
        back(bbs);
        assertTrue(bbs.isShowing());
        js(web, "closeJs");
        assertFalse(bbs.isShowing());

        // The activation is sent again, and the BBS dialog is still the latest one, so the day
        // close kept the BBS shut.
        game.clear();
        send(ACTIVATE);
        assertNotNull(reply("eyou"));
        assertSame(bbs, ShadowDialog.getLatestDialog());
    }

    @Test
    public void storeCentreShowsTheRolesPageAndBackWalksThePageThenCloses() throws Exception {
        String uid = playAsNewRole();
        // Entrance code 5001 opens the store centre with the role's page.
        TaldaLiaPlatform.getInstance().userExtraMethodEntrance(5001);
        idle();
        Dialog store = ShadowDialog.getLatestDialog();
        WebView web = store.findViewById(id("web_molpay"));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://center.example/center?secret="));
        assertEquals(uid, secret(url, true).getString("uid"));
        // The store centre's secret carries the Ctext value "ctext".
        assertEquals("ctext", secret(url, true).getString("Ctext"));
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory("https://center.example/center/item/3");

        back(store);
        // The first back steps the page back once, and the dialog stays open.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(store.isShowing());
        // The second back finds no earlier page and closes the dialog.
        back(store);
        assertFalse(store.isShowing());

        later();
        // Entrance code 5002 also opens the store dialog, and closeJs from the page closes it.
        TaldaLiaPlatform.getInstance().userExtraMethodEntrance(5002);
        idle();
        store = ShadowDialog.getLatestDialog();
        assertTrue(store.isShowing());
        js(store.findViewById(id("web_molpay")), "closeJs");
        assertFalse(store.isShowing());
    }
}
