/*
 * Sends message 2 to the float view's handler when run, and carries no data of its own.
 */
package com.zalbezo.gp.floats;

class FloatViewRunnable implements Runnable {

    final FloatView floatView;

    FloatViewRunnable(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        this.floatView.handler.sendEmptyMessage(2);
    }
}
