/*
 * Shows a full-screen, non-cancelable form that takes an account name and an email and passes them
 * to SdkManager.recoverPassword. The constructor builds and shows the dialog at once, so creating
 * the object is the whole call. On submit, the spinner starts and a PasswordRecoverListener is
 * handed to the request. That listener later reads activity, dialog, parentDialog and hideProgress
 * from here. The back button and a successful reply both close the form and call
 * parentDialog.show, which asks the DialogShowListener to bring the previous window back.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zalbezo.gp.account.SdkManager;
import com.zalbezo.gp.listener.DialogShowListener;
import com.zalbezo.gp.utils.ClickGuard;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.ZalbeZoUtil;

/**
 * 忘记密码：提交账号和邮箱，服务端把新密码发到邮箱。关闭时通知上一级窗口重新显示。
 */
class ForgetPasswordDialog implements View.OnClickListener {

    /**
     * Package-private because PasswordRecoverListener reads activity and dialog directly.
     */
    Activity activity;
    Dialog dialog;
    /** 上一级（登录）窗口 */
    final ParentDialog parentDialog = new ParentDialog();
    private DialogShowListener listener;
    private EditText usernameField;
    private EditText emailField;
    private ProgressWheel progressWheel;

    ForgetPasswordDialog(Activity activity, DialogShowListener listener) {
        this.activity = activity;
        this.listener = listener;
        dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog_Fullscreen"));
        dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
        // ADJUST_RESIZE shrinks the window when the keyboard opens so the fields stay visible;
        // STATE_HIDDEN keeps the keyboard closed when the form first appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_forget_password"));
        // Back key and outside taps do not close the form on their own; closing goes through the
        // key listener or the buttons.
        dialog.setCancelable(false);
        // May be null if the layout has no such id, which is why showProgress and hideProgress
        // check it.
        progressWheel = dialog.findViewById(MResource.getIdByName(activity, "id", "progress_wheel"));
        usernameField = dialog.findViewById(MResource.getIdByName(activity, "id", "fp_username"));
        emailField = dialog.findViewById(MResource.getIdByName(activity, "id", "fp_email"));
        dialog.findViewById(MResource.getIdByName(activity, "id", "fp_submit")).setOnClickListener(this);
        dialog.findViewById(MResource.getIdByName(activity, "id", "fp_back")).setOnClickListener(this);
        dialog.setOnKeyListener(new ForgetPasswordKeyListener(this));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdByName(activity, "id", "fp_submit")) {
            // A tap that ClickGuard flags as a fast click is dropped before any validation or
            // request.
            if (ClickGuard.isFastClick(v.getId())) {
                return;
            }
            String username = usernameField.getText().toString().trim();
            String email = emailField.getText().toString().trim();
            // Both values are trimmed first, so a field holding only spaces arrives here as an
            // empty string.
            if (ZalbeZoUtil.isNullOrEmpty(username) || ZalbeZoUtil.isNullOrEmpty(email)) {
                Toast.makeText(activity, MResource.getIdByName(activity, "string", "content_can_not_be_empty"),
                        Toast.LENGTH_SHORT).show();
            } else {
                // The spinner is started before the request; PasswordRecoverListener hides it on
                // both success and error.
                showProgress();
                SdkManager.getInstance().recoverPassword(activity, username, email, new PasswordRecoverListener(this));
            }
        } else if (v.getId() == MResource.getIdByName(activity, "id", "fp_back")) {
            dialog.dismiss();
            parentDialog.show();
        }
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

    /**
     * 返回上一级窗口
     */
    final class ParentDialog {
        /**
         * With a null listener nothing reappears after the form closes.
         */
        void show() {
            if (listener != null) {
                listener.onShow();
            }
        }
    }
}
