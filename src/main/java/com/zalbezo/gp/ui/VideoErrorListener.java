package com.zalbezo.gp.ui;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import com.zalbezo.gp.utils.LogUtil;

/**
 * Handles a splash video playback error. It shows the logo, schedules DismissDialogRunnable to
 * close the splash dialog 1500 ms later, and returns true. Returning true tells MediaPlayer the
 * error was handled, so the completion listener is not called.
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final SplashView splashView;

    VideoErrorListener(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.splashView.ivLogo.setVisibility(View.VISIBLE);
        // The no-argument Handler posts to the current thread's Looper.
        new Handler().postDelayed(new DismissDialogRunnable(this), 1500L);
        LogUtil.d("videoview onError ========");
        return true;
    }
}
