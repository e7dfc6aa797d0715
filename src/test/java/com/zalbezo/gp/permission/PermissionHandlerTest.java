/*
 * Checks how PermissionManager asks for the two storage permissions described by AcpOptions and
 * reports through AcpCallback. Before each test the static instance is reset by reflection, so
 * getInstance builds a manager for the current application. When the permissions are already held,
 * onGranted runs at once and no activity starts. Otherwise the manager starts PermissionActivity,
 * which asks the system through AndPermission's BridgeActivity. The test plays the user's refusal,
 * waits for the notice dialog, and checks that its cancel button reports every requested
 * permission as denied and finishes the activity.
 */
package com.zalbezo.gp.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHandlerTest {

    /**
     * Both are requested together, so a refusal is reported with both names in this order.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Each callback adds one entry, so results shows both how many callbacks ran and which ones.
     */
    final List<String> results = new ArrayList<>();
    final AcpCallback callback = new AcpCallback() {
        @Override
        public void onGranted() {
            results.add("granted");
        }

        @Override
        public void onDenied(List<String> permissions) {
            results.add("denied " + permissions);
        }
    };
    Application app;

    @Before
    public void freshManager() throws Exception {
        // Clears the singleton so state from an earlier test does not leak into this one.
        Field instance = PermissionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    AcpOptions options() {
        // Every text is distinct, so the notice can be matched by its failed message, "refused".
        return new AcpOptions.OptionsBuilder().setPermissions(STORAGE).setFailedMessage("refused")
                .setCancelText("cancel").setSettingText("settings").setRationaleMessage("why")
                .setResumeText("resume").build();
    }

    @Test
    public void heldPermissionsAreGrantedWithoutPrompt() {
        shadowOf(app).grantPermissions(STORAGE);
        PermissionManager.getInstance(app).requestPermissions(options(), callback);
        assertEquals("[granted]", results.toString());
        // Held permissions need no relay activity, so nothing was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refusalShowsNoticeAndCancelReportsDenied() throws Exception {
        PermissionManager.getInstance(app).requestPermissions(options(), callback);
        // The first started activity is the relay that hosts the request.
        Intent relay = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), relay.getComponent().getClassName());
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, relay).setup().get();

        // AndPermission asks the system from its bridge (started from its own thread); the user refuses.
        Intent bridgeIntent = null;
        // The bridge is started from AndPermission's own thread, so its intent is polled for up to
        // 500 rounds of 10 ms.
        for (int i = 0; i < 500 && bridgeIntent == null; i++) {
            Thread.sleep(10);
            bridgeIntent = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(BridgeActivity.class.getName(), bridgeIntent.getComponent().getClassName());
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, bridgeIntent).setup().get();
        // Both permissions come back denied, as if the user refused the system prompt.
        bridge.onRequestPermissionsResult(1, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        AlertDialog notice = null;
        // The notice is posted to the main looper, so the loop idles it while polling for the
        // dialog.
        for (int i = 0; i < 500 && notice == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            notice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            Thread.sleep(10);
        }
        assertNotNull(notice);
        assertEquals("refused", shadowOf(notice).getMessage().toString());
        // No callback runs while the notice is up; the outcome waits for the user's choice.
        assertTrue(results.isEmpty());
        // The negative button is the cancel choice, which reports the denial.
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[denied " + java.util.Arrays.asList(STORAGE) + "]", results.toString());
        assertTrue(activity.isFinishing());
    }
}
