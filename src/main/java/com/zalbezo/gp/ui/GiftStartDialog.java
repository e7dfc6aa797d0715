/*
 * Hosts three reward pages (share, like and invite) in one full-screen dialog, with a tab for each
 * page and a back button. The constructor shows the dialog and then the share page right away.
 * Each page view is built the first time its tab is tapped and kept in a field. Switching back
 * reuses that same view, so anything its constructor does, such as UILikeLayout's server request,
 * runs once per dialog. showPage swaps the single child of the gift_content frame, so one page is
 * attached at a time.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.zalbezo.gp.utils.MResource;

/**
 * Facebook 领奖窗口：分享、点赞、邀请三页，点标签切换；每页第一次打开时才向服务端请求。
 */
public class GiftStartDialog implements View.OnClickListener {

    private final Activity activity;
    private final String serverId;
    private final String roleId;
    private final String sdkUid;
    private final String ctext;
    private final Dialog dialog;
    private final FrameLayout content;
    private UIShareLayout shareLayout;
    private UILikeLayout likeLayout;
    private UIInviteLayout inviteLayout;

    /**
     * Four-argument form; ctext becomes the empty string.
     */
    public GiftStartDialog(Activity activity, String serverid, String roleid, String sdkuid) {
        this(activity, serverid, roleid, sdkuid, "");
    }

    public GiftStartDialog(Activity activity, String serverid, String roleid, String sdkuid, String Ctext) {
        this.activity = activity;
        this.serverId = serverid;
        this.roleId = roleid;
        this.sdkUid = sdkuid;
        this.ctext = Ctext;
        dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog_Fullscreen"));
        dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_gift_start"));
        // Frame that holds whichever page is current.
        content = dialog.findViewById(MResource.getIdByName(activity, "id", "gift_content"));
        dialog.findViewById(MResource.getIdByName(activity, "id", "gift_tab_share")).setOnClickListener(this);
        dialog.findViewById(MResource.getIdByName(activity, "id", "gift_tab_like")).setOnClickListener(this);
        dialog.findViewById(MResource.getIdByName(activity, "id", "gift_tab_invite")).setOnClickListener(this);
        dialog.findViewById(MResource.getIdByName(activity, "id", "gift_back")).setOnClickListener(this);
        // The dialog is shown before showShare attaches the first page into its content frame.
        dialog.show();
        showShare();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdByName(activity, "id", "gift_tab_share")) {
            showShare();
        } else if (v.getId() == MResource.getIdByName(activity, "id", "gift_tab_like")) {
            // Lazily built on first tap; later taps reuse the same instance.
            if (likeLayout == null) {
                likeLayout = new UILikeLayout(activity);
            }
            showPage(likeLayout);
        } else if (v.getId() == MResource.getIdByName(activity, "id", "gift_tab_invite")) {
            if (inviteLayout == null) {
                inviteLayout = new UIInviteLayout(activity, serverId, roleId, sdkUid, ctext);
            }
            showPage(inviteLayout);
        } else if (v.getId() == MResource.getIdByName(activity, "id", "gift_back")) {
            // Back only dismisses; the page fields keep their views.
            dialog.dismiss();
        }
    }

    private void showShare() {
        if (shareLayout == null) {
            // The share page gets the screen width in pixels from the display metrics, for example
            // 1080 on a 1080-pixel-wide portrait screen.
            shareLayout = new UIShareLayout(activity, serverId, roleId, sdkUid, ctext,
                    activity.getResources().getDisplayMetrics().widthPixels);
        }
        showPage(shareLayout);
    }

    private void showPage(View page) {
        // A View can have only one parent. Removing everything first detaches the page if it is
        // already here, so re-adding the same page does not throw IllegalStateException.
        content.removeAllViews();
        // MATCH_PARENT on both axes makes the page fill the frame.
        content.addView(page, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
