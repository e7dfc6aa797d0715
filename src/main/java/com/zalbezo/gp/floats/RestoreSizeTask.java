/*
 * Posted by JsBridge.mini to the UI thread. It resizes the web window to the size restoreWindow
 * uses for the current orientation, without changing its position.
 */
package com.zalbezo.gp.floats;

import android.view.Display;

// 恢复窗口尺寸
class RestoreSizeTask implements Runnable {

    final FloatWebLayout.JsBridge jsBridge;

    RestoreSizeTask(FloatWebLayout.JsBridge bridge) {
        jsBridge = bridge;
    }

    @Override
    public void run() {
        // With a 2340x1080 landscape display, the result is 234*3 = 702 wide and 108*8 = 864 high.
        Display display = jsBridge.outer.activity.getWindowManager().getDefaultDisplay();
        // Same size as restoreWindow for the current orientation; integer division truncates.
        jsBridge.outer.layoutParams.width = display.getWidth() / 10 * (FloatWebLayout.isPortrait(jsBridge.outer.activity) ? 8 : 3);
        jsBridge.outer.layoutParams.height = display.getHeight() / 10 * (FloatWebLayout.isPortrait(jsBridge.outer.activity) ? 3 : 8);
        jsBridge.outer.windowManager.updateViewLayout(jsBridge.outer.rootView, jsBridge.outer.layoutParams);
    }
}
