package com.zalbezo.gp.floats;

class FrameTickRunnable implements Runnable {

    final AnimHandler owner;

    FrameTickRunnable(AnimHandler handler) {
        owner = handler;
    }

    @Override
    public void run() {
        // Message 2 is one step of the edge-snap animation in AnimHandler.
        this.owner.layout.handler.sendEmptyMessage(2);
    }
}
