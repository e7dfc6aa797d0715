/*
 * Main-looper handler for FloatWebLayout: message 1 marks it hidden, and message 2 draws one
 * edge-slide frame and schedules the next through WebFrameTickRunnable every 16 ms.
 */
package com.zalbezo.gp.floats;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class FloatWebLayoutHandler extends Handler {

    final FloatWebLayout layout;

    FloatWebLayoutHandler(FloatWebLayout layout, Looper looper) {
        super(looper);
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1:
                layout.isHidden = true;
                break;

            case 2:
                // 更新平滑滑动权限状态
                if (layout.animStep == layout.frameCount + 1) {
                    layout.clickEnabled = true;
                }
                // Frame count scales with slide distance: edgeMargin 20, animDelta 540 and
                // displayWidth 1080 give 20, so steps 0 to 20 move x from dragOffset to dragOffset
                // - 540; step 21 turns clicks back on and stops.
                layout.frameCount = (int) (2 * layout.edgeMargin * Math.abs(layout.animDelta) / layout.displayWidth);
                if (layout.animStep <= layout.frameCount) {
                    layout.layoutParams.x = (int) (layout.dragOffset - layout.animStep * layout.animDelta / layout.frameCount);
                    layout.windowManager.updateViewLayout(layout.rootView, layout.layoutParams);
                    layout.animStep++;
                    layout.handler.postDelayed(new WebFrameTickRunnable(this), 16);
                }
                break;

            default:
                break;
                
        }
    }
}
