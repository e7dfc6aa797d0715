/*
 * Dismisses the splash view's mDialog when it exists, and does nothing when mDialog is null.
 * VideoErrorListener schedules it 1.5 seconds after a video error.
 */
package com.zalbezo.gp.ui;

class DismissDialogRunnable implements Runnable {
    final VideoErrorListener videoErrorListener;

    DismissDialogRunnable(VideoErrorListener videoErrorListener) {
        this.videoErrorListener = videoErrorListener;
    }

    @Override
    public void run() {
        if (videoErrorListener.splashView.mDialog != null) {
            videoErrorListener.splashView.mDialog.dismiss();
        }

    }
}
