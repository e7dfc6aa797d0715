package com.zalbezo.gp.floats;

class AnimationTickRunnable implements Runnable {

    final AnimationHandler handler;

    AnimationTickRunnable(AnimationHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.layout.handler.sendEmptyMessage(2);
    }
}
