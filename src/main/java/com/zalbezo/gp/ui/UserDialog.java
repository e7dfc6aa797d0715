/*
 * Shows the account menu dialog and routes taps on its phone, contact, password, top-up and back
 * entries. Creating the object builds and shows the dialog at once, then reads the game id and
 * client secret from GameConfig. Stored preferences decide, when the dialog is built, whether the
 * new marker and the top-up entry are visible. The phone and password entries ask SdkManager to
 * check the phone binding and pass the answer to UserPhoneListener or UserPasswordListener. Those
 * listeners use the package-visible dialog, activity and id fields to hide, reopen or replace this
 * dialog.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.account.SdkManager;
import com.zalbezo.gp.floats.FloatLayout;
import com.zalbezo.gp.utils.ClickGuard;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;

public class UserDialog implements View.OnClickListener {

    private String gameId, clientSecret;
    /**
     * Package-visible so the listener classes can dismiss it and show it again; showDialog
     * replaces it each time it runs.
     */
    Dialog dialog;
    Activity activity;
    /**
     * Passed on unchanged to the binding, contact and top-up flows.
     */
    String serverId, roleId, sdkUid;
    private FloatLayout floatView;
    private RelativeLayout phoneLayout;
    private RelativeLayout contactLayout;
    private RelativeLayout passwordLayout;
    private RelativeLayout topupLayout;
    private ImageView backButton;
    private ImageView newPointIcon;

    /**
     * The new object is not returned; the click listeners registered on its views keep it
     * reachable.
     */
    public static void show(Activity context, String serverid, String roleid, String sdkuid, FloatLayout floatView) {
        new UserDialog(context, serverid, roleid, sdkuid, floatView);
    }

    public UserDialog(Activity activity, String serverid, String roleid, String sdkuid, FloatLayout floatView) {
        this.activity = activity;
        this.serverId = serverid;
        this.roleId = roleid;
        this.sdkUid = sdkuid;
        this.floatView = floatView;
        // showDialog runs before loadGameInfo, so gameId and clientSecret are still null while the
        // dialog is built; showDialog does not read them.
        showDialog();
        loadGameInfo();
    }

    /**
     * 获取游戏信息
     */
    public void loadGameInfo() {
        this.gameId = GameConfig.getInstance(activity).gameId;
        this.clientSecret = GameConfig.getInstance(activity).clientSecret;
        LogUtil.d("GAME_ID:" + gameId);
    }

    public void showDialog() {
        dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog_Fullscreen"));
        dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
        // Hides the keyboard when the dialog opens and resizes the window when the keyboard
        // appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_user_layout"));


        phoneLayout = dialog.findViewById(MResource.getIdByName(activity, "id", "im_phone"));
        contactLayout = dialog.findViewById(MResource.getIdByName(activity, "id", "im_contest"));
        passwordLayout = dialog.findViewById(MResource.getIdByName(activity, "id", "im_mima"));
        topupLayout = dialog.findViewById(MResource.getIdByName(activity, "id", "im_topup"));
        newPointIcon = dialog.findViewById(MResource.getIdByName(activity, "id", "iv_new_point"));
        // The stored value must be a Boolean and the fallback is false, so the marker stays hidden
        // until true is stored under isnew.
        boolean isnew = (Boolean) PrefsUtil.get(activity, "isnew", false);
        if (isnew) {
            newPointIcon.setVisibility(View.VISIBLE);
        } else {
            newPointIcon.setVisibility(View.GONE);
        }
        // Top-up shows only for the exact string "1"; the stored value must be a String, and the
        // default "0" hides the entry.
        boolean isPaymentFlag = ((String) PrefsUtil.get(activity, "paymentflag", "0")).equals("1");
        if (isPaymentFlag) {
            topupLayout.setVisibility(View.VISIBLE);
        } else {
            topupLayout.setVisibility(View.GONE);
        }

        backButton = dialog.findViewById(MResource.getIdByName(activity, "id", "im_user_back"));

        phoneLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        topupLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);


        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdByName(activity, "id", "im_phone")) {
            if (!ClickGuard.isFastClick(v.getId())) {
                SdkManager.getInstance().checkBindPhone(activity, serverId, roleId, sdkUid,
                        new UserPhoneListener(this));
            }
        } else if (v.getId() == MResource.getIdByName(activity, "id", "im_contest")) {
            if (!ClickGuard.isFastClick(v.getId())) {
                // Opening the contact entry clears the new marker in both the floating view and
                // this dialog.
                floatView.clearNewFlag();
                newPointIcon.setVisibility(View.GONE);
                // Concatenating with an empty string turns whatever is stored into text, so a
                // stored "1" or an empty value opens the contact screen, while "0" or any other
                // value only clears the markers.
                String isshowcontact = "" + PrefsUtil.get(activity, "isShowContact", "0");
                if (isshowcontact.equals("1") || isshowcontact.equals("")) {
                    EyouSDK.getInstance().showIM(serverId, roleId, sdkUid);
                }
            }
        } else if (v.getId() == MResource.getIdByName(activity, "id", "im_mima")) {
            if (!ClickGuard.isFastClick(v.getId())) {
                SdkManager.getInstance().checkBindPhone(activity, serverId, roleId, sdkUid,
                        new UserPasswordListener(this));
            }
        } else if (v.getId() == MResource.getIdByName(activity, "id", "im_topup")) {
            if (!ClickGuard.isFastClick(v.getId())) {
                EyouSDK.getInstance().morePay(activity, serverId, roleId, sdkUid, "");
            }
        } else if (v.getId() == MResource.getIdByName(activity, "id", "im_user_back")) {
            // Back closes the dialog directly, without the fast-click guard.
            dialog.dismiss();
        }
    }

}
