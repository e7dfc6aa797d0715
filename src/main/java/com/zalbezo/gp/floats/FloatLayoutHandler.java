/*
 * Runs the floating menu's timed UI steps on the given looper and reads and writes FloatLayout's
 * package-private fields directly. Message 1 sets the new-point flag and starts the collapse slide
 * toward the side the menu is on. Message 2 draws one frame of the edge-snap animation and reposts
 * itself every 16 ms through FrameTickRunnable; after the last frame it starts the layout's timer
 * again. Message 3 asks the layout to show its new background.
 */
package com.zalbezo.gp.floats;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class FloatLayoutHandler extends Handler {

    final FloatLayout layout;

    FloatLayoutHandler(FloatLayout floatLayout, Looper looper) {
        super(looper);
        this.layout = floatLayout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.layout.showNewPoint = true;
                // The two branches differ only in which slide animation runs; both set
                // needCollapse first.
                if (this.layout.isRightSide) {
                    this.layout.needCollapse = true;
                    this.layout.mainButton.startAnimation(this.layout.slideRightAnim);
                } else {
                    this.layout.needCollapse = true;
                    this.layout.mainButton.startAnimation(this.layout.slideLeftAnim);
                }
                break;
            case 2:
                // This is checked before frameCount is recomputed, so clicks come back on the tick
                // after the final frame, when slideStep has passed the previous count by one.
                if (this.layout.slideStep == this.layout.frameCount + 1) {
                    this.layout.clickEnabled = true;
                }
                // The frame count grows with the distance. With margin 20, slideDistance 540 and
                // screenWidth 1080 it is 2*20*540/1080 = 20 frames, so the snap takes about 20
                // ticks of 16 ms.
                this.layout.frameCount = (int) (((2 * this.layout.margin) * Math.abs(this.layout.slideDistance)) / this.layout.screenWidth);
                if (this.layout.slideStep <= this.layout.frameCount) {
                    // slideStep/frameCount runs up to 1, so x ends at dragOffset -
                    // slideDistance.
                    this.layout.layoutParams.x = (int) (this.layout.dragOffset - this.layout.slideStep * this.layout.slideDistance / this.layout.frameCount);
                    try {
                        this.layout.windowManager.updateViewLayout(this.layout.selfView, this.layout.layoutParams);
                    } catch (Exception e) {
                        // A failed window update is only logged; the step counter still advances,
                        // so the animation keeps going.
                        e.printStackTrace();
                    }
                    this.layout.slideStep++;
                    this.layout.handler.postDelayed(new FrameTickRunnable(this), 16);
                } else {
                    this.layout.startTimer();
                }
                break;

            case 3:
               this.layout.showNewBackground();
                break;
        }
    }
}
