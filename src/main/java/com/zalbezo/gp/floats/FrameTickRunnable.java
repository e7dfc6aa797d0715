package com.zalbezo.gp.floats;

class FrameTickRunnable implements Runnable {

    final FloatLayoutHandler owner;

    FrameTickRunnable(FloatLayoutHandler handler) {
        owner = handler;
    }

    @Override
    public void run() {
        // Message 2 is one step of the edge-snap animation in FloatLayoutHandler.
        this.owner.layout.handler.sendEmptyMessage(2);
    }
}
