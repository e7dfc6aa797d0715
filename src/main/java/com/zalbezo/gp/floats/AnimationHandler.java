package com.zalbezo.gp.floats;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AnimationHandler extends Handler {

    final FloatWebLayout layout;

    AnimationHandler(FloatWebLayout layout, Looper looper) {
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
                if (layout.animFrames == layout.layoutFlag + 1) {
                    layout.clickEnabled = true;
                }
                layout.layoutFlag = (int) (2 * layout.edgeMargin * Math.abs(layout.animDelta) / layout.displayWidth);
                if (layout.animFrames <= layout.layoutFlag) {
                    layout.layoutParams.x = (int) (layout.dragOffset - layout.animFrames * layout.animDelta / layout.layoutFlag);
                    layout.windowManager.updateViewLayout(layout.rootView, layout.layoutParams);
                    layout.animFrames++;
                    layout.handler.postDelayed(new AnimationTickRunnable(this), 16);
                }
                break;

            default:
                break;
                
        }
    }
}
