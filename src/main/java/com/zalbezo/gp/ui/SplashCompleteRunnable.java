package com.zalbezo.gp.ui;

/**
 * Closes the splash once its video has played to the end.
 */
class SplashCompleteRunnable implements Runnable {
    final SplashCompletionListener listener;

    SplashCompleteRunnable(SplashCompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // dismiss checks that the dialog is showing, so a second run has no effect.
        listener.splashView.dismiss();
    }
}
