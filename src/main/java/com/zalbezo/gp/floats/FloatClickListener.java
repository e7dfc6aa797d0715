package com.zalbezo.gp.floats;

import android.os.SystemClock;
import android.view.View;

/**
 * Tap on a floating window; taps closer together than MIN_INTERVAL are dropped so one tap opens
 * one popup.
 */
public abstract class FloatClickListener {

    /**
     * Milliseconds of uptime, which does not jump when the wall clock is changed.
     */
    private static final long MIN_INTERVAL = 500;
    private long lastClickTime;

    public void onClick(View view) {
        long now = SystemClock.uptimeMillis();
        // A lastClickTime of 0 means no tap yet, so the first tap always passes.
        if (lastClickTime == 0 || now - lastClickTime >= MIN_INTERVAL) {
            // A dropped tap leaves lastClickTime alone, so the 500 ms counts from the last
            // accepted tap, not the last touch.
            lastClickTime = now;
            onPopupClick(view);
        }
    }

    public abstract void onPopupClick(View view);
}
