/*
 * When the splash video finishes, it queues SplashCompleteRunnable on the activity's UI thread and
 * then calls onVideoComplete, if a listener is set, on the thread that delivered the completion.
 */
package com.zalbezo.gp.ui;

import android.media.MediaPlayer;

class SplashCompletionListener implements MediaPlayer.OnCompletionListener {
    final SplashView splashView;

    SplashCompletionListener(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise, so the
        // runnable may run before or after onVideoComplete.
        this.splashView.mActivity.runOnUiThread(new SplashCompleteRunnable(this));
        if(this.splashView.onSplashVideoListener != null) {
            this.splashView.onSplashVideoListener.onVideoComplete();
        }

    }
}
