/*
 * Shows a full-screen, non-cancelable splash dialog with a video or, without one, the logo. The
 * public constructor shows it and stores itself in the static instance, replacing any earlier one.
 * getInstance otherwise makes an instance through the private constructor with show false, which
 * never builds a dialog. Video end and error go to SplashCompletionListener and
 * VideoErrorListener, which receive this object. dismiss closes the dialog only while it is
 * showing.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;

/**
 * 闪屏：全屏播放开场视频（raw/zalbezo_splash），播完或出错后关闭；没有视频时只显示logo。
 * One splash per process: getInstance returns the one shown, or an empty one that has nothing to
 * dismiss.
 */
public class SplashView {

    private static SplashView instance;

    Activity mActivity;
    Dialog mDialog;
    View ivLogo;
    OnSplashVideoListener onSplashVideoListener;

    public SplashView(Activity activity) {
        this.mActivity = activity;
        instance = this;
        showSplash();
    }

    /**
     * With show false, mDialog stays null.
     */
    private SplashView(Activity activity, boolean show) {
        this.mActivity = activity;
        if (show) {
            showSplash();
        }
    }

    public static void show(Activity activity) {
        new SplashView(activity);
    }

    /**
     * Once an instance exists, the activity passed here is ignored.
     */
    public static synchronized SplashView getInstance(Activity activity) {
        if (instance == null) {
            instance = new SplashView(activity, false);
        }
        return instance;
    }

    private void showSplash() {
        mDialog = new Dialog(mActivity, MResource.getIdByName(mActivity, "style", "Dialog_Fullscreen"));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN hides the status bar while the splash is up.
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mDialog.setContentView(MResource.getIdByName(mActivity, "layout", "dialog_splash"));
        mDialog.setCancelable(false);
        ivLogo = mDialog.findViewById(MResource.getIdByName(mActivity, "id", "splash_logo"));
        CustomVideoView videoView = mDialog.findViewById(MResource.getIdByName(mActivity, "id", "splash_video"));
        // A result of 0 is handled as "no video" by the check below.
        int video = MResource.getIdByName(mActivity, "raw", "zalbezo_splash");
        // Shown before playback starts, so the logo case needs nothing more.
        mDialog.show();
        if (video == 0) {
            // 游戏没有放开场视频：显示logo，等 dismiss（onResume）关闭
            LogUtil.d("splash: no video");
            videoView.setVisibility(View.GONE);
            ivLogo.setVisibility(View.VISIBLE);
            return;
        }
        videoView.setOnCompletionListener(new SplashCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
        // Builds an android.resource URI from the package name and the resource id.
        videoView.setVideoURI(Uri.parse("android.resource://" + mActivity.getPackageName() + "/" + video));
        videoView.start();
    }

    public void dismiss() {
        // mDialog is null for an instance that never showed; the isShowing check makes repeated
        // calls harmless.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 开场视频播放完成
     */
    public interface OnSplashVideoListener {
        void onVideoComplete();
    }
}
