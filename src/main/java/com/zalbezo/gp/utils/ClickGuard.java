package com.zalbezo.gp.utils;

import android.os.SystemClock;

/**
 * 防止重复点击
 * isFastClick guards taps on views; isBlocked guards the SDK entry points and keeps its own time,
 * so a tap that passed isFastClick is not then blocked by the entry point it calls.
 */
public class ClickGuard {

    /**
     * Milliseconds of SystemClock.elapsedRealtime, which wall-clock changes do not affect.
     */
    public static final long INTERVAL = 1000;

    private static long lastClickTime;
    /**
     * Starts at -1, the same value as View.NO_ID.
     */
    private static int lastViewId = -1;
    private static long lastEntryTime;

    /**
     * @return true when the same view was tapped less than INTERVAL ago
     */
    public static synchronized boolean isFastClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        // lastClickTime 0 means no tap yet. A blocked tap does not move the time, so the window
        // counts from the last accepted tap: taps at 5000, 5600 and 6100 ms give accepted,
        // blocked, accepted.
        boolean fast = lastClickTime != 0 && viewId == lastViewId && now - lastClickTime < INTERVAL;
        if (!fast) {
            lastViewId = viewId;
            lastClickTime = now;
        }
        return fast;
    }

    /**
     * @return true when any view was tapped less than INTERVAL ago
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Shares lastClickTime with the per-view check but leaves lastViewId unchanged.
        boolean fast = lastClickTime != 0 && now - lastClickTime < INTERVAL;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    /**
     * @return true when an entry point was called less than INTERVAL ago
     */
    public static synchronized boolean isBlocked() {
        long now = SystemClock.elapsedRealtime();
        boolean blocked = lastEntryTime != 0 && now - lastEntryTime < INTERVAL;
        if (!blocked) {
            lastEntryTime = now;
        }
        return blocked;
    }
}
