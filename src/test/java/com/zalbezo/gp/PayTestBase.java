/*
 * Gives each pay test a newly registered, logged-in account and the helpers that drive and watch
 * it. The @Before method registers the user through the login dialogs, and pay() then sends a full
 * pay message whose extension comes from type(). The waiting helpers poll: each round idles the
 * main looper and then sleeps 50 ms, for up to 200 rounds, which is about ten seconds. view(),
 * shows() and inWindow() search the window views the app has added, including dialogs and toasts.
 */
package com.zalbezo.gp;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.brilalio.platform.GameTestBase;
import com.zalbezo.gp.utils.MResource;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** A logged-in game that pays: the pay message per type, and the views and texts the user sees. */
public abstract class PayTestBase extends GameTestBase {

    /**
     * nanoTime makes the role, and therefore the sku, differ for each test instance.
     */
    protected final String role = "r" + System.nanoTime();
    protected final String sku = "gp." + role;

    @Before
    public void logIn() throws Exception {
        start(true);
        send("{\"evtName\":\"login\"}");
        // The native login button leads to the login dialog, and btn_toregist switches it to the
        // registration form.
        tap("login_native");
        tap("btn_toregist");
        ((EditText) view("reg_username")).setText("b" + role.substring(role.length() - 12));
        ((EditText) view("reg_password")).setText("secret1");
        tap("reg_submit");
        // The user name is "b" plus the role's last 12 characters, so each test registers a new
        // account.
        assertTrue(reply("login").getBoolean("isSuccess"));
    }

    protected static String type(int payType) {
        // The extension is a JSON string inside JSON. For example, type(3) yields
        // {"extension":"{\"payTpye\":3,\"extension\":\"ct\"}"}.
        return "{\"extension\":\"{\\\"payTpye\\\":" + payType + ",\\\"extension\\\":\\\"ct\\\"}\"}";
    }

    protected void pay(String extension) throws Exception {
        // The message carries the role and sku of this test instance, so only this test's
        // purchases match.
        send(new JSONObject().put("evtName", "pay").put("productId", "p60").put("productName", "Gems")
                .put("productDesc", "60 gems").put("price", 99).put("serverID", "s1").put("serverName", "One")
                .put("roleID", role).put("roleName", "Liu").put("roleLevel", 3).put("vip", "0")
                .put("payUrl", "http://127.0.0.1/n").put("extension", extension).put("sku", sku).toString());
    }

    /** Whether the n-th pay reply the game received was a success, waiting up to ten seconds for it. */
    protected boolean payReply(int n) throws Exception {
        for (int i = 0; i < 200; i++) {
            // seen counts only pay replies, in the order they arrived; other events in between are
            // skipped.
            int seen = 0;
            for (JSONObject message : game) {
                if (message.optString("evtName").equals("pay") && ++seen == n) {
                    return message.getBoolean("isSuccess");
                }
            }
            idle();
            Thread.sleep(50);
        }
        // The failure message lists every message the game received, to show what came instead.
        throw new AssertionError("no pay reply " + n + " in " + game);
    }

    protected String recharged() {
        // The expected text is looked up by resource name through MResource, so it matches
        // whatever the app's string resources hold.
        return activity.getString(MResource.getIdByName(activity, "string", "successful_recharge"));
    }

    protected void tap(String name) throws InterruptedException {
        view(name).performClick();
        idle();
    }

    /** The view with this id name in the window on top, waiting up to ten seconds for it. */
    protected View view(String name) throws InterruptedException {
        // The id is resolved from its name at run time, once, before the wait starts.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        for (int wait = 0; wait < 200; wait++) {
            idle();
            List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
            // Windows are walked from the last added to the first, so a dialog on top is searched
            // before the activity below it.
            for (int i = windows.size() - 1; i >= 0; i--) {
                // Windows that are not shown are skipped, so a view in a dismissed dialog does not
                // count.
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
    protected boolean shows(String text) throws InterruptedException {
        for (int wait = 0; wait < 200; wait++) {
            // Toasts are checked through ShadowToast, and inWindow idles the looper before each
            // search.
            if (ShadowToast.showedToast(text) || inWindow(text)) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Whether a shown window carries this text now. */
    protected boolean inWindow(String text) {
        idle();
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.isShown() && has(window, text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean has(View view, String text) {
        // Only an exact match of the whole text counts, not a substring.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // The search goes depth-first through every child of a view group.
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
