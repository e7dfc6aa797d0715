package com.zalbezo.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.utils.AesUtil;
import com.zalbezo.gp.utils.ClickGuard;
import com.zalbezo.gp.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoundationsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void prefsReadBackThroughEveryMethodAndContext() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        PrefsUtil.putString(app, "appurl", "com.example.app");
        PrefsUtil.put(activity, "isnew", true);
        PrefsUtil.putBoolean(app, "isContest", false);
        PrefsUtil.setParam(activity, "floatX", 7);
        PrefsUtil.put(app, "dayClosetime", 12345678901L);

        assertEquals("com.example.app", PrefsUtil.getParam(activity, "appurl", "none"));
        assertEquals(true, PrefsUtil.get(app, "isnew", false));
        assertEquals(false, PrefsUtil.getParam(activity, "isContest", true));
        assertEquals(7, (int) (Integer) PrefsUtil.get(app, "floatX", 1));
        assertEquals(12345678901L, (long) (Long) PrefsUtil.get(activity, "dayClosetime", 0L));
        assertEquals("0", PrefsUtil.getString(app, "missing", "0"));
    }

    @Test
    public void aesRoundTripsAndIsDeterministic() throws Exception {
        String text = "{\"gameid\":\"1001\",\"uid\":\"계정\"}";
        String once = new AesUtil().encrypt(text);
        assertEquals(once, new AesUtil().encrypt(text));
        assertNotEquals(text, once.trim());
        assertEquals(text, new AesUtil().decrypt(once.trim()));
    }

    @Test
    public void clickGuardsKeepSeparateTimes() {
        SystemClock.sleep(ClickGuard.INTERVAL);
        assertFalse(ClickGuard.isFastClick(1));
        assertTrue(ClickGuard.isFastClick(1));
        assertFalse(ClickGuard.isFastClick(2));
        // the entry point a tap leads to is not blocked by that tap
        assertFalse(ClickGuard.isBlocked());
        assertTrue(ClickGuard.isBlocked());
        SystemClock.sleep(ClickGuard.INTERVAL);
        assertFalse(ClickGuard.isFastClick(2));
        assertFalse(ClickGuard.isBlocked());
    }

    @Test
    public void gameUrlIsFirstServerUntilOneIsChosen() {
        GameConfig config = GameConfig.getInstance(app);
        config.init();
        assertEquals("http://127.0.0.1:18302/", config.getGameUrl());
        assertEquals(3, config.getServerUrls().size());
        config.setGameUrl("http://127.0.0.1:18303/");
        assertEquals("http://127.0.0.1:18303/", config.getGameUrl());
        config.setGameUrl(null);
    }
}
