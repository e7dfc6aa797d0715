/*
 * Posted by JsBridge.zoom to the UI thread. It sets the web window's width and height to
 * MATCH_PARENT and applies them, keeping the window's current x and y.
 */
package com.zalbezo.gp.floats;

import android.view.WindowManager;

class MaximizeTask implements Runnable {
    final FloatWebLayout.JsBridge jsBridge;

    MaximizeTask(FloatWebLayout.JsBridge bridge) {
        jsBridge = bridge;
    }

    @Override
    public void run() {
        jsBridge.outer.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        jsBridge.outer.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        jsBridge.outer.windowManager.updateViewLayout(jsBridge.outer.rootView, jsBridge.outer.layoutParams);
    }
}
