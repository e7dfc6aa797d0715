/*
 * Base for tests that launch MainActivity under Robolectric and talk to it the way the game would.
 * Before each test it clears static fields of the listed classes, starts the local servers through
 * StandIns, and hooks EgretNativeAndroid.game so each message the native side sends is parsed into
 * a JSONObject and stored in game. Subclasses call start to launch the activity, send to pass a
 * JSON call to callFromGame, and reply to look up an answer by evtName while idling the main
 * looper.
 */
package com.brilalio.platform;

import android.Manifest;
import android.os.Looper;
import android.provider.Settings;

import com.brilalio.oversea.MainActivity;
import com.brilalio.oversea.StandIns;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Starts MainActivity as the launcher does and records what the game receives through callTs. */
public abstract class GameTestBase {

    /**
     * Copy-on-write because messages may be added from other threads while reply iterates over the
     * list.
     */
    protected final List<JSONObject> game = new CopyOnWriteArrayList<>();
    protected MainActivity activity;

    /** Classes whose static state lives as long as the app's process; each test starts a fresh one. */
    private static final String[] PROCESS_STATE = {"com.brilalio.sylib.DeviceInfo", "com.brilalio.platform.PlatformMgr",
            "com.taldalia.sdk.platform.TaldaLiaPlatform", "com.taldalia.sdk.TaldaLiaSDK", "com.taldalia.sdk.plugin.TaldaLiaPay",
            "com.taldalia.sdk.plugin.TaldaLiaUser", "com.taldalia.sdk.impl.SimpleDefaultSDK", "com.taldalia.sdk.EYouSDK",
            "com.zalbezo.gp.EyouSDK", "com.zalbezo.gp.GooglePayManager", "com.zalbezo.gp.ui.EyouLoginDialog",
            "com.zalbezo.gp.ui.IMDialog", "com.zalbezo.gp.ui.UILikeLayout", "com.zalbezo.gp.ui.SplashView",
            "com.zalbezo.gp.ui.LoginDialog", "com.zalbezo.gp.ui.SubPurchaseDialog", "com.zalbezo.gp.facebook.FacebookManager",
            "com.zalbezo.gp.account.SdkManager", "com.zalbezo.gp.account.GameConfig", "com.zalbezo.gp.permission.EyouPermission",
            "com.zalbezo.gp.permission.PermissionManager", "com.zalbezo.gp.login.AccountManager",
            "com.zalbezo.gp.floats.FloatLayoutHelper", "com.zalbezo.gp.floats.FloatWebLayout", "com.zalbezo.gp.floats.FloatLayout",
            "com.zalbezo.gp.utils.FacebookShare", "com.zalbezo.gp.utils.DialogUtil", "com.zalbezo.gp.utils.ClickGuard",
            "com.zalbezo.gp.utils.ZalbeZoUtil", "com.zalbezo.gp.utils.AnalyticsManager",
            "com.facebook.AccessToken"};

    @Before
    public void freshProcess() throws Exception {
        // For each listed class, every static non-final field of type long, or of a reference type
        // other than String, is reset: references to null and longs to 0L. Static int, boolean and
        // String fields and all finals keep their values. For example, ClickGuard's lastClickTime
        // and lastEntryTime return to 0 while lastViewId stays as it was.
        for (String name : PROCESS_STATE) {
            // Class.forName loads and initializes each class, so its static initializer runs here
            // if it has not run yet.
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                        && (field.getType() == long.class || !field.getType().isPrimitive() && field.getType() != String.class)) {
                    // setAccessible lets the loop write private fields too.
                    field.setAccessible(true);
                    field.set(null, field.getType() == long.class ? (Object) 0L : null);
                }
            }
        }
    }

    @Before
    public void listen() {
        StandIns.start();
        // Replaces the game hook for every test. Each message is cut after its first space and the
        // rest is parsed as JSON; a message that does not parse fails the test and carries the
        // original text.
        EgretNativeAndroid.game = message -> {
            try {
                // When there is no space, indexOf returns -1 and the substring starts at 0, so the
                // whole message is parsed.
                game.add(new JSONObject(message.substring(message.indexOf(' ') + 1)));
            } catch (Exception e) {
                throw new AssertionError(message, e);
            }
        };
    }

    /** A device always has an ANDROID_ID (the IM token request signs it); Robolectric leaves it unset. */
    @Before
    public void androidId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    protected MainActivity start(boolean storageGranted) {
        // Storage permissions are granted before the activity is built so that its startup can
        // already see them.
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // setup() runs create, start and resume, then idle drains whatever startup posted to the
        // main looper.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected void send(String json) {
        // Goes through the current EgretNativeAndroid instance that the activity created, so start
        // must run first.
        EgretNativeAndroid.current.callFromGame("callNative", json);
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first message of this name the game received, waiting up to five seconds for it. */
    protected JSONObject reply(String evtName) throws InterruptedException {
        // Up to 100 rounds of idling plus a 50 ms sleep, about five seconds in total. Each round
        // rescans the list from the start, so a matching message that arrived before this call is
        // returned as well.
        for (int i = 0; i < 100; i++) {
            idle();
            for (JSONObject message : game) {
                if (message.optString("evtName").equals(evtName)) {
                    return message;
                }
            }
            Thread.sleep(50);
        }
        // Returns null instead of failing, so callers can assert that no reply came.
        return null;
    }
}
