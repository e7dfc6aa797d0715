/*
 * Plays the floating button's menu and the user centre through their own views, using
 * GameTestBase's start, send, reply, idle and activity. login registers a new player through the
 * login dialogs, then the eyou message makes FloatLayout show the button and expose the player's
 * sdkUid. The helpers find a view by resource name in the topmost non-application window, tap it
 * one looper second after the last tap, and wait for a new toast, a started activity or a loaded
 * page. Each test then walks one path: menu placement, contact, share, store entries, account
 * binding, hiding, phone binding, password change and unreachable server. Listener results from
 * the public EyouSDK calls are collected in heard and compared as a list.
 */
package com.zalbezo.gp.floats;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalio.platform.GameTestBase;
import com.facebook.AccessToken;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.listener.OnBindPhoneListener;
import com.zalbezo.gp.listener.OnCheckBindPhoneListener;
import com.zalbezo.gp.utils.AesUtil;
import com.zalbezo.gp.utils.PrefsUtil;
import com.zalbezo.server.EyouServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The floating button's menu and the user centre, played through their own views against the EYou stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest extends GameTestBase {

    /**
     * The role message: it names server s1, role r1 and an sku, and after login it makes the
     * button appear for that role.
     */
    private static final String EYOU = "{\"evtName\":\"eyou\",\"Serverid\":\"s1\",\"Roleid\":\"r1\",\"sku\":\"gem60\"}";
    private final List<String> heard = new ArrayList<>();
    /**
     * The registered user name, kept so the bind test can derive a new name from it.
     */
    private String name;
    /**
     * The toast count taken just before the last tap, so toast() only accepts toasts that appeared
     * after it.
     */
    private int toasts;
    /**
     * The logged-in player's id, passed to checkbindphone and showbindphone.
     */
    private String uid;

    @Before
    public void startGame() {
        start(true);
    }

    /** A new player registers through the login dialogs; the eyou message then shows the button for the role. */
    private void login() throws Exception {
        // nanoTime modulo 100000000 gives up to eight digits, so each run registers a name the
        // server has not seen yet.
        name = "p" + System.nanoTime() % 100000000;
        send("{\"evtName\":\"login\"}");
        tap("login_native");
        tap("btn_toregist");
        type("reg_username", name);
        type("reg_password", "secret12");
        tap("reg_submit");
        assertNotNull(reply("login"));
        send(EYOU);
        // The button appears only once the eyou message has been handled after login.
        await(() -> FloatLayout.instance != null && FloatLayout.instance.isShown());
        uid = FloatLayout.instance.sdkUid;
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 30 ms of real time and an idle each, for work that finishes on
        // background threads.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A toast with this text, the latest one since the last tap. */
    private void toast(String text) throws InterruptedException {
        // Both checks are needed: a toast with the same text from before the tap does not count,
        // because the count must have grown.
        await(() -> ShadowToast.shownToastCount() > toasts && text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String text(String name) {
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    /** The view of that id in the window on top (the last one shown above the activity). */
    private <T extends View> T view(String id) {
        View top = null;
        // Keeps the last shown window that is not the activity's own, so the dialog or popup added
        // most recently wins; this relies on the window list being in the order the windows were
        // added.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.isShown() && ((WindowManager.LayoutParams) window.getLayoutParams()).type
                    != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                top = window;
            }
        }
        // Returns null while no such window is shown, which is why tap first waits for the view to
        // exist.
        return top == null ? null : top.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** A tap a second after the last one, as a player taps. */
    private void tap(String id) throws InterruptedException {
        // Moving the clock a second forward keeps each tap apart in looper time from the one
        // before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> view(id) != null);
        // Counted before the click, so a toast raised synchronously by the click still counts as
        // new.
        toasts = ShadowToast.shownToastCount();
        view(id).performClick();
        idle();
    }

    private void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void touchBall(int action, float x) {
        // Only x varies; y stays at 10 so a drag moves the button across the screen, not down it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 10, 0);
        FloatLayout.instance.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tapBall() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touchBall(MotionEvent.ACTION_DOWN, 10);
        touchBall(MotionEvent.ACTION_UP, 10);
        idle();
    }

    private Intent started() throws InterruptedException {
        // Peeks first so the intent is taken off the queue only once it is there.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private String page() throws InterruptedException {
        await(() -> view("web_molpay") != null);
        // The page is read from the WebView in the web_molpay window, as the last URL it loaded.
        return shadowOf((WebView) view("web_molpay")).getLastLoadedUrl();
    }

    @Test
    public void menuOpensOnTheButtonsSideItsMainButtonClosesItAndSwitchingAccountRemovesTheButton() throws Exception {
        login();
        tapBall();
        // The menu row is the main button's parent; with the button on the left, the main button
        // comes first in that row.
        ViewGroup menu = (ViewGroup) view("ll_float_main_btn").getParent();
        assertEquals(view("ll_float_main_btn"), menu.getChildAt(0));
        // With a player logged in the contact entry is hidden; the logged-out test below is the
        // one that uses it.
        assertEquals(View.GONE, view("ll_float_contect").getVisibility());
        assertEquals(View.VISIBLE, view("ll_float_facebook").getVisibility());
        tap("ll_float_main_btn");
        // The main button closes the menu: the popup is dropped and the button is marked to
        // collapse.
        assertNull(FloatLayout.instance.popupWindow);
        assertTrue(FloatLayout.instance.needCollapse);

        int width = FloatLayout.instance.screenWidth;
        touchBall(MotionEvent.ACTION_DOWN, 10);
        // Dragging to ten pixels from the right edge moves the button to the right-hand side.
        touchBall(MotionEvent.ACTION_MOVE, width - 10);
        touchBall(MotionEvent.ACTION_UP, width - 10);
        // Lets the snap finish before the button is tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapBall();
        menu = (ViewGroup) view("ll_float_main_btn").getParent();
        // On the right-hand side the row is mirrored, so the main button is now the last child.
        assertEquals(view("ll_float_main_btn"), menu.getChildAt(menu.getChildCount() - 1));
        tap("ll_float_main_btn");

        send("{\"evtName\":\"switchAccount\"}");
        // Switching account removes the button and clears the static instance.
        assertNull(FloatLayout.instance);
    }

    @Test
    public void loggedOutContactRegistersAHelperAccountThenOpensTheChat() throws Exception {
        // The role message comes before any login here, so the button is shown for a player who
        // has not registered.
        send(EYOU);
        assertNotNull(reply("eyou"));
        send("{\"evtName\":\"login\"}");
        tap("login_native");
        await(() -> FloatLayout.instance != null && FloatLayout.instance.isShown());
        // While the game address is unreachable, the helper account cannot be registered and the
        // contact entry only toasts the error.
        GameConfig.getInstance(activity).setGameUrl("http://127.0.0.1:18309/");
        tapBall();
        tap("ll_float_contect");
        toast("net error");
        // Clearing the address lets the next attempt register the helper account and open the chat
        // page.
        GameConfig.getInstance(activity).setGameUrl(null);
        tapBall();
        tap("ll_float_contect");
        assertTrue(page().startsWith("https://imserver.chat-portal.example/"));
        // Registering the helper account leaves isContest false and stores a non-empty limsdkuid.
        assertFalse((Boolean) PrefsUtil.getParam(activity, "isContest", true));
        assertFalse(PrefsUtil.getParam(activity, "limsdkuid", "").equals(""));
    }

    @Test
    public void shareSendsTheSavedImageAndPostsTheLinkToFacebook() throws Exception {
        login();
        tapBall();
        tap("ll_float_share");
        // With no Facebook token, posting fails with an error toast; with a token set, the link is
        // posted and success is toasted.
        AccessToken.setCurrentAccessToken(null);
        tap("float_share_fb");
        toast("Error posting story");
        AccessToken.setCurrentAccessToken(new AccessToken("t1", "fb1", "fan", Long.MAX_VALUE));
        tap("float_share_fb");
        toast(text("share_success"));
        ShareLinkContent posted = (ShareLinkContent) ShareDialog.posted.get(ShareDialog.posted.size() - 1);
        // The last posted content carries the share page address the server gave.
        assertEquals(Uri.parse("http://127.0.0.1:18302/share/page"), posted.getContentUrl());

        // The other share button starts a chooser whose wrapped intent streams a saved image file,
        // which must be non-empty.
        tap("float_share_tw");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(image.getPath()).length() > 0);
        tap("float_share_back");
        // The back button closes the share window, so its buttons are no longer found.
        assertNull(view("float_share_tw"));
    }

    @Test
    public void menuEntriesOpenTheCafeTheAppsStorePageAndTheGiftPanel() throws Exception {
        login();
        tapBall();
        // The menu is opened again before each entry, and each entry's started activity is checked
        // by its data.
        tap("ll_float_cafe");
        assertEquals("http://127.0.0.1:18302/cafe/1001", started().getDataString());
        tapBall();
        tap("ll_float_app");
        assertEquals("market://details?id=com.zalbezo.app", started().getDataString());
        tapBall();
        tap("ll_float_facebook");
        // The gift entry opens the gift panel, recognised by its share tab.
        await(() -> view("gift_tab_share") != null);
    }

    @Test
    public void bindMovesTheAccountToTheNewNameAndSaysWhyNot() throws Exception {
        login();
        tapBall();
        tap("ll_float_bind");
        // A one-letter name is refused; the toast joins the trimmed bind-failure text and the
        // server's message.
        type("et_name", "x");
        type("et_mima", "secret34");
        tap("tv_bind_ok");
        toast(text("user_bind_fail").trim() + "bad user name or password");
        // Adding "b" makes a new name the server accepts; after success the bind window closes and
        // the preferences hold the new name and the new password, stored AES-encrypted.
        type("et_name", name + "b");
        tap("tv_bind_ok");
        toast(text("user_bind_succsee"));
        assertNull(view("tv_bind_ok"));
        assertEquals(name + "b", PrefsUtil.get(activity, "username", ""));
        assertEquals("secret34", new AesUtil().decrypt((String) PrefsUtil.get(activity, "password", "")));
    }

    @Test
    public void hideAsksThenRemovesTheButton() throws Exception {
        login();
        tapBall();
        tap("ll_float_setting");
        // Cancel keeps the button on screen; confirm removes the instance and every FloatLayout
        // window.
        tap("im_hide_cancel");
        assertTrue(FloatLayout.instance.isShown());
        tapBall();
        tap("ll_float_setting");
        tap("im_hide_ok");
        assertNull(FloatLayout.instance);
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            assertFalse(window instanceof FloatLayout);
        }
    }

    private void pickCountry(String code) throws InterruptedException {
        // Opens the country picker from the area field, filters by dial code, picks the first row
        // and idles so the choice reaches the form.
        tap("et_are");
        type("country_search", code);
        ListView list = view("country_list");
        list.performItemClick(null, 0, 0);
        idle();
    }

    @Test
    public void bindPhoneWithTheSmsCodeThenTheUserCentreSaysItIsBound() throws Exception {
        login();
        tapBall();
        tap("ll_float_account");
        tap("im_phone");
        pickCountry("81");
        assertEquals("81", ((TextView) view("tv_are")).getText().toString());
        // With no phone number typed, the code request is refused locally with the empty-content
        // toast.
        tap("im_getcode");
        toast(text("content_can_not_be_empty"));
        // A fresh number each run, so the server has not bound it before.
        String phone = "90" + System.nanoTime() % 100000000;
        type("et_phone", phone);
        tap("im_getcode");
        toast(text("im_sendcode"));
        type("et_code", "x");
        tap("im_ok");
        toast("wrong code");
        // smsCode gives the code the server expects for this country and number.
        type("et_code", EyouServer.smsCode("81", phone));
        tap("im_ok");
        toast(text("im_bind_ok"));
        // After binding, the user centre shows again; tapping the phone entry once more shows a
        // prompt, and confirming it leaves the user centre in place.
        assertNotNull(view("im_mima"));
        tap("im_phone");
        tap("im_hide_ok");
        assertNotNull(view("im_mima"));
    }

    @Test
    public void changePasswordAsksForAPhoneFirstThenTakesTheCode() throws Exception {
        login();
        tapBall();
        tap("ll_float_account");
        // With no phone bound, changing the password first asks to bind one; confirming opens the
        // phone form, and its back button returns to the user centre.
        tap("im_mima");
        tap("im_hide_ok");
        tap("im_phone_back");
        assertNotNull(view("im_mima"));

        String phone = "80" + System.nanoTime() % 100000000;
        // Binds a phone through the public SDK call, so the password form can then take a code for
        // that number.
        EyouSDK.getInstance().showbindphone(activity, "s1", "r1", uid, listener());
        pickCountry("81");
        type("et_phone", phone);
        tap("im_getcode");
        toast(text("im_sendcode"));
        type("et_code", EyouServer.smsCode("81", phone));
        tap("im_ok");
        toast(text("im_bind_ok"));

        tap("im_mima");
        pickCountry("81");
        type("et_phone", phone);
        tap("im_getcode");
        toast(text("im_sendcode"));
        type("et_code", EyouServer.smsCode("81", phone));
        // A wrong old password is refused with the server's message; the one set at registration
        // succeeds and returns to the user centre.
        type("et_oldpwd", "wrong1");
        type("et_newpwd", "secret56");
        tap("im_ok");
        toast("wrong password");
        type("et_oldpwd", "secret12");
        tap("im_ok");
        toast(text("im_edit_ok"));
        assertNotNull(view("im_topup"));
    }

    @Test
    public void userCentreOpensCustomerServiceAndTheStore() throws Exception {
        login();
        tapBall();
        tap("ll_float_account");
        tap("im_contest");
        // Customer service loads the chat page and top-up loads the store page in the same web
        // window.
        assertTrue(page().startsWith("https://imserver.chat-portal.example/"));
        tapBall();
        tap("ll_float_account");
        tap("im_topup");
        assertTrue(page().startsWith("https://center.example/"));
    }

    private OnBindPhoneListener listener() {
        // Records each outcome as its code and message, so the whole sequence can be compared at
        // the end.
        return new OnBindPhoneListener() {
            @Override
            public void success(String code) {
                heard.add("success " + code);
            }

            @Override
            public void faile(String code, String msg) {
                heard.add("faile " + code + " " + msg);
            }
        };
    }

    private void check(String uid) throws InterruptedException {
        // Waits until this check has added exactly one result to heard.
        int before = heard.size();
        EyouSDK.getInstance().checkbindphone(activity, "s1", "r1", uid, new OnCheckBindPhoneListener() {
            @Override
            public void bind() {
                heard.add("bind");
            }

            @Override
            public void unbind() {
                heard.add("unbind");
            }

            @Override
            public void error() {
                heard.add("error");
            }
        });
        await(() -> heard.size() > before);
    }

    @Test
    public void gameChecksAndShowsThePhoneBinding() throws Exception {
        login();
        // A fresh player reports unbind, and an unknown uid reports error.
        check(uid);
        check("nobody");
        EyouSDK.getInstance().showbindphone(activity, "s1", "r1", uid, listener());
        // Backing out of the form reports faile with code 401 and "cancel".
        tap("im_phone_back");
        String phone = "70" + System.nanoTime() % 100000000;
        EyouSDK.getInstance().showbindphone(activity, "s1", "r1", uid, listener());
        type("et_phone", phone);
        tap("im_getcode");
        toast(text("im_sendcode"));
        type("et_code", "x");
        tap("im_ok");
        toast("wrong code");
        // No country is picked here, and the code that succeeds is the one for 82.
        type("et_code", EyouServer.smsCode("82", phone));
        tap("im_ok");
        toast(text("im_bind_ok"));
        check(uid);
        // Once the number is bound, asking for a code for it again only toasts that it is bound,
        // with no listener call.
        EyouSDK.getInstance().showbindphone(activity, "s1", "r1", uid, listener());
        type("et_phone", phone);
        tap("im_getcode");
        toast(text("im_binded"));
        // The full record: two checks, cancel, wrong code, success, and the check that now finds
        // the phone bound.
        assertEquals(List.of("unbind", "error", "faile 401 cancel", "faile 400 faile", "success 100", "bind"), heard);
    }

    @Test
    public void unreachableServerGivesTheNetworkErrors() throws Exception {
        login();
        tapBall();
        tap("ll_float_account");
        // Set after the user centre is open, so only the requests below go to the unreachable
        // address.
        GameConfig.getInstance(activity).setGameUrl("http://127.0.0.1:18309/");
        tap("im_phone");
        toast(text("im_buzy"));
        EyouSDK.getInstance().showbindphone(activity, "s1", "r1", uid, listener());
        type("et_phone", "7012345");
        type("et_code", "123456");
        tap("im_ok");
        // Submitting the form and requesting a code fail with different network messages.
        toast("No network, please check");
        tap("im_getcode");
        toast("Network connection error");
    }
}
