package com.zalbezo.gp.floats;

import android.view.View;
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
        // -2 is WRAP_CONTENT for both width and height.
        this.layout.popupWindow = new PopupWindow(this.layout.contentView, -2, -2);
        this.layout.popupWindow.setTouchable(true);
        // Clipping is off so the popup may extend past the screen edges.
        this.layout.popupWindow.setClippingEnabled(false);
        if(this.layout.isRightSide) {
            this.layout.popupWindow.setAnimationStyle(MResource.getIdByName(this.layout.activity, "style", "popupWindowRightAnimation"));
            // Gravity 5 is RIGHT; the side must match the animation style chosen above.
            this.layout.popupWindow.showAtLocation(this.layout.selfView, 5, 0, 0);
        } else {
            this.layout.popupWindow.setAnimationStyle(MResource.getIdByName(this.layout.activity, "style", "popupWindowAnimation"));
            // Gravity 3 is LEFT.
            this.layout.popupWindow.showAtLocation(this.layout.selfView, 3, 0, 0);
        }

    }
}
