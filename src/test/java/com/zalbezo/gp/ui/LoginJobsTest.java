/*
 * Drives the game's login dialogs by their view id names. Each test starts the game, sends JSON
 * events such as login and switchAccount, then taps and types into whichever shown dialog holds
 * those views. It then checks the event's reply, toasts, dialog texts and saved prefs. Results
 * that need a server round trip are polled with until, which idles the main looper between tries.
 * A login event must open a dialog before tap or type is used, or view finds nothing and the call
 * throws NullPointerException.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilalio.platform.GameTestBase;
import com.facebook.AccessToken;
import com.zalbezo.gp.utils.PrefsUtil;
import com.zalbezo.server.EyouServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.SignInActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's login, switchAccount and the login dialogs' own buttons, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends GameTestBase {

    /**
     * JUnit builds a new instance for each test, so each test registers its own user; for example,
     * a nanoTime of 1295 is "zz" in base 36, giving "uzz".
     */
    private final String name = "u" + Long.toString(System.nanoTime(), 36);

    @Test
    public void registerLogsInAsTheNewAccount() throws Exception {
        // An empty string is typed into the email field, so no address is registered.
        register("");
        JSONObject login = reply("login");
        assertTrue(login.getBoolean("isSuccess"));
        assertFalse(login.getString("uid").isEmpty());
        assertFalse(login.getString("token").isEmpty());
        assertEquals(name, PrefsUtil.get(activity, "username", ""));
    }

    @Test
    public void switchAccountShowsTheChooserAndTheRememberedPasswordLogsInNextTime() throws Exception {
        registerAndSwitch("");
        assertEquals(name, text("edt_username"));
        type("edt_psw", "wrong-pw");
        tap("btn_login");
        // The wrong-password toast comes only after the server answers, so it is polled rather
        // than asserted at once.
        until(() -> ShadowToast.showedToast(string("password_is_error")));
        type("edt_psw", "secret12");
        // btn_select2 is tapped before this login; the final silent login in this test relies on
        // what that login stored.
        tap("btn_select2");
        tap("btn_login");
        assertTrue(reply("login").getBoolean("isSuccess"));
        assertEquals("1", PrefsUtil.get(activity, "isEyouLogin", "0"));

        // Clearing game here means the next reply("login") check applies only to the login that
        // follows.
        game.clear();
        // No dialog is tapped after this event: the login must succeed from what the earlier login
        // saved.
        send("{\"evtName\":\"login\"}");
        assertTrue(reply("login").getBoolean("isSuccess"));
    }

    @Test
    public void accountLoginErrors() throws Exception {
        start(true);
        send("{\"evtName\":\"login\"}");
        tap("login_native");
        type("edt_username", "");
        tap("btn_login");
        // No until is needed because an empty username is rejected before any server call, and tap
        // already idled the looper.
        assertTrue(ShadowToast.showedToast(string("username_pwd_not_null")));
        type("edt_username", name);
        type("edt_psw", "secret12");
        tap("btn_login");
        until(() -> ShadowToast.showedToast(string("the_user_name_is_not_registered")));

        tap("btn_toregist");
        type("reg_username", name);
        type("reg_password", "secret12");
        tap("reg_submit");
        reply("login");
        game.clear();
        // The notice is keyed by account name and is cleared in finally, so a failed wait cannot
        // leak it into later tests.
        System.setProperty("eyou.notice." + name, "Account held");
        try {
            send("{\"evtName\":\"switchAccount\"}");
            send("{\"evtName\":\"login\"}");
            tap("login_native");
            // Nothing is typed: the login form is submitted with what it already holds after the
            // switch.
            tap("btn_login");
            until(() -> view("alert_message") != null);
        } finally {
            System.clearProperty("eyou.notice." + name);
        }
        assertEquals("Account held", text("alert_message"));
        // A held account shows the alert and gives the game no login answer at all.
        assertNull(reply("login"));
    }

    @Test
    public void forgotPasswordMailsTheRegisteredAddressAndReturnsToLogin() throws Exception {
        registerAndSwitch("p1@example.com");
        tap("forget_password");
        type("fp_username", name);
        type("fp_email", "other@example.com");
        tap("fp_submit");
        until(() -> ShadowToast.showedToast(string("find_password_failed")));
        type("fp_email", "p1@example.com");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap("fp_submit");
        until(() -> view("notice_message") != null);
        assertEquals(string("find_password_sent"), text("notice_message"));
        // After the mail is sent, the dialog goes back to the login form, so btn_login is found
        // again and fp_submit is gone.
        assertNotNull(view("btn_login"));
        assertNull(view("fp_submit"));
    }

    @Test
    public void backKeyAndBackButtonRestoreTheChooser() {
        start(true);
        send("{\"evtName\":\"login\"}");
        tap("login_native");
        assertNull(view("login_native"));
        tap("btn_back");
        assertNotNull(view("login_native"));
        tap("login_native");
        // The back key goes to the root of the dialog holding btn_login, as a device key press
        // would.
        view("btn_login").getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertNull(view("btn_login"));
        assertNotNull(view("login_native"));
    }

    @Test
    public void googleSignInLogsInAndIsChosenAgainNextTime() throws Exception {
        start(true);
        send("{\"evtName\":\"login\"}");
        tap("login_google");
        signIn("alice@gmail.com");
        assertTrue(reply("login").getBoolean("isSuccess"));
        assertNull(view("login_google"));

        game.clear();
        send("{\"evtName\":\"login\"}");
        // peek leaves the request in place; the second login asks for the Google screen without
        // tapping the chooser.
        ShadowActivity.IntentForResult again = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(9001, again.requestCode);
        assertEquals("Google", again.intent.getStringExtra(SignInActivity.EXTRA_SERVICE));
    }

    @Test
    public void cancelledGoogleSignInKeepsTheChooser() {
        start(true);
        send("{\"evtName\":\"login\"}");
        tap("login_google");
        signIn(null);
        assertTrue(ShadowToast.showedToast(string("link_error")));
        assertNotNull(view("login_google"));
    }

    @Test
    public void facebookSignInStoresTheProfileAndLogsInSilentlyNextTime() throws Exception {
        start(true);
        send("{\"evtName\":\"login\"}");
        tap("login_google_fb");
        signIn("Bob Fb");
        assertTrue(reply("login").getBoolean("isSuccess"));
        assertEquals("Bob Fb", EyouServer.stored("facebook:" + SignInActivity.userIdOf("Bob Fb")).get("name"));

        game.clear();
        send("{\"evtName\":\"login\"}");
        assertTrue(reply("login").getBoolean("isSuccess"));
        // No sign-in screen is started the second time, so that login needed no new Facebook
        // sign-in.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void facebookAccountHeldShowsTheServerMessageAndSignsOut() throws Exception {
        // The key is set before start so the server already holds the notice when the sign-in
        // reaches it.
        String key = "eyou.notice.facebook:" + SignInActivity.userIdOf(name);
        System.setProperty(key, "Facebook account held");
        try {
            start(true);
            send("{\"evtName\":\"login\"}");
            tap("login_google_fb");
            signIn(name);
            until(() -> view("alert_message") != null);
        } finally {
            System.clearProperty(key);
        }
        assertEquals("Facebook account held", text("alert_message"));
        // The held account also clears the Facebook token.
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(reply("login"));
    }

    private void register(String email) throws Exception {
        start(true);
        send("{\"evtName\":\"login\"}");
        tap("login_native");
        tap("btn_toregist");
        type("reg_username", name);
        type("reg_password", "secret12");
        type("reg_email", email);
        tap("reg_submit");
    }

    /** Registers, switches account and opens the account login from the chooser. */
    private void registerAndSwitch(String email) throws Exception {
        register(email);
        reply("login");
        game.clear();
        send("{\"evtName\":\"switchAccount\"}");
        assertNotNull(reply("outSwitch"));
        send("{\"evtName\":\"login\"}");
        tap("login_native");
    }

    /** Answers the sign-in screen the SDK opened (null: backs out) and hands its result back. */
    private void signIn(String account) {
        // get (unlike peek) takes the request off the queue, so a later peek sees only newer
        // requests.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The screen is built from the request's own intent and taken through create, start and
        // resume before it is used.
        Activity screen = Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get();
        if (account == null) {
            screen.onBackPressed();
        } else {
            ((EditText) screen.findViewById(id("standin_account"))).setText(account);
            screen.findViewById(id("standin_sign_in")).performClick();
        }
        // Hands the screen's result code and data back to the activity, as if the started activity
        // had finished.
        shadowOf(activity).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** The view of that id name in the last shown dialog that has one. */
    private View view(String idName) {
        // Dialogs are visited in the order they were shown, and hidden ones are skipped. When
        // several showing dialogs have the id, the last one wins; when none has it, the result is
        // null.
        View found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.findViewById(id(idName)) : null;
            found = view != null ? view : found;
        }
        return found;
    }

    private void tap(String idName) {
        // A view that is not shown gives null here and fails the test with NullPointerException.
        view(idName).performClick();
        idle();
    }

    private void type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
    }

    private String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    private int id(String idName) {
        // An unknown id name gives 0.
        return activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
    }

    private String string(String name) {
        // An unknown string name gives 0, and getString(0) throws Resources.NotFoundException.
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    private void until(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each sleep, so one that is already true costs no wait.
        // Otherwise it tries up to 100 times 50 ms, about 5 seconds, idling the looper each time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // A condition that never became true fails here with AssertionError.
        assertTrue(condition.getAsBoolean());
    }
}
