// Stand-in for the Egret native engine (EgretNativeAndroid): no renderer, no JavaScript. It keeps the
// interfaces the activity registers, lets the launcher or a test play the game's side through
// callFromGame, and hands every message the activity sends to the game to the `game` receiver.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

public class EgretNativeAndroid {

    /** The engine's settings, read at initialize. */
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public String preloadPath;
    }

    /** The engine created last (the one of the running game activity). */
    public static EgretNativeAndroid current;
    /** The game's side: receives each message sent through callExternalInterface, as "name message". */
    public static INativePlayer.INativeInterface game;

    public final Config config = new Config();
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final FrameLayout rootLayout;
    private String url;
    private boolean paused;

    public EgretNativeAndroid(Context context) {
        rootLayout = new FrameLayout(context);
        current = this;
    }

    /**
     * Always true in this stub; the Egret engine checks here whether the device supports OpenGL ES
     * 2.0.
     */
    public boolean checkGlEsVersion() {
        return true;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    /** The game calls the interface registered under this name, as its JavaScript would. */
    public void callFromGame(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback != null) {
            callback.callback(message);
        }
    }

    public void callExternalInterface(String name, String message) {
        if (game != null) {
            game.callback(name + " " + message);
        }
    }

    /** Loads the game; once it runs, the engine reports the state "running" to @onState. */
    public boolean initialize(String gameUrl) {
        url = gameUrl;
        new Handler(Looper.getMainLooper()).post(() -> callFromGame("@onState", "{\"state\":\"running\"}"));
        return true;
    }

    public String getUrl() {
        return url;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
