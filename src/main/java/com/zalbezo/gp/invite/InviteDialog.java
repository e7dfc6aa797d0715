/*
 * The constructor builds and shows the dialog at once; there is no separate show method. Views are
 * found by resource name through MResource. The send button is handled by InviteClickListener,
 * which gets this dialog and the same params; the close button just dismisses.
 */
package com.zalbezo.gp.invite;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.utils.MResource;

import java.util.HashMap;

/**
 * 邀请好友窗口：显示活动说明，点邀请按钮打开 Facebook 邀请（邀请语为 params 的 "invitelang"）。
 */
public class InviteDialog {

    final Activity activity;
    final String gameId;
    private final Dialog dialog;

    public InviteDialog(Activity activity, HashMap<String, String> params) {
        this.activity = activity;
        // Read from GameConfig, so it is null or "" unless init has loaded the config first.
        this.gameId = GameConfig.getInstance(activity).gameId;
        dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog"));
        // Android requires window features to be requested before content is set, so this must
        // come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_invite"));
        ((TextView) dialog.findViewById(MResource.getIdByName(activity, "id", "invite_content")))
                .setText(params.get("content"));
        dialog.findViewById(MResource.getIdByName(activity, "id", "invite_send"))
                .setOnClickListener(new InviteClickListener(this, params));
        dialog.findViewById(MResource.getIdByName(activity, "id", "invite_close"))
                .setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }
}
