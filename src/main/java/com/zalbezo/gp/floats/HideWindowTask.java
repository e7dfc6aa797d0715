/*
 * Posted by JsBridge.little to the UI thread, where it shrinks the web window through minimize.
 */
package com.zalbezo.gp.floats;

// 隐藏窗口
class HideWindowTask implements Runnable {
    final FloatWebLayout.JsBridge jsBridge;

    HideWindowTask(FloatWebLayout.JsBridge bridge) {
        jsBridge = bridge;
    }

    @Override
    public void run() {
        jsBridge.outer.minimize();
    }
}
