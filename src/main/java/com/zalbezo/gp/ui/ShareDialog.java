/*
 * Shows a full-screen share dialog as soon as it is constructed, with twitterButton,
 * facebookButton and a back button. twitterButton starts the spinner and downloads picLink with
 * OkHttp, handing the response to ShareImageCallback. facebookButton shares likeUrl through
 * FacebookShare. Back dismisses the dialog and notifies the DialogShowListener. shareToOthers
 * opens a system chooser for a send intent carrying the text and, when an image is requested and
 * the fixed share.jpg exists, that file.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.listener.DialogShowListener;
import com.zalbezo.gp.utils.FacebookShare;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

public class ShareDialog implements View.OnClickListener {

    Activity activity;
    private Dialog dialog;
    private TextView twitterButton;
    private TextView facebookButton;
    private ImageView backButton;
    private ProgressWheel progressWheel;

    private DialogShowListener listener;

    private String picLink;
    private String likeUrl;

    private String gameId;
    private String clientSecret;

    /**
     * With a null callback it only logs and sets no other field, so no view is built and activity
     * stays null.
     */
    public ShareDialog(Activity activity, String piclink, String likeurl, DialogShowListener callback) {
        listener = callback;
        if (listener == null) {
            LogUtil.d("onRegistListener 监听失败");
        } else {
            this.activity = activity;
            this.picLink = piclink;
            this.likeUrl = likeurl;
            initView();
            loadGameInfo();
        }
    }

    /**
     * Runs after initView, so the dialog is already on screen when the game id and secret are
     * cached.
     */
    public void loadGameInfo() {
        gameId = GameConfig.getInstance(activity).gameId;
        clientSecret = GameConfig.getInstance(activity).clientSecret;
        LogUtil.d("GAME_ID:" + gameId);
    }

    public void initView() {// 初始化显示控件

        dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog_Fullscreen"));
        dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_share_layout"));

        // The three button ids must exist in dialog_share_layout, since their listeners are set
        // below without null checks; progressWheel is checked wherever it is used.
        twitterButton = dialog.findViewById(MResource.getIdByName(activity, "id", "float_share_tw"));
        facebookButton = dialog.findViewById(MResource.getIdByName(activity, "id", "float_share_fb"));
        backButton = dialog.findViewById(MResource.getIdByName(activity, "id", "float_share_back"));
        progressWheel = dialog.findViewById(MResource.getIdByName(activity, "id", "progress_wheel"));

        twitterButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        // Shown at the end of initView, so constructing a ShareDialog displays it immediately.
        dialog.show();

    }

    public void onClick(View v) {
        // Ids are resolved by name on every click and compared with the clicked view's id.
        if (v.getId() == MResource.getIdByName(activity, "id", "float_share_tw")) {

            showProgress();
            // The download is asynchronous; the spinner started above keeps turning until
            // hideProgress is called.
            OkHttpUtils.get().url(picLink).build().execute(new ShareImageCallback(this));

        } else if (v.getId() == MResource.getIdByName(activity, "id", "float_share_fb"))//fb
        {
            FacebookShare.getInstance(activity).shareWeb(likeUrl, new ShareFacebookCallback(this));
        } else if (v.getId() == MResource.getIdByName(activity, "id", "float_share_back")) {
            // The listener is non-null here, because the view is only built when a callback was
            // given.
            dialog.dismiss();
            listener.onShow();
        }
    }

    /**
     * The activity parameter shadows the field and may be any Context. A null or empty imgPath
     * sends plain text. Any other value only selects the fixed sharePic/share.jpg on external
     * storage, never the path itself, and if that file is absent no MIME type or stream is set.
     */
    public void shareToOthers(Context activity, String title, String msgTitle,
                              String msgText, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (imgPath == null || imgPath.equals("")) {
            intent.setType("text/plain"); // 纯文本
        } else {
            File f = new File(Environment.getExternalStorageDirectory(),
                    "sharePic");
            // Creates the sharePic folder if absent; share.jpg itself is not written here.
            if (!f.exists()) {
                f.mkdir();
            }
            File file = new File(f, "share.jpg");
            if (file.exists()) {
                // 存在的话 分享
                if (file.isFile()) {
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                }

            }

        }

        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        // createChooser wraps the send intent so the user picks the target app under the given
        // title.
        activity.startActivity(Intent.createChooser(intent, title));
    }

    private void showProgress() {
        if (progressWheel != null) {
            progressWheel.setVisibility(View.VISIBLE);
            progressWheel.startSpinning();
        }
    }

    final void hideProgress() {
        if (progressWheel != null) {
            progressWheel.stopSpinning();
            progressWheel.setVisibility(View.GONE);
        }
    }
}
