/*
 * When run, it sends message 2, one edge-snap animation step, to the layout's handler.
 */
package com.zalbezo.gp.floats;

class StartTickRunnable implements Runnable {

    final FloatLayout layout;

    StartTickRunnable(FloatLayout floatLayout) {
        this.layout = floatLayout;
    }

    @Override
    public void run() {
        this.layout.handler.sendEmptyMessage(2);
    }


}
