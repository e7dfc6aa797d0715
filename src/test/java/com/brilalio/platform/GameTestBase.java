package com.brilalio.platform;

import android.Manifest;
import android.os.Looper;

import com.brilalio.oversea.MainActivity;
import com.brilalio.oversea.StandIns;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Starts MainActivity as the launcher does and records what the game receives through callTs. */
public abstract class GameTestBase {

    protected final List<JSONObject> game = new CopyOnWriteArrayList<>();
    protected MainActivity activity;

    @Before
    public void listen() {
        StandIns.start();
        EgretNativeAndroid.game = message -> {
            try {
                game.add(new JSONObject(message.substring(message.indexOf(' ') + 1)));
            } catch (Exception e) {
                throw new AssertionError(message, e);
            }
        };
    }

    protected MainActivity start(boolean storageGranted) {
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected void send(String json) {
        EgretNativeAndroid.current.callFromGame("callNative", json);
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first message of this name the game received, waiting up to five seconds for it. */
    protected JSONObject reply(String evtName) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            for (JSONObject message : game) {
                if (message.optString("evtName").equals(evtName)) {
                    return message;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }
}
