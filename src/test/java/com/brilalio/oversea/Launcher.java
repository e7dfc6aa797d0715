package com.brilalio.oversea;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import onestore.standin.OneStoreHost;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as the Android host would, under Robolectric, and plays the host's part only:
 * launches the manifest's launcher activity and follows the activities it starts, answers permission
 * requests as a user tapping Allow (Deny for the request after a deny line), starts the stand-in servers, installs the ONE store stand-in app, feeds standard input to the game's
 * callNative interface ({...}) or to the window on top (tap ID, type ID TEXT, back), and prints what
 * the game and the user see.
 */
public class Launcher {

    private static final String END = "\u0000";
    private static final long PACE_MS = 1000;

    private static volatile boolean done;

    public static void main(String[] args) {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (!done) {
                System.out.println("process exited");
            }
        }));
        Result result = JUnitCore.runClasses(Session.class);
        done = true;
        result.getFailures().forEach(f -> System.out.println("launcher failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private final Application app = RuntimeEnvironment.getApplication();
        private final List<Activity> activities = new ArrayList<>();
        private final Map<View, String> seenWindows = new IdentityHashMap<>();
        private final Map<WebView, String> pages = new IdentityHashMap<>();
        private final Map<ShadowActivity.PermissionsRequest, Boolean> answered = new IdentityHashMap<>();
        private final Map<Activity, Object[]> callers = new IdentityHashMap<>();
        private int toasts = 0;
        private boolean denyNext;
        private long clock = System.currentTimeMillis();

        @Test
        public void run() throws Exception {
            StandIns.start();
            OneStoreHost.install(app);
            // A device always has an ANDROID_ID; Robolectric leaves it unset.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
            EgretNativeAndroid.game = message -> {
                if (message.startsWith("callTs ")) {
                    System.out.println("game <- " + message.substring(7));
                }
            };
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            start(launch);
            settle();

            BlockingQueue<String> lines = new LinkedBlockingQueue<>();
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        lines.put(line);
                    }
                } catch (Exception ignored) {
                }
                lines.add(END);
            });
            reader.setDaemon(true);
            reader.start();
            while (true) {
                String line = lines.poll(100, TimeUnit.MILLISECONDS);
                if (line == null) {
                    advance();
                    continue;
                }
                if (line.equals(END)) {
                    break;
                }
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                System.out.println("> " + line);
                // A person's next tap or the game's next call comes a moment later, not at once.
                clock -= PACE_MS;
                advance();
                try {
                    act(line);
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
                settle();
                if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
                    System.out.println("process killed");
                    break;
                }
            }
        }

        private void act(String line) {
            if (line.startsWith("{")) {
                if (EgretNativeAndroid.current == null) {
                    System.out.println("the game has not started yet");
                } else {
                    EgretNativeAndroid.current.callFromGame("callNative", line);
                }
                return;
            }
            if (line.equals("deny")) {
                denyNext = true;
                return;
            }
            String[] parts = line.split(" ", 3);
            List<View> windows = windowsTopDown();
            if (parts[0].equals("back")) {
                // The key goes to the focused window: the top one that takes focus.
                View focused = windows.stream().filter(w -> (flags(w) & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0)
                        .findFirst().orElse(windows.get(0));
                focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return;
            }
            if (parts.length < 2) {
                System.out.println("usage: {json} | tap ID | type ID TEXT | back | deny");
                return;
            }
            int id = app.getResources().getIdentifier(parts[1], "id", app.getPackageName());
            if (id == 0) {
                // The framework's own views, e.g. an AlertDialog's button1 (positive) and button2 (negative).
                id = app.getResources().getIdentifier(parts[1], "id", "android");
            }
            // A touch reaches the top window that has the view; a modal window (a dialog) stops it
            // from reaching those below, a small overlay (the floating button) does not.
            View window = null;
            View view = null;
            for (View candidate : windows) {
                View found = id == 0 ? null : candidate.findViewById(id);
                if (found != null && found.isShown()) {
                    window = candidate;
                    view = found;
                    break;
                }
                if ((flags(candidate) & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0) {
                    break;
                }
            }
            if (view == null) {
                System.out.println("no view " + parts[1] + " shown in the window on top");
            } else if (parts[0].equals("tap")) {
                if (!view.performClick()) {
                    touch(window, view);
                }
            } else if (parts[0].equals("type") && view instanceof EditText) {
                ((EditText) view).setText(parts.length > 2 ? parts[2] : "");
            }
        }

        private int flags(View window) {
            return window.getLayoutParams() instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) window.getLayoutParams()).flags : 0;
        }

        /** A finger's tap on the view's centre (a list's on its first row), for views that take taps through their window's touch handling. */
        private void touch(View window, View view) {
            if (view instanceof android.widget.AdapterView && ((ViewGroup) view).getChildCount() > 0) {
                view = ((ViewGroup) view).getChildAt(0);
            }
            int[] at = new int[2];
            view.getLocationInWindow(at);
            long now = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
                window.dispatchTouchEvent(event);
                event.recycle();
            }
        }

        private void start(Intent intent) throws Exception {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            Activity activity = (Activity) Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
            activities.add(activity);
        }

        /**
         * The shown windows, top first: dialogs, popups and panels lie above the activities' base
         * windows, whatever their order; the windows of an activity that a newer one covers lie below it.
         */
        private List<View> windowsTopDown() {
            List<View> bases = new ArrayList<>();
            List<View> above = new ArrayList<>();
            Activity last = activities.isEmpty() ? null : activities.get(activities.size() - 1);
            for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
                Activity owner = ownerOf(view.getContext());
                if (view.isShown() && (owner == null || owner == last)) {
                    (isBase(view) ? bases : above).add(0, view);
                }
            }
            above.addAll(bases);
            if (above.isEmpty()) {
                above.add(last.getWindow().getDecorView());
            }
            return above;
        }

        private Activity ownerOf(android.content.Context context) {
            while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            return context instanceof Activity ? (Activity) context : null;
        }

        private boolean isBase(View window) {
            return window.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        }

        /** Runs the main looper, with the clock kept at real time, until the app is quiet. */
        private void settle() throws Exception {
            int quiet = 0;
            while (quiet < 5) {
                Thread.sleep(60);
                boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
                advance();
                quiet = busy ? 0 : quiet + 1;
            }
        }

        private void advance() throws Exception {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
            clock = now;
            answerPermissions();
            for (Activity activity : new ArrayList<>(activities)) {
                OneStoreHost.answer(activity);
            }
            followActivities();
            report();
        }

        private void answerPermissions() {
            for (Activity activity : activities) {
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                if (request != null && !activity.isFinishing() && answered.put(request, true) == null) {
                    boolean allow = !denyNext;
                    denyNext = false;
                    if (allow) {
                        shadowOf(app).grantPermissions(request.requestedPermissions);
                    }
                    int[] results = new int[request.requestedPermissions.length];
                    java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                    System.out.println("permission " + (allow ? "granted: " : "denied: ") + String.join(", ", request.requestedPermissions));
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                }
            }
        }

        private void followActivities() throws Exception {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    continue;
                }
                System.out.println(("activity: " + (next.getAction() != null ? next.getAction() : "")
                        + (next.getData() != null ? " " + next.getData() : "")
                        + (next.getComponent() != null ? " " + next.getComponent().getClassName() : "")).replace(":  ", ": "));
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    Activity caller = null;
                    int requestCode = 0;
                    for (Activity activity : activities) {
                        ShadowActivity.IntentForResult forResult = shadowOf(activity).peekNextStartedActivityForResult();
                        if (forResult != null && forResult.intent.filterEquals(next)) {
                            shadowOf(activity).getNextStartedActivityForResult();
                            caller = activity;
                            requestCode = forResult.requestCode;
                        }
                    }
                    start(next);
                    if (caller != null) {
                        callers.put(activities.get(activities.size() - 1), new Object[]{caller, requestCode, next});
                    }
                }
            }
            for (Activity activity : new ArrayList<>(activities)) {
                if (activity.isFinishing()) {
                    activities.remove(activity);
                    Object[] caller = callers.remove(activity);
                    if (caller != null) {
                        // The result goes back to the activity that asked for it, as Android returns it.
                        shadowOf((Activity) caller[0]).receiveResult((Intent) caller[2],
                                shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    }
                }
            }
        }

        private void report() {
            List<Toast> shown = shadowOf(app).getShownToasts();
            for (; toasts < shown.size(); toasts++) {
                System.out.println("toast: " + toastText(shown.get(toasts)));
            }
            List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
            for (Map.Entry<View, String> window : new ArrayList<>(seenWindows.entrySet())) {
                if (!windows.contains(window.getKey())) {
                    seenWindows.remove(window.getKey());
                    if (window.getValue() != null) {
                        System.out.println("window closed: " + window.getValue());
                    }
                }
            }
            for (View root : windows) {
                String seen = null;
                if (root.isShown()) {
                    List<String> texts = new ArrayList<>();
                    List<String> ids = new ArrayList<>();
                    collect(root, texts, ids);
                    String owner = isBase(root) ? ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle() + " "
                            : root.getContext() instanceof Activity ? "over " + ((Activity) root.getContext()).getLocalClassName() + " " : "";
                    seen = owner + texts + " ids " + ids;
                }
                String before = seenWindows.put(root, seen);
                if (seen != null && !seen.equals(before)) {
                    System.out.println("window: " + seen);
                } else if (seen == null && before != null) {
                    System.out.println("window closed: " + before);
                }
                pages(root);
            }
        }

        private String toastText(Toast toast) {
            try {
                java.lang.reflect.Field text = ShadowToast.class.getDeclaredField("text");
                text.setAccessible(true);
                return String.valueOf(text.get(shadowOf(toast)));
            } catch (ReflectiveOperationException e) {
                return ShadowToast.getTextOfLatestToast();
            }
        }

        private void pages(View view) {
            if (view instanceof WebView) {
                String url = shadowOf((WebView) view).getLastLoadedUrl();
                if (url != null && !url.equals(pages.put((WebView) view, url))) {
                    System.out.println("page: " + url);
                }
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    pages(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        private void collect(View view, List<String> texts, List<String> ids) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            int id = view.getId();
            // The app's ids, and the framework's own buttons (an AlertDialog's button1, button2).
            if (id != View.NO_ID && ((id >>> 24) == 0x7f || (id >>> 24) == 0x01 && view instanceof android.widget.Button)) {
                try {
                    ids.add(app.getResources().getResourceEntryName(id));
                } catch (RuntimeException ignored) {
                }
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), texts, ids);
                }
            }
        }
    }
}
