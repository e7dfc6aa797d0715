/*
 * Shows a small titleless dialog with one message and a close button as soon as it is constructed,
 * so callers only create it. NoticeCloseListener holds this object and dismisses its dialog field.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.zalbezo.gp.utils.MResource;

/**
 * 提示窗口：一段文字和一个关闭按钮
 */
class NoticeDialog {

    Dialog dialog;

    NoticeDialog(Activity activity, String message) {
        dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog"));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_notice"));
        ((TextView) dialog.findViewById(MResource.getIdByName(activity, "id", "notice_message"))).setText(message);
        // The listener reads the dialog field, which is already set by this point.
        dialog.findViewById(MResource.getIdByName(activity, "id", "notice_close"))
                .setOnClickListener(new NoticeCloseListener(this));
        dialog.show();
    }
}
