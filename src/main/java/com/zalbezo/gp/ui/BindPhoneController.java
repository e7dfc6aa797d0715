/*
 * Runs a full-screen dialog where a user binds a phone number to an SDK account: pick a country,
 * request an SMS code, then submit the number, code and token. Each constructor builds and shows
 * the dialog only when its listener is non-null; otherwise it only logs and leaves the other
 * fields unset. Clicks are dispatched by resource id. The code request's callback saves a token in
 * preferences, and the confirm branch reads that token back. Both network branches are blocked
 * when the per-account "bind" flag is already true. The callback classes receive this controller
 * and use its package-visible activity, views and hideProgress.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.account.SdkManager;
import com.zalbezo.gp.listener.DialogShowListener;
import com.zalbezo.gp.listener.OnBindPhoneListener;
import com.zalbezo.gp.utils.ClickGuard;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;

/**
 * 提交手机号和验证码绑定手机
 */

public class BindPhoneController implements View.OnClickListener {
    private EditText  phoneField, codeField;
    private RelativeLayout areaLayout;
    /**
     * Package-visible so BindCountryCallback can write the picked dial code and country name into
     * them.
     */
    TextView countryCodeView,countryNameView;
    private TextView getCodeButton, confirmButton,clearCodeButton,clearPhoneButton;
    private ImageView backImage;
    /**
     * Package-visible because BindCodeCallback uses it for toasts and for writing the token
     * preference.
     */
    Activity activity;
    Dialog dialog;
    private String serverId,roleId,appId,appSecret;
    private ProgressWheel progressWheel;


    /**
     * Account id. The confirm and get-code branches also use it as the prefix of the "<uid>bind"
     * preference key that marks the account as already bound.
     */
    String sdkUid;
    OnBindPhoneListener bindPhoneListener;
    /**
     * For callers that want a bind result. With a null listener only a log line is written and no
     * dialog is created, so no clicks can follow.
     */
    public BindPhoneController(Activity activity, String serverId,String roleId,String uid,OnBindPhoneListener listener) {
        this.bindPhoneListener = listener;
        if(bindPhoneListener==null){
            LogUtil.d("onRegistListener 监听失败");
        }else {
            this.activity=activity;
            this.sdkUid=uid;
            this.serverId=serverId;
            this.roleId=roleId;
            initDialog();
            loadGameInfo();
        }

       

    }

    private static String imCodeKey = "IMCODE";
    /**
     * Preference key where BindCodeCallback stores the code-request token and where the confirm
     * branch reads it. It has no uid prefix, so all accounts on the device share one stored token.
     */
    static String tokenKey = "IMTODEN";
    DialogShowListener dialogShowListener;

    /**
     * For callers that only need to hear when the dialog is closed through back. The same
     * null-listener rule applies.
     */
    public BindPhoneController(Activity activity, String serverId, String roleId, String sdkuid, DialogShowListener dialogShowListener) {
        this.dialogShowListener = dialogShowListener;
        if(dialogShowListener==null){
            LogUtil.d("onRegistListener 监听失败");
        }else {
            this.activity=activity;
            this.sdkUid=sdkuid;
            this.serverId=serverId;
            this.roleId=roleId;
            initDialog();
            loadGameInfo();
        }


    }

    /**
     * Reads the game id and client secret from GameConfig. Both constructors call it after
     * initDialog.
     */
    public void loadGameInfo() {

        appId = GameConfig.getInstance(activity).gameId;

        appSecret = GameConfig.getInstance(activity).clientSecret;
        LogUtil.d("GAME_ID:"+appId);
    }

    /**
     * Builds the dialog from a layout, style and view ids looked up by name through MResource,
     * wires every control to onClick, and shows it. requestWindowFeature has to come before
     * setContentView, which Android enforces.
     */
    public void initDialog() {

        dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog_Fullscreen"));
        dialog.getWindow().getAttributes().windowAnimations = MResource
                .getIdByName(activity, "style", "dialogAnim");
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_imphone_layout"));
        // 进度条
        progressWheel = dialog.findViewById(MResource.getIdByName(activity, "id", "progress_wheel"));

        areaLayout = dialog.findViewById(MResource.getIdByName(activity, "id", "et_are"));
        countryCodeView = dialog.findViewById(MResource.getIdByName(activity, "id", "tv_are"));
        countryNameView = dialog.findViewById(MResource.getIdByName(activity, "id", "tv_imphonecity"));
        phoneField = dialog.findViewById(MResource.getIdByName(activity, "id", "et_phone"));
        codeField = dialog.findViewById(MResource.getIdByName(activity, "id", "et_code"));
        getCodeButton = dialog.findViewById(MResource.getIdByName(activity, "id", "im_getcode"));
        confirmButton = dialog.findViewById(MResource.getIdByName(activity, "id", "im_ok"));
        backImage = dialog.findViewById(MResource.getIdByName(activity, "id", "im_phone_back"));

        clearCodeButton = dialog.findViewById(MResource.getIdByName(activity, "id", "tv_clean2"));
        clearPhoneButton = dialog.findViewById(MResource.getIdByName(activity, "id", "tv_clean1"));


        areaLayout.setOnClickListener(this);
        clearCodeButton.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);

        confirmButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);

        dialog.show();

    }

    /**
     * Each branch compares the clicked view's id with an id looked up by the same name used in
     * initDialog, so a name changed in one place must change in both.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == MResource.getIdByName(activity, "id", "im_ok")) {
            // When ClickGuard reports a fast repeat for this view id, the tap is dropped, so a
            // double tap does not send two bind requests.
            if(ClickGuard.isFastClick(v.getId())){
                return;
            }
            if (ZalbeZoUtil.isNullOrEmpty(phoneField.getText().toString())  ||
                    ZalbeZoUtil.isNullOrEmpty(codeField.getText().toString())) {
                Toast.makeText(activity, MResource.getIdByName(activity, "string", "content_can_not_be_empty"),
                        Toast.LENGTH_SHORT).show();
            } else {
                // A stored true under "<uid>bind" (default false) stops the request and shows the
                // already-bound message instead.
                if ((Boolean) PrefsUtil.get(activity, sdkUid+"bind", false)) {
                    Toast.makeText(activity, MResource.getIdByName(activity, "string", "im_binded"),
                            Toast.LENGTH_SHORT).show();
                } else {
                    showProgress();
                    // Sends the dial code, number, the token saved by the code request (an empty
                    // string if none was ever stored) and the typed code. BindPhoneListener gets
                    // the result.
                    SdkManager.getInstance().bindPhone(activity, serverId,roleId,sdkUid,
                            countryCodeView.getText().toString().trim(), phoneField.getText().toString().trim(),(String) PrefsUtil.get(activity, tokenKey, ""),
                            codeField.getText().toString().trim(), new BindPhoneListener(BindPhoneController.this));
                }
            }
        } else if (v.getId() == MResource.getIdByName(activity, "id", "im_getcode")) {
            if (ClickGuard.isFastClick(v.getId())) {
                return;
            }
            // Only the phone number is needed to ask for a code; the code field may still be
            // empty.
            if(ZalbeZoUtil.isNullOrEmpty(phoneField.getText().toString())){

                Toast.makeText(activity, MResource.getIdByName(activity, "string", "content_can_not_be_empty"),
                        Toast.LENGTH_SHORT).show();
            }else {
                if((Boolean) PrefsUtil.get(activity, sdkUid+"bind", false)) {

                    Toast.makeText(activity, MResource.getIdByName(activity, "string", "im_binded"),
                            Toast.LENGTH_SHORT).show();
                }else {
                    showProgress();
                    // Here the number is passed before the dial code, the reverse of the order
                    // used in bindPhone; BindCodeCallback later stores the token and stops the
                    // spinner.
                    SdkManager.getInstance().requestPhoneCode(activity, sdkUid,phoneField.getText().toString().trim(),
                            countryCodeView.getText().toString().trim(), new BindCodeCallback(BindPhoneController.this));
                }
            }

        } else if (v.getId() == MResource.getIdByName(activity, "id", "im_phone_back")) {
            // Back closes the dialog and reports through whichever listener was supplied: onShow
            // for the dialog-show variant, or failure "401" with "cancel" for the bind variant.
            dialog.dismiss();
            if(dialogShowListener!=null){
                dialogShowListener.onShow();
            }
            if(bindPhoneListener!=null){
                bindPhoneListener.faile("401", "cancel");
            }

        } else if (v.getId() == MResource.getIdByName(activity, "id", "et_are")) {
            // The picker reports its choice to BindCountryCallback, which fills the two country
            // views.
            new CountryPickerDialog(activity,new BindCountryCallback(BindPhoneController.this));
        } else if (v.getId() == MResource.getIdByName(activity, "id", "tv_clean2")) {
            codeField.setText("");

        } else if (v.getId() == MResource.getIdByName(activity, "id", "tv_clean1")) {
            phoneField.setText("");
        }

    }

    /**
     * 显示处理中进度条
     */
    private void showProgress() {

        // The null check keeps this a no-op when the layout has no progress_wheel view.
        if (progressWheel != null) {
            progressWheel.setVisibility(View.VISIBLE);
            progressWheel.startSpinning();
        }

    }

    /**
     * 隐藏进度条
     */
    final void hideProgress() {

        // Package-visible and final so the code and bind callbacks can stop the spinner when a
        // request ends, on success or on failure.
        if (progressWheel != null) {
            progressWheel.stopSpinning();
            progressWheel.setVisibility(View.GONE);
        }

    }
}
