/*
 * Sends message 2 to the web layout's handler when run, requesting the next edge-slide frame.
 */
package com.zalbezo.gp.floats;

class WebFrameTickRunnable implements Runnable {

    final FloatWebLayoutHandler handler;

    WebFrameTickRunnable(FloatWebLayoutHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.layout.handler.sendEmptyMessage(2);
    }
}
