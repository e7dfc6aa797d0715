/*
 * Reports the result of the account login to the user and to the game. Success saves the remember
 * and auto-login choices through PrefsUtil, records an analytics login tagged "Acmeplay", passes
 * the typed password to loginWithThirdParty, closes the dialog and notifies the static
 * loginListener. Failure maps known codes to toasts, or to a message dialog for code 250, then
 * reports the code outward.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.listener.NativeLoginListener;
import com.zalbezo.gp.utils.AnalyticsManager;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;

/**
 * Handles the result of an account login: onSuccess is the success path, onFailure the failure path
 * keyed by code.
 */
class EyouLoginListener implements NativeLoginListener {
    /**
     * The dialog's remember, password and progress state are read through this reference. The
     * activity, dialog and listener are reached as statics on EyouLoginDialog.
     */
    final EyouLoginDialog loginDialog;

    EyouLoginListener(EyouLoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onSuccess(String sdkuid) {

        // flag1 follows rememberAccount. Inside this branch flag2 follows autoLogin, and without
        // it both flags are cleared.
        if (loginDialog.rememberAccount) {
            // 验证成功之后存储记住账号密码的选项
            PrefsUtil.put(EyouLoginDialog.activity, "flag1", true);
            if (loginDialog.autoLogin) {
                PrefsUtil
                        .put(EyouLoginDialog.activity, "flag2", true);

            } else {
                PrefsUtil
                        .put(EyouLoginDialog.activity, "flag2", false);
            }
        } else {
            PrefsUtil.put(EyouLoginDialog.activity, "flag1", false);
            PrefsUtil.put(EyouLoginDialog.activity, "flag2", false);

        }
        // Written after the block above, so the stored flag2 always ends up equal to
        // rememberPassword, whatever autoLogin was.
        if (loginDialog.rememberPassword) {
            PrefsUtil
                    .put(EyouLoginDialog.activity, "flag2", true);

        } else {
            PrefsUtil.put(EyouLoginDialog.activity, "flag2", false);
        }
        Toast.makeText(
                EyouLoginDialog.activity,
                MResource.getIdByName(EyouLoginDialog.activity, "string", "login_success"),
                Toast.LENGTH_SHORT).show();

        AnalyticsManager.getInstance().trackLogin(EyouLoginDialog.activity, sdkuid, "Acmeplay");

        PrefsUtil.put(EyouLoginDialog.activity, "loginType", "Acmeplay");
        // The password is read again from the field at this point rather than taken from the login
        // request.
        loginDialog.loginWithThirdParty(loginDialog.username,
                loginDialog.passwordField.getText().toString(), sdkuid);
        loginDialog.hideProgress();
        // The dialog is closed before the game listener is notified of success.
        EyouLoginDialog.dialog.dismiss();

        PrefsUtil.put(EyouLoginDialog.activity, "isEyouLogin", "1");
        EyouLoginDialog.loginListener.onLoginSuccessful(sdkuid);
    }

    @Override
    public void onFailure(String code, String message) {
        // code must be non-null, since equals is called on it. Codes 101, 103, 201 and 202 each
        // map to their own string resource.
        if (code.equals("101")) {
            Toast.makeText(
                    EyouLoginDialog.activity,
                    MResource.getIdByName(EyouLoginDialog.activity, "string",
                            "username_verification_failure"),
                    Toast.LENGTH_SHORT).show();

        } else if (code.equals("103")) {
            Toast.makeText(
                    EyouLoginDialog.activity,
                    MResource.getIdByName(EyouLoginDialog.activity, "string",
                            "password_verification_failure"),
                    Toast.LENGTH_SHORT).show();

        } else if (code.equals("201")) {
            Toast.makeText(
                    EyouLoginDialog.activity,
                    MResource.getIdByName(EyouLoginDialog.activity, "string",
                            "the_user_name_is_not_registered"),
                    Toast.LENGTH_SHORT).show();

        } else if (code.equals("202")) {
            Toast.makeText(
                    EyouLoginDialog.activity,
                    MResource.getIdByName(EyouLoginDialog.activity, "string", "password_is_error"),
                    Toast.LENGTH_SHORT).show();

        } else if (code.equals("203")) {
            // Code 203 and any code not listed below both show the network_error string.
            Toast.makeText(
                    EyouLoginDialog.activity,
                    MResource.getIdByName(EyouLoginDialog.activity, "string", "network_error"),
                    Toast.LENGTH_SHORT).show();

        } else if(code.equals("250")){
            // Only this branch shows the server's message text. It appears in a dialog whose OK
            // button dismisses it through LoginMessageCloseListener.
            loginDialog.messageDialog = new MessageDialogBuilder(EyouLoginDialog.activity).setMessage(message)
                    .setPositiveButton(EyouLoginDialog.activity.getString(MResource.getIdByName(EyouLoginDialog.activity, "string","float_setting_ok")), new LoginMessageCloseListener(this));
            loginDialog.messageDialog.show();

        }else{
            Toast.makeText(
                    EyouLoginDialog.activity,
                    MResource.getIdByName(EyouLoginDialog.activity, "string", "network_error"),
                    Toast.LENGTH_SHORT).show();

        }
        // Runs on every failure path, so progress is always hidden and the game always receives
        // the raw code.
        loginDialog.hideProgress();
        EyouLoginDialog.loginListener.onLoginFailed(code);
        LogUtil.d("login error======" + code);


    }
}
