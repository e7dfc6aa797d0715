/*
 * Builds and at once shows a full-screen dialog for changing a password, backed by a phone
 * verification code. The constructor stores the activity and uid, inflates the layout and routes
 * every clickable view to onClick, then copies the game id and secret from GameConfig. If the
 * DialogShowListener is null it only logs, and nothing is built. onClick dispatches on the view
 * id: get-code asks SdkManager to send a code, OK submits the whole form, back dismisses the
 * dialog and notifies the listener, and the picker row opens a country picker. Both network
 * actions start the progress wheel; this class never stops it again, and hideProgress is left
 * package-visible for that.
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
import com.zalbezo.gp.utils.ClickGuard;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;

public class PhoneChangeDialog implements View.OnClickListener {

    private static String codeKey = "IMCODE";
    /**
     * Preference key whose stored string is sent as the token argument of editPassword; an empty
     * string is sent when nothing is stored.
     */
    static String tokenKey = "IMTODEN";
    Dialog dialog;
    private TextView clearCodeButton;
    private TextView clearPhoneButton;
    private TextView clearOldPwdButton;
    private TextView clearNewPwdButton;
    TextView areaText;
    TextView cityText;
    private String gameId;
    private String clientSecret;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText oldPwdInput;
    private EditText newPwdInput;


    Activity activity;
    DialogShowListener listener;

    private TextView getCodeButton;
    private TextView okButton;
    private ImageView backButton;
    private RelativeLayout areaLayout;
    private ProgressWheel progressWheel;
    private String sdkUid;

    public PhoneChangeDialog(Activity activity, String sdkUid, DialogShowListener onDialogShowListener) {
        listener = onDialogShowListener;
        // With a null listener, the dialog and every view field stay null, so no click can ever
        // reach onClick.
        if (listener == null) {
            LogUtil.d("onRegistListener 监听失败");
        } else {
            this.activity = activity;
            this.sdkUid = sdkUid;
            // initView shows the dialog before it returns, so gameId and clientSecret are filled
            // in just after the dialog appears.
            initView();
            loadGameInfo();
        }
    }

    /**
     * Reads both values from the GameConfig singleton for this activity.
     */
    public void loadGameInfo() {
        gameId = GameConfig.getInstance(activity).gameId;
        clientSecret = GameConfig.getInstance(activity).clientSecret;
        LogUtil.d("GAME_ID:" + gameId);
    }

    public void initView() {
        // Every style, layout and id is resolved by name at runtime through MResource, so these
        // names must match the resources packaged with the host app.
        dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog_Fullscreen"));
        dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
        // ADJUST_RESIZE shrinks the window while the keyboard is open, so the inputs stay
        // reachable; STATE_HIDDEN keeps the keyboard closed when the dialog first opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // requestWindowFeature must run before setContentView, or Android throws when the feature
        // is requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_imphonemima_layout"));

        progressWheel = dialog.findViewById(MResource.getIdByName(activity, "id", "progress_wheel"));
        newPwdInput = dialog.findViewById(MResource.getIdByName(activity, "id", "et_newpwd"));
        oldPwdInput = dialog.findViewById(MResource.getIdByName(activity, "id", "et_oldpwd"));
        areaLayout = dialog.findViewById(MResource.getIdByName(activity, "id", "et_are"));
        phoneInput = dialog.findViewById(MResource.getIdByName(activity, "id", "et_phone"));
        codeInput = dialog.findViewById(MResource.getIdByName(activity, "id", "et_code"));
        getCodeButton = dialog.findViewById(MResource.getIdByName(activity, "id", "im_getcode"));
        okButton = dialog.findViewById(MResource.getIdByName(activity, "id", "im_ok"));
        backButton = dialog.findViewById(MResource.getIdByName(activity, "id", "im_phone_back"));
        areaText = dialog.findViewById(MResource.getIdByName(activity, "id", "tv_are"));
        cityText = dialog.findViewById(MResource.getIdByName(activity, "id", "tv_imphonecity"));

        clearCodeButton = dialog.findViewById(MResource.getIdByName(activity, "id", "tv_clean2"));
        clearPhoneButton = dialog.findViewById(MResource.getIdByName(activity, "id", "tv_clean1"));
        clearOldPwdButton = dialog.findViewById(MResource.getIdByName(activity, "id", "tv_clean3"));
        clearNewPwdButton = dialog.findViewById(MResource.getIdByName(activity, "id", "tv_clean4"));


        // All eight clickable views share this object as their listener, and onClick tells them
        // apart by resource id.
        clearCodeButton.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        clearOldPwdButton.setOnClickListener(this);
        clearNewPwdButton.setOnClickListener(this);

        areaLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        // Showing happens inside the constructor, so creating the object is enough to put the
        // dialog on screen.
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name again on each click and tested in turn; the first match wins.
        if (v.getId() == MResource.getIdByName(activity, "id", "im_ok")) {
            // A click that ClickGuard reports as fast for this view id is ignored entirely.
            if (!ClickGuard.isFastClick(v.getId())) {
                // The fields are checked before trimming, so a field holding only spaces passes
                // this check but is sent as an empty string.
                if (ZalbeZoUtil.isNullOrEmpty(phoneInput.getText().toString())
                        || ZalbeZoUtil.isNullOrEmpty(codeInput.getText().toString())
                        || ZalbeZoUtil.isNullOrEmpty(oldPwdInput.getText().toString())
                        || ZalbeZoUtil.isNullOrEmpty(newPwdInput.getText().toString())) {
                    Toast.makeText(activity,
                            MResource.getIdByName(activity, "string", "content_can_not_be_empty"),
                            Toast.LENGTH_SHORT).show();
                } else {
                    showProgress();
                    // Arguments in order: uid, area code from areaText, phone, old password, new
                    // password, stored token, then the verification code.
                    SdkManager.getInstance().editPassword(activity, sdkUid,
                            areaText.getText().toString().trim(),
                            phoneInput.getText().toString().trim(),
                            oldPwdInput.getText().toString().trim(),
                            newPwdInput.getText().toString().trim(),
                            (String) PrefsUtil.get(activity, tokenKey, ""),
                            codeInput.getText().toString().trim(), new ModifyResultCallback(this));
                }
            }
        } else if (v.getId() == MResource.getIdByName(activity, "id", "im_getcode")) {
            if (!ClickGuard.isFastClick(v.getId())) {
                // Only the phone number is required here; the area code is sent as areaText shows
                // it, even when empty.
                if (ZalbeZoUtil.isNullOrEmpty(phoneInput.getText().toString())) {
                    Toast.makeText(activity,
                            MResource.getIdByName(activity, "string", "content_can_not_be_empty"),
                            Toast.LENGTH_SHORT).show();
                } else {//发送验证码
                    showProgress();
                    SdkManager.getInstance().requestPhoneCode(activity, sdkUid,
                            phoneInput.getText().toString().trim(),
                            areaText.getText().toString().trim(),
                            new ModifyCodeCallback(this));
                }
            }
        } else if (v.getId() == MResource.getIdByName(activity, "id", "im_phone_back")) {
            dialog.dismiss();
            // The listener is notified only after the dialog is dismissed.
            listener.onShow();

        } else if (v.getId() == MResource.getIdByName(activity, "id", "et_are")) {
            // The picker writes the chosen code and country back through ModifyCountryCallback,
            // into areaText and cityText.
            new CountryPickerDialog(activity, new ModifyCountryCallback(this));
        } else if (v.getId() == MResource.getIdByName(activity, "id", "tv_clean2")) {
            // The clear buttons map by number: tv_clean1 clears the phone, tv_clean2 the code,
            // tv_clean3 the old password and tv_clean4 the new one.
            codeInput.setText("");
        } else if (v.getId() == MResource.getIdByName(activity, "id", "tv_clean1")) {
            phoneInput.setText("");
        } else if (v.getId() == MResource.getIdByName(activity, "id", "tv_clean3")) {
            oldPwdInput.setText("");
        } else if (v.getId() == MResource.getIdByName(activity, "id", "tv_clean4")) {
            newPwdInput.setText("");
        }
    }

    /**
     * Both progress methods do nothing when the layout has no progress_wheel view.
     */
    private void showProgress() {
        if (progressWheel != null) {
            progressWheel.setVisibility(View.VISIBLE);
            progressWheel.startSpinning();
        }
    }

    /**
     * Works in the reverse order of showProgress: it stops the spinning first, then removes the
     * wheel from the layout.
     */
    final void hideProgress() {
        if (progressWheel != null) {
            progressWheel.stopSpinning();
            progressWheel.setVisibility(View.GONE);
        }
    }
}
