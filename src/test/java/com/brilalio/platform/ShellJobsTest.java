/*
 * Drives the game shell's message handlers end to end under Robolectric. Each test starts the game
 * activity through GameTestBase, sends JSON messages that name an evtName, and checks the replies
 * the game receives along with files, intents, dialogs and process state. The updateZip tests pair
 * send with a loopback HttpServer built by serve. Its zip bytes are kept in body, so a test can
 * seed a partial download from them. updateCodes then polls the replies until code 9, 1 or 5 shows
 * up. The cdn field holds the running server, and stopCdn shuts it after each test.
 */
package com.brilalio.platform;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.crashreport.CrashReport;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest extends GameTestBase {

    /**
     * Both storage permissions, read then write; the rationale checks below use index 1, the write
     * permission.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set by serve and stopped by stopCdn after each test; a test that calls serve twice stops the
     * first server itself.
     */
    private HttpServer cdn;
    /**
     * The bytes of the last zip serve built. The HTTP handler reads them on every request, and
     * tests write part of them to disk.
     */
    private byte[] body;

    @After
    public void stopCdn() {
        // Null when the test never called serve; stop(0) shuts the server without waiting for open
        // exchanges.
        if (cdn != null) {
            cdn.stop(0);
        }
    }

    @Test
    public void startRemovesLoadingImageOnceRunningAndBackGoesToGame() throws Exception {
        start(true);
        // No children left in the root layout means the loading image was taken away once the game
        // was running.
        assertEquals(0, EgretNativeAndroid.current.getRootFrameLayout().getChildCount());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back is handed to the game as a homeBack message instead of closing the activity.
        assertNotNull(reply("homeBack"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void hairSizeWaitsForStoragePermission() throws Exception {
        // Storage is granted by the test itself further down, so the shell starts out waiting for
        // it.
        start(false);
        send("{\"evtName\":\"hairSize\"}");
        // The hairSize request is held back with no reply, and the loading image stays on screen
        // meanwhile.
        assertTrue(game.isEmpty());
        assertTrue(EgretNativeAndroid.current.getRootFrameLayout().getChildAt(0) instanceof ImageView);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Results of 0 are PERMISSION_GRANTED for both permissions. idle then lets the held
        // request finish, which also brings countryCode and removes the loading image.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{0, 0});
        idle();
        JSONObject hair = reply("hairSize");
        assertTrue(hair.getBoolean("isNormal"));
        assertNotNull(reply("countryCode"));
        assertEquals(0, EgretNativeAndroid.current.getRootFrameLayout().getChildCount());
    }

    @Test
    public void storageDeniedDialogs() {
        start(false);
        // PERMISSION_DENIED is -1, used for both storage permissions in every result below.
        int denied = PackageManager.PERMISSION_DENIED;
        // Rationale still possible: dialog 1 asks again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], true);
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{denied, denied});
        Dialog first = ShadowDialog.getLatestDialog();
        // With the rationale still allowed, the first dialog hides its left button and offers only
        // the right one.
        assertEquals(View.INVISIBLE, button(first, "btn_left").getVisibility());
        // The request code of the last permission request, compared after the tap to check that
        // the right button leaves it unchanged.
        int requestsBefore = shadowOf(activity).getLastRequestedPermission().requestCode;
        button(first, "btn_right").performClick();
        assertFalse(first.isShowing());
        assertEquals(requestsBefore, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Blocked for good: dialog 2 offers settings or quitting.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], false);
        // The same denial with no rationale left brings up the second dialog, whose right button
        // opens the app's details page in the system settings.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{denied, denied});
        button(ShadowDialog.getLatestDialog(), "btn_right").performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // A third denial shows that dialog again; its left button ends the process, which
        // ShadowProcess records instead of ending the test JVM.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{denied, denied});
        button(ShadowDialog.getLatestDialog(), "btn_left").performClick();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /**
     * Looks up a dialog view by its resource name, resolving the id at run time with
     * getIdentifier.
     */
    private View button(Dialog dialog, String name) {
        return dialog.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    @Test
    public void deviceInfoKeepsDeviceNumber() throws Exception {
        start(true);
        send("{\"evtName\":\"deviceInfo\"}");
        send("{\"evtName\":\"activeDevice\"}");
        JSONObject info = reply("deviceInfo");
        JSONObject active = reply("activeDevice");
        assertEquals(8, info.getString("deviceNum").length());
        assertEquals(info.getString("deviceNum"), active.getString("deviceNum"));
        // Two non-empty parts joined by exactly one underscore: 100_1 matches, but 100 or 100_1_2
        // do not.
        assertTrue(info.getString("channelId").matches("[^_]+_[^_]+"));
        assertEquals(activity.getPackageName(), info.getString("packageName"));
        // The number must survive on disk, so the saved JSON file has to contain it.
        String saved = new String(Files.readAllBytes(new File(activity.getFilesDir(), "sguseinfo.json").toPath()));
        assertTrue(saved.contains(info.getString("deviceNum")));
    }

    /** Serves patch-1.0.1.zip (with the given entries) under /p/1.0.1/7/ on loopback, with Range support. */
    private String serve(String... entries) throws Exception {
        // The zip is built in memory, and each entry holds 'data of ' plus its name. For example,
        // js/main.js holds 'data of js/main.js', which the unzip test reads back.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : entries) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(("data of " + name).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        body = bytes.toByteArray();
        // Port 0 lets the OS pick a free port, which is read back below for the patchUrl.
        cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The path is patchUrl's /p/ followed by the version and time given in updateInfo, then a
        // file name carrying the version.
        cdn.createContext("/p/1.0.1/7/patch-1.0.1.zip", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Range support covers only a start offset, since every non-digit is stripped. So
            // 'bytes=10-' gives from 10 and a 206 reply with body.length - 10 bytes. Without a
            // Range header the whole body goes out with 200.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            exchange.getResponseBody().write(body, from, body.length - from);
            exchange.close();
        });
        cdn.start();
        // The size in updateInfo is body.length, so it matches a full download;
        // updateZipFailureCodes swaps it for 99999 to force a mismatch.
        return "{\"evtName\":\"updateZip\",\"patchUrl\":\"http://127.0.0.1:" + cdn.getAddress().getPort()
                + "/p/\",\"updateInfo\":[{\"version\":\"1.0.1\",\"time\":\"7\",\"size\":" + body.length + "}]}";
    }

    private List<Integer> updateCodes() throws Exception {
        List<Integer> codes = new ArrayList<>();
        // Polls up to 100 times, 50 ms apart (about 5 seconds), and stops early once code 9, 1 or
        // 5 is present. If none comes, the last list is still returned for the assertions to
        // report.
        for (int i = 0; i < 100 && !codes.contains(9) && !codes.contains(1) && !codes.contains(5); i++) {
            Thread.sleep(50);
            idle();
            // The list is rebuilt from every updateZip message each round, so it holds the whole
            // sequence of codes in arrival order, not just new ones.
            codes.clear();
            for (JSONObject message : game) {
                if (message.getString("evtName").equals("updateZip")) {
                    codes.add(message.getInt("code"));
                }
            }
        }
        return codes;
    }

    private File patchDir() {
        // Patch files are expected at this fixed path under the files dir; tests seed it and read
        // unzipped entries from it.
        return new File(activity.getFilesDir(), "normal/https/cdn.game.example/sgh5/formal/admini");
    }

    @Test
    public void updateZipResumesDownloadsAndUnzips() throws Exception {
        start(true);
        String message = serve("js/main.js", "res/");
        patchDir().mkdirs();
        // Seeds the first 10 bytes of the zip as game1.0.1.zip, so a download that resumes has to
        // fetch bytes 10 onward, which serve answers with a 206.
        try (FileOutputStream partial = new FileOutputStream(new File(patchDir(), "game1.0.1.zip"))) {
            partial.write(body, 0, 10);
        }
        send(message);
        List<Integer> codes = updateCodes();
        // Codes 3, 6, 7, 8 and 9 must all appear; the list is the assertion message, so a failure
        // shows what did come.
        assertTrue(codes.toString(), codes.containsAll(Arrays.asList(3, 6, 7, 8, 9)));
        assertEquals("data of js/main.js", new String(Files.readAllBytes(new File(patchDir(), "js/main.js").toPath())));
        // The downloaded zip must be gone once its entries are in place.
        assertFalse(new File(patchDir(), "game1.0.1.zip").exists());
        for (JSONObject m : game) {
            // The code 8 message carries the installed version as params.
            if (m.getInt("code") == 8) {
                assertEquals("1.0.1", m.getString("params"));
            }
        }
    }

    @Test
    public void updateZipFailureCodes() throws Exception {
        start(true);
        // A size that does not match what was downloaded: code 1.
        send(serve("a.txt").replaceAll("\"size\":\\d+", "\"size\":99999"));
        // The last code must be 1. updateCodes is called twice here, and the second call returns
        // after one round because code 1 is already among the messages.
        assertEquals(Integer.valueOf(1), updateCodes().get(updateCodes().size() - 1));
        // The first server is stopped and the earlier replies dropped, so the second run's codes
        // are read on their own.
        stopCdn();
        game.clear();
        // An entry that would land outside the target dir is refused: code 5, nothing written.
        send(serve("../../escape.txt"));
        List<Integer> codes = updateCodes();
        assertEquals(Integer.valueOf(5), codes.get(codes.size() - 1));
        assertFalse(codes.contains(9));
        // ../../escape.txt would resolve two levels above the patch dir, so that is where the test
        // checks nothing was written.
        assertFalse(new File(patchDir().getParentFile().getParentFile(), "escape.txt").exists());
    }

    @Test
    public void clearDirAndFixclientEmptyTheCaches() throws Exception {
        start(true);
        patchDir().mkdirs();
        // A stale file in the patch dir, which clearDir must delete.
        Files.write(new File(patchDir(), "old.js").toPath(), new byte[]{1});
        send("{\"evtName\":\"clearDir\"}");
        JSONObject cleared = reply("clearDir");
        assertTrue(cleared.getBoolean("isSuccess"));
        assertTrue(cleared.getBoolean("isReload"));
        assertFalse(new File(patchDir(), "old.js").exists());
        send("{\"evtName\":\"fixclient\"}");
        assertTrue(reply("fixclient").getBoolean("isSuccess"));
    }

    @Test
    @SuppressWarnings("removal")
    public void switchClientWritesBranchAndSchedulesRestart() throws Exception {
        start(true);
        // System.exit from the code under test would end the JVM running the tests. So a security
        // manager that allows everything else turns an exit into a SecurityException, caught
        // below. The previous manager is put back in finally.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            send("{\"evtName\":\"switchClient\",\"isNormalVer\":false}");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
        // After the exit attempt, branchFile.json must hold isNormal false as sent, and an alarm
        // must be scheduled.
        String branch = new String(Files.readAllBytes(new File(activity.getFilesDir(), "branchFile.json").toPath()));
        assertFalse(new JSONObject(branch).getBoolean("isNormal"));
        assertNotNull(shadowOf((android.app.AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void otherInfoItems() throws Exception {
        start(true);
        send("{\"evtName\":\"otherInfo\",\"itemName\":\"verToBugly\",\"content\":\"2.3.4\"}");
        // The test reads CrashReport's userData and exceptions fields to see that each item
        // reached it.
        assertEquals("2.3.4", CrashReport.userData.get("version"));
        send("{\"evtName\":\"otherInfo\",\"itemName\":\"uploadError\",\"content\":\"boom\"}");
        assertEquals("boom", CrashReport.exceptions.get(CrashReport.exceptions.size() - 1).getMessage());
        send("{\"evtName\":\"otherInfo\",\"itemName\":\"openUrl\",\"content\":\"https://forum.game.example/\"}");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://forum.game.example/", open.getDataString());
        // The content is split at the semicolon: the first part becomes the market id and the
        // second the package the intent is bound to.
        send("{\"evtName\":\"otherInfo\",\"itemName\":\"downInShop\",\"content\":\"com.other.game;com.android.vending\"}");
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.other.game", shop.getDataString());
        assertEquals("com.android.vending", shop.getPackage());
        // A package that is not installed starts nothing.
        send("{\"evtName\":\"otherInfo\",\"itemName\":\"jumpApp\",\"content\":\"com.not.installed\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        send("{\"evtName\":\"otherInfo\",\"itemName\":\"clipText\",\"content\":\"GIFT-123\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // updateFlash puts the loading image back as the first child of the root layout.
        send("{\"evtName\":\"otherInfo\",\"itemName\":\"updateFlash\"}");
        assertTrue(EgretNativeAndroid.current.getRootFrameLayout().getChildAt(0) instanceof ImageView);
    }

    @Test
    public void quitWithoutExitSupportTellsTheGameAndGameQuitKills() throws Exception {
        start(true);
        // With no exit support, quit is sent back to the game as a quit message; gameQuit then
        // ends the process.
        send("{\"evtName\":\"quit\"}");
        assertNotNull(reply("quit"));
        send("{\"evtName\":\"gameQuit\"}");
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
