/*
 * Timer tick for the float layout that sends message 1 to its handler, unless the ball is being
 * dragged or the timer has been stopped.
 */
package com.zalbezo.gp.floats;

import java.util.TimerTask;

class FloatLayoutTimerTask extends TimerTask {

    final FloatLayout layout;

    FloatLayoutTimerTask(FloatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // 两个状态都未设置时才通知 handler
        if (!layout.dragging && !layout.timerStopped) {
            layout.handler.sendEmptyMessage(1);
        }

    }
}
