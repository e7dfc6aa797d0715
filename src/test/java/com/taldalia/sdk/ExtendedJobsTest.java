/*
 * Exercises TaldaLiaPlatform's permission and extended calls with a recorder in front of the SDK
 * listener. playing starts the game and wraps the listener so every callback is logged to heard
 * before being passed on. Permission prompts arrive as intents for AndPermission's BridgeActivity.
 * answer finds that intent, builds the activity and feeds it granted or denied results, and await
 * then polls heard for the expected callback. gate and relay walk the start from
 * EYouPermissionActivity through PermissionActivity.
 */
package com.taldalia.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;

import com.brilalio.oversea.MainActivity;
import com.brilalio.platform.GameTestBase;
import com.taldalia.sdk.base.ITaldaLiaSDKListener;
import com.taldalia.sdk.platform.TaldaLiaPlatform;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Permission requests (the start's own and 1002), checkPermissions, the extended calls 5001/5002/5004 and the store rating. */
@RunWith(RobolectricTestRunner.class)
public class ExtendedJobsTest extends GameTestBase {

    /**
     * Copy-on-write, since callbacks may be added from other threads while the test thread reads.
     * Each entry is a method name followed by its arguments, as in
     * onExtendedFunctionInterface[1002, true, android.permission.CAMERA].
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    /** The clock was moved on: the guards' times must not outlive the test. */
    @org.junit.After
    public void leaveFresh() throws Exception {
        freshProcess();
    }

    /** Listens to what TaldaLiaSDK reports, then hands it on to the platform as before. */
    private void playing() throws Exception {
        start(true);
        // The private listener field holds what was set before the test, read by reflection so the
        // proxy can forward to it.
        Field field = TaldaLiaSDK.class.getDeclaredField("listener");
        field.setAccessible(true);
        Object platform = field.get(TaldaLiaSDK.getInstance());
        TaldaLiaSDK.getInstance().setSDKListener((ITaldaLiaSDKListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ITaldaLiaSDKListener.class}, (proxy, method, args) -> {
                    // deepToString also renders nested arrays, so a String[] argument shows as
                    // double brackets, as in onGrantedPermissions[[...]].
                    heard.add(method.getName() + Arrays.deepToString(args));
                    // Forwarding keeps the platform's own handling working while the test listens.
                    return method.invoke(platform, args);
                }));
    }

    /** The system's permission prompt, opened by AndPermission from its own thread; the user allows or denies. */
    private void answer(boolean allow, String... permissions) throws Exception {
        Intent bridge = null;
        // Up to 200 tries, 10 ms apart. Started intents for other activities are taken off the
        // queue and skipped until the bridge appears.
        for (int i = 0; i < 200 && bridge == null; i++) {
            Intent next = next();
            if (next == null) {
                Thread.sleep(10);
            } else if (next.getComponent() != null && BridgeActivity.class.getName().equals(next.getComponent().getClassName())) {
                bridge = next;
            }
        }
        int[] results = new int[permissions.length];
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, one result per permission.
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // Granting in the shadow as well means later permission checks see the new state, not
            // only this result.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        }
        // The bridge is built from the intent it was started with and handed the answer under
        // request code 1.
        Robolectric.buildActivity(BridgeActivity.class, bridge).setup().get().onRequestPermissionsResult(1, permissions, results);
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void await(String what) throws InterruptedException {
        // Up to 100 rounds of 50 ms, with idle each time so callbacks posted to the main looper
        // get to run; the assertion message lists everything heard.
        for (int i = 0; i < 100 && !heard.contains(what); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(heard.toString(), heard.contains(what));
    }

    private String text(Dialog dialog, String id) {
        // The id is looked up by name in the package of the dialog's own context.
        return ((TextView) dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()))).getText().toString();
    }

    private void tap(Dialog dialog, String id) {
        dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName())).performClick();
        // idle after the click runs whatever the click posted.
        idle();
    }

    @Test
    public void cameraAllowedIsReportedUnder1002() throws Exception {
        playing();
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(activity, 1002, Manifest.permission.CAMERA);
        idle();
        answer(true, Manifest.permission.CAMERA);
        await("onExtendedFunctionInterface[1002, true, android.permission.CAMERA]");
    }

    @Test
    public void microphoneDeniedReportsFalseThenExplainsOrSendsToSettings() throws Exception {
        playing();
        // With the rationale still allowed, the denial is followed by the explaining dialog titled
        // Permission needed.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(activity, 1002, Manifest.permission.RECORD_AUDIO);
        idle();
        answer(false, Manifest.permission.RECORD_AUDIO);
        await("onExtendedFunctionInterface[1002, false, android.permission.RECORD_AUDIO]");
        Dialog explain = ShadowDialog.getLatestDialog();
        assertEquals("Permission needed", text(explain, "alert_title"));
        tap(explain, "alert_positive");
        // Denied for good: the settings dialog, whose button opens the app's settings page.
        heard.clear();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(activity, 1002, Manifest.permission.RECORD_AUDIO);
        idle();
        answer(false, Manifest.permission.RECORD_AUDIO);
        await("onExtendedFunctionInterface[1002, false, android.permission.RECORD_AUDIO]");
        Dialog settings = ShadowDialog.getLatestDialog();
        assertEquals("Permission refused", text(settings, "alert_title"));
        tap(settings, "alert_positive");
        Intent page = next();
        // The settings page may start from another thread, so the queue is polled up to 200 times,
        // 10 ms apart.
        for (int i = 0; i < 200 && page == null; i++) {
            Thread.sleep(10);
            page = next();
        }
        assertNotNull(page);
    }

    @Test
    public void checkPermissionsReportsGrantedAndDenied() throws Exception {
        playing();
        TaldaLiaPlatform.getInstance().checkPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        idle();
        // The exact string fixes both the split (storage granted, camera denied) and the order,
        // granted first.
        assertEquals("[onGrantedPermissions[[android.permission.WRITE_EXTERNAL_STORAGE]], "
                + "onDeniedPermissions[[android.permission.CAMERA]]]", heard.toString());
    }

    @Test
    public void extendedCallsOpenTheStoreAndGiftCentresAndQueryPrepay() throws Exception {
        playing();
        send("{\"evtName\":\"eyou\",\"Serverid\":\"s1\",\"Roleid\":\"r1\",\"sku\":\"gem60\"}");
        assertNotNull(reply("eyou"));
        // Drops the eyou reply, so the eyou reply checked after 5004 is a new one.
        game.clear();
        for (int code : new int[]{5001, 5002}) {
            // Moves the shadow clock 2 seconds on before each call, for the time guards that
            // leaveFresh clears afterwards.
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
            TaldaLiaPlatform.getInstance().userExtraMethodEntrance(code);
            idle();
            Dialog centre = ShadowDialog.getLatestDialog();
            assertTrue(centre.isShowing());
            centre.dismiss();
        }
        // 5004 with a sku answers the game with another eyou message.
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(activity, 5004, "gem60");
        assertNotNull(reply("eyou"));
    }

    @Test
    public void ratingOpensTheStorePageOfTheChannel() throws Exception {
        start(true);
        send("{\"evtName\":\"otherInfo\",\"itemName\":\"gpEval\"}");
        assertEquals("market://details?id=com.bellalio.gphg", next().getDataString());
        // Setting the configured channel to onestore switches the link to the onestore scheme for
        // the same package.
        GameConfig.getInstance(activity).channel = "onestore";
        send("{\"evtName\":\"otherInfo\",\"itemName\":\"gpEval\"}");
        assertEquals("onestore://common/product/com.bellalio.gphg", next().getDataString());
    }

    private Activity gate() {
        // idle lets the gate show its start dialog, which the start tests tap or press Back on.
        Activity gate = Robolectric.buildActivity(EYouPermissionActivity.class).setup().get();
        idle();
        return gate;
    }

    private Activity relay() {
        Intent relay = next();
        // The start dialog's button must lead to PermissionActivity, which is then built from that
        // intent so its permission request reaches answer.
        assertEquals(PermissionActivity.class.getName(), relay.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionActivity.class, relay).setup().get();
    }

    @Test
    public void startDialogNextAllowedStartsTheGame() throws Exception {
        Activity gate = gate();
        tap(ShadowDialog.getLatestDialog(), "btn_next");
        relay();
        answer(true, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        String game = null;
        // Other intents may start first. The loop keeps the last class name seen and stops at
        // MainActivity, polling up to 100 times, 20 ms apart.
        for (int i = 0; i < 100 && !MainActivity.class.getName().equals(game); i++) {
            Thread.sleep(20);
            idle();
            Intent next = next();
            game = next != null && next.getComponent() != null ? next.getComponent().getClassName() : game;
        }
        assertEquals(MainActivity.class.getName(), game);
        assertTrue(gate.isFinishing());
    }

    @Test
    public void startDialogBackPromptsAndDeniedEndsTheApp() throws Exception {
        Activity gate = gate();
        Dialog start = ShadowDialog.getLatestDialog();
        // Back goes to the dialog's decor view, so the dialog's own key handling receives it.
        start.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Quit the game?", text(exit, "alert_message"));
        // The quit prompt's positive button must leave the start dialog still showing.
        tap(exit, "alert_positive");
        assertTrue(start.isShowing());
        tap(start, "btn_next");
        Activity relay = relay();
        answer(false, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        android.app.AlertDialog notice = null;
        // The denial notice appears only after the permission thread reports back, so it is polled
        // for up to 100 rounds of 20 ms.
        for (int i = 0; i < 100 && notice == null; i++) {
            Thread.sleep(20);
            idle();
            notice = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        }
        // Its negative button ends the app: the gate finishes and the process is recorded as
        // killed.
        notice.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(gate.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
