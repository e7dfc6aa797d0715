package com.zalbezo.gp.floats;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalbezo.gp.utils.MResource;

class PopupShowListener extends FloatClickListener {

    final FloatLayout layout;

    PopupShowListener(FloatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPopupClick(View view) {
        this.layout.onFloatBallClick();
        /**
         * 开启右侧时右侧弹出，否则左侧弹出
         */
        if(this.layout.isRightSide) {
            // The popup layout side follows the ball's side, so the panel opens toward the screen
            // interior.
            this.layout.contentView = View.inflate(this.layout.activity, MResource.getIdByName(this.layout.activity, "layout", "float_popup_window_right"), null);
        } else {
            this.layout.contentView = View.inflate(this.layout.activity, MResource.getIdByName(this.layout.activity, "layout", "float_popup_window_left"), null);
        }

        // Must run after contentView is inflated, since it wires the views of that layout.
        this.layout.bindViews();
        this.layout.popupWindow = new PopupWindow(this.layout.contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.layout.popupWindow.setTouchable(true);
        // Clipping is off so the popup may extend past the screen edges.
        this.layout.popupWindow.setClippingEnabled(false);
        if(this.layout.isRightSide) {
            this.layout.popupWindow.setAnimationStyle(MResource.getIdByName(this.layout.activity, "style", "popupWindowRightAnimation"));
            // The side must match the animation style chosen above.
            this.layout.popupWindow.showAtLocation(this.layout.selfView, Gravity.RIGHT, 0, 0);
        } else {
            this.layout.popupWindow.setAnimationStyle(MResource.getIdByName(this.layout.activity, "style", "popupWindowAnimation"));
            this.layout.popupWindow.showAtLocation(this.layout.selfView, Gravity.LEFT, 0, 0);
        }

    }
}
