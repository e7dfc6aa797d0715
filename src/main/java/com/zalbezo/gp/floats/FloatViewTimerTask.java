/*
 * Timer tick for the float view that sends message 0 to its handler, skipping the tick while the
 * view is touched or auto-hide is suspended.
 */
package com.zalbezo.gp.floats;

import java.util.TimerTask;

class FloatViewTimerTask extends TimerTask {

    final FloatView floatView;

    FloatViewTimerTask(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        // 两个状态都未设置时才通知 handler
        if(!this.floatView.isTouching && !this.floatView.autoHideSuspended) {
            this.floatView.handler.sendEmptyMessage(0);
        }

    }
}
