/*
 * Checks two small utilities under the Android test runner. AesUtil gives the same ciphertext for
 * the same text from separate instances and decrypts it back. ClickGuard keeps one last-click time
 * per id and a separate time for isBlocked, and each is cleared once ClickGuard.INTERVAL has
 * passed.
 */
package com.zalbezo.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.zalbezo.gp.utils.AesUtil;
import com.zalbezo.gp.utils.ClickGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoundationsTest {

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
        // Moving the clock a full interval first puts any click left over from another test
        // outside the guard window.
        SystemClock.sleep(ClickGuard.INTERVAL);
        assertFalse(ClickGuard.isFastClick(1));
        assertTrue(ClickGuard.isFastClick(1));
        // Id 2 keeps its own time, so the click on id 1 just before does not make it fast.
        assertFalse(ClickGuard.isFastClick(2));
        // the entry point a tap leads to is not blocked by that tap
        assertFalse(ClickGuard.isBlocked());
        assertTrue(ClickGuard.isBlocked());
        // After one more full interval, both id 2 and the entry-point guard pass again.
        SystemClock.sleep(ClickGuard.INTERVAL);
        assertFalse(ClickGuard.isFastClick(2));
        assertFalse(ClickGuard.isBlocked());
    }
}
