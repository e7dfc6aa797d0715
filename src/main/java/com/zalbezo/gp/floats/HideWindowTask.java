package com.zalbezo.gp.floats;

// 隐藏窗口
class HideWindowTask implements Runnable {
    /**
     * Runs on the UI thread; the window stays attached at one pixel.
     */
    final FloatWebLayout.JsBridge jsBridge;

    HideWindowTask(FloatWebLayout.JsBridge bridge) {
        jsBridge = bridge;
    }

    @Override
    public void run() {
        jsBridge.outer.minimize();
    }
}
