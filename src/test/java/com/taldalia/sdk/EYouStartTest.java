/*
 * Runs the start from EYouPermissionActivity under Robolectric. launch optionally grants storage,
 * builds that activity and returns the intent it started, or null if it started none. The first
 * test builds MainActivity from that intent and checks the splash, the eyou reply and the float
 * window. The second checks that without storage the permission dialog stays up.
 */
package com.taldalia.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.brilalio.oversea.MainActivity;
import com.brilalio.platform.GameTestBase;
import com.zalbezo.gp.floats.FloatLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start through the permission activity with EYou as the channel, and the game's eyou message. */
@RunWith(RobolectricTestRunner.class)
public class EYouStartTest extends GameTestBase {

    private Intent launch(boolean storageGranted) {
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // idle lets the gate's posted work run before its next started activity is read.
        Activity gate = Robolectric.buildActivity(EYouPermissionActivity.class).setup().get();
        idle();
        return shadowOf(gate).getNextStartedActivity();
    }

    @Test
    public void startReachesTheGameAndEyouReportsTheActivationFlags() throws Exception {
        Intent game = launch(true);
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        // The game activity built from the gate's intent replaces activity for the rest of the
        // test.
        activity = Robolectric.buildActivity(MainActivity.class, game).setup().get();
        idle();
        // The first dialog shown is the splash, which must already be dismissed once the start is
        // done.
        Dialog splash = ShadowDialog.getShownDialogs().get(0);
        assertFalse(splash.isShowing());
        send("{\"evtName\":\"eyou\",\"Serverid\":\"s1\",\"Roleid\":\"r1\",\"sku\":\"gem60\"}");
        JSONObject eyou = reply("eyou");
        assertTrue(eyou.toString(), eyou.getBoolean("isFBshow"));
        assertFalse(eyou.getBoolean("isPreReg"));
        boolean floatShown = false;
        // Any window root that is a shown FloatLayout counts, and |= keeps the result true once
        // one is found.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            floatShown |= window instanceof FloatLayout && window.isShown();
        }
        assertTrue(floatShown);
    }

    @Test
    public void storageDeniedKeepsThePermissionDialog() {
        assertNull(launch(false));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
