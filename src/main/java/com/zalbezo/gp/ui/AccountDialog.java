/*
 * Full-screen registration dialog that its constructor builds and shows. Submit checks that the
 * username and password aren't empty, starts the spinner, and sends both with the email to
 * SdkManager.regist, with a RegisterResultListener for the answer. LoginHelper.login stores the
 * new credentials, reports success through LoginCallback and offers the save-image prompt. The
 * dialog isn't cancelable, so back goes through a confirmation, and close stops the spinner,
 * dismisses the dialog and asks the callback to show the login dialog again.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.zalbezo.gp.account.SdkManager;
import com.zalbezo.gp.utils.AesUtil;
import com.zalbezo.gp.utils.ClickGuard;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;
import com.zalbezo.gp.utils.ZalbeZoUtil;

/**
 * 注册账号：账号、密码、邮箱。注册成功后直接登录，并提示把账号密码保存为图片。
 * Leaving without registering (back key, or the back button and OK) brings the login dialog back.
 */
class AccountDialog implements View.OnClickListener {

    Activity activity;
    Dialog dialog;
    View contentView;
    EditText passwordField;
    /**
     * Null until the first submit; then holds the trimmed username last sent.
     */
    String username;
    LoginCallback listener;
    /**
     * Inner class, so it reads passwordField, activity and listener of this dialog.
     */
    final LoginHelper loginHelper = new LoginHelper();

    private EditText usernameField;
    private EditText emailField;
    private ProgressWheel progressWheel;

    AccountDialog(Activity activity, LoginCallback listener) {
        this.activity = activity;
        this.listener = listener;
        dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog_Fullscreen"));
        dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
        // ADJUST_RESIZE shrinks the window for the keyboard so the fields stay in view;
        // STATE_HIDDEN keeps the keyboard closed when the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must come before setContentView, because Android rejects a feature request once content
        // has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = activity.getLayoutInflater().inflate(MResource.getIdByName(activity, "layout", "dialog_register"), null);
        dialog.setContentView(contentView);
        // Back presses and outside taps don't cancel it; the key listener set below still receives
        // the back key.
        dialog.setCancelable(false);
        progressWheel = contentView.findViewById(MResource.getIdByName(activity, "id", "progress_wheel"));
        usernameField = contentView.findViewById(MResource.getIdByName(activity, "id", "reg_username"));
        passwordField = contentView.findViewById(MResource.getIdByName(activity, "id", "reg_password"));
        emailField = contentView.findViewById(MResource.getIdByName(activity, "id", "reg_email"));
        ((CheckBox) contentView.findViewById(MResource.getIdByName(activity, "id", "reg_show_password")))
                .setOnCheckedChangeListener(new PasswordToggleListener(this));
        contentView.findViewById(MResource.getIdByName(activity, "id", "reg_submit")).setOnClickListener(this);
        contentView.findViewById(MResource.getIdByName(activity, "id", "reg_back")).setOnClickListener(this);
        dialog.setOnKeyListener(new DialogBackKeyListener(this));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click; a view with neither id does nothing.
        if (v.getId() == MResource.getIdByName(activity, "id", "reg_submit")) {
            // Taps that ClickGuard flags as too fast are dropped, so one press doesn't send the
            // registration twice.
            if (ClickGuard.isFastClick(v.getId())) {
                return;
            }
            // Both values are trimmed, so a password of only spaces counts as empty and is
            // rejected here.
            username = usernameField.getText().toString().trim();
            String password = passwordField.getText().toString().trim();
            if (ZalbeZoUtil.isNullOrEmpty(username) || ZalbeZoUtil.isNullOrEmpty(password)) {
                Toast.makeText(activity, MResource.getIdByName(activity, "string", "username_pwd_not_null"),
                        Toast.LENGTH_SHORT).show();
            } else {
                // The spinner keeps turning until hideProgress runs, which close does and which
                // other classes in this package can call.
                showProgress();
                // The email is optional; it is sent as typed and may be empty.
                SdkManager.getInstance().regist(activity, username, password,
                        emailField.getText().toString().trim(), new RegisterResultListener(this));
            }
        } else if (v.getId() == MResource.getIdByName(activity, "id", "reg_back")) {
            // 确认放弃注册
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(MResource.getIdByName(activity, "string", "register_leave_tip")))
                    .setPositiveButton(activity.getString(MResource.getIdByName(activity, "string", "float_setting_ok")),
                            new OkClickListener(this))
                    .setNegativeButton(activity.getString(MResource.getIdByName(activity, "string", "exit_positive_button")),
                            new DismissClickListener(this))
                    .show();
        }
    }

    /**
     * 放弃注册，回到登录窗口
     */
    final void close() {
        hideProgress();
        dialog.dismiss();
        // returnToLogin does nothing when no listener was given, so the dialog then just closes.
        loginHelper.returnToLogin();
    }

    private void showProgress() {
        // Null when the layout has no progress_wheel view; both progress methods then do nothing.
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
     * 注册后登录，或回到登录窗口
     */
    final class LoginHelper {

        /**
         * 保存新账号（密码加密保存，登录窗口记住账号时读出），登录，再提示保存账号图片
         */
        void login(LoginCallback callback, String userName, String uid) {
            // Read again from the field, with the same trim as on submit, so it matches the
            // password that was registered unless the field changed meanwhile.
            String password = passwordField.getText().toString().trim();
            PrefsUtil.put(activity, "username", userName);
            // If encryption throws, the username is saved without a new password and login still
            // goes on.
            try {
                PrefsUtil.put(activity, "password", new AesUtil().encrypt(password));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The callback gets the plain password; only the stored copy is encrypted.
            callback.onLoginSuccess(userName, password, uid);
            // The save-image prompt appears only after the callback has returned.
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(MResource.getIdByName(activity, "string", "register_save_image_tip")))
                    .setPositiveButton(activity.getString(MResource.getIdByName(activity, "string", "register_save_image")),
                            new SaveImageListener(AccountDialog.this))
                    .setNegativeButton(activity.getString(MResource.getIdByName(activity, "string", "float_setting_ok")),
                            new DismissClickListener(AccountDialog.this))
                    .show();
        }

        void returnToLogin() {
            if (listener != null) {
                listener.onShow();
            }
        }
    }

    /**
     * 注册窗口的结果
     */
    public interface LoginCallback {
        void onLoginSuccess(String userName, String passWord, String sdkUid);

        /**
         * Asks the owner to show the login dialog again.
         */
        void onShow();
    }
}
