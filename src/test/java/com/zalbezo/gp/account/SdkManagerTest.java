/*
 * Runs the shared SdkManager against EyouServer after StandIns.start(), checking that activation
 * reports and stores the role switches and that init falls back through the stored server list.
 * Each test builds a fresh Activity, initialises GameConfig with its game address cleared, and
 * keeps the client secret for the activation request. A test makes one SdkManager call whose
 * callback appends a string to heard. It then calls await, which pumps the main looper until
 * exactly one string has arrived. The singleton and the preferences keep their state between the
 * steps of one test.
 */
package com.zalbezo.gp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brilalio.oversea.StandIns;
import com.zalbezo.gp.listener.ErrorCallback;
import com.zalbezo.gp.utils.PrefsUtil;
import com.zalbezo.server.EyouServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** SdkManager's requests and callbacks against the EYou server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {

    /**
     * An address the tests expect every request to fail on, used to force the fallback paths.
     */
    private static final String DEAD = "http://127.0.0.1:18309/";

    /**
     * Collects each callback's result as one string; await accepts only a single entry, so clear
     * it before the next call in the same test.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * The instance is shared, so a field such as enabled set by one step is still set when the
     * next step reads it.
     */
    private final SdkManager sdk = SdkManager.getInstance();
    private Activity activity;
    private String secret;

    @Before
    public void start() {
        StandIns.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameConfig.getInstance(activity).init();
        // With no game address chosen, init has to pick one from the stored list, and the second
        // test checks which one it picks.
        GameConfig.getInstance(activity).setGameUrl(null);
        secret = GameConfig.getInstance(activity).clientSecret;
    }

    @Test
    public void activationStoresTheRoleSwitchesAndReportsThem() throws Exception {
        // Only the payment switch is turned off, so the pay value, the second of the five
        // reported, is expected false; the finally block puts "1" back even if the wait fails.
        EyouServer.roleFlags.put("paymentflag", "0");
        try {
            sdk.activate(activity, "1001", secret, "s1", "r1", "20001",
                    (fb, pay, share, rate, tv) -> heard.add(fb + "," + pay + "," + share + "," + rate + "," + tv));
            assertEquals("true,false,true,true,false", await());
        } finally {
            EyouServer.roleFlags.put("paymentflag", "1");
        }
        // The switches from the same response are written to preferences, including paymentflag as
        // "0".
        assertEquals("1", PrefsUtil.get(activity, "isShowFloat", "0"));
        assertEquals("0", PrefsUtil.get(activity, "show_bbs", ""));
        assertEquals("0", PrefsUtil.get(activity, "paymentflag", ""));
        // locktime is only checked for being non-empty, since its value depends on when the
        // request ran.
        assertFalse(((String) PrefsUtil.get(activity, "locktime", "")).isEmpty());
    }

    @Test
    public void serverChoiceFallsBackToTheThirdAddressThenToAFreshList() throws Exception {
        // The first two entries are unreachable, so the only working choice is the entry at index
        // 2.
        PrefsUtil.put(activity, "urllist0", DEAD);
        PrefsUtil.put(activity, "urllist1", DEAD);
        PrefsUtil.put(activity, "urllist2", "http://localhost:18302/");
        // the listener's next request (the upgrade check) already goes to the address it is given
        sdk.init(activity, (ErrorCallback) u -> heard.add(u + " " + GameConfig.getInstance(activity).getGameUrl()));
        // The two halves are equal: the address passed to the listener is already the GameConfig
        // address when the listener runs.
        assertEquals("http://localhost:18302/ http://localhost:18302/", await());
        assertEquals("http://localhost:18302/", GameConfig.getInstance(activity).getGameUrl());

        // all three fail: the stat address gives the list, stored and tried once more
        heard.clear();
        // Now all three stored entries fail, which leads to the path that fetches a new list.
        PrefsUtil.put(activity, "urllist2", DEAD);
        // Set beforehand so the final assertion shows that this fallback path turned it back off.
        sdk.enabled = true;
        sdk.init(activity, (ErrorCallback) heard::add);
        assertEquals("http://127.0.0.1:18302/", await());
        // The fetched address is written back over urllist2, so it replaces the failed entry for
        // later runs.
        assertEquals("http://127.0.0.1:18302/", PrefsUtil.get(activity, "urllist2", ""));
        assertFalse(sdk.enabled);
    }

    /** Runs the main looper until a callback was heard, and gives what it heard. */
    private String await() throws InterruptedException {
        // At most 400 rounds of 25 ms, about ten seconds, covering callbacks that come back
        // through background threads and the main looper.
        for (int i = 0; i < 400 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // More than one callback fails the test, as well as none.
        assertEquals(1, heard.size());
        return heard.get(0);
    }
}
