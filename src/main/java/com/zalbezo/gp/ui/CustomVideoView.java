/*
 * A VideoView whose measured size can be pinned from outside. After setVideoSize receives two
 * positive values, onMeasure reports exactly those. Otherwise it passes the incoming measure spec
 * integers straight to setMeasuredDimension. Prepared-listener and key handling simply defer to
 * VideoView.
 */
package com.zalbezo.gp.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

    Context context;
    int videoWidth;
    int videoHeight;


    public CustomVideoView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomVideoView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    // 设置宽高，由外面设置
    public void setVideoSize(int width, int height) {
        // Takes effect on the next measure pass; no layout request is issued here.
        this.videoWidth = width;
        this.videoHeight = height;
    }

    // 重写onMeasure方法，返回自定义的宽高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = widthMeasureSpec;
        int height = heightMeasureSpec;
        // Both must be positive. setVideoSize(1280, 720) measures 1280x720, while setVideoSize(0,
        // 720) leaves the spec values in use.
        if (videoWidth > 0 && videoHeight > 0) {
            width = videoWidth;
            height = videoHeight;
        }

        setMeasuredDimension(width, height);

    }

    // 准备监听
    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(l);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


}
