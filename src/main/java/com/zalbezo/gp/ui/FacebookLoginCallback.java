/*
 * Receives the result of a Facebook sign-in started from LoginDialog. On success it records the
 * login as Facebook, stores "isFacebookLogin" as "1", stops the spinner, hides the dialog and
 * passes the uid to the static login listener. On failure it shows a message, restores the dialog
 * through showDialogIfEnabled, and logs out of Facebook.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.listener.FacebookLoginListener;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;
import com.facebook.login.LoginManager;

class FacebookLoginCallback implements FacebookLoginListener {
    FacebookLoginCallback(LoginDialog loginDialog) {

        owner=loginDialog;
    }
    final LoginDialog owner;

    @Override
    public void onLoginSuccess(String sdkuid, String isNew) {

        owner.onLoginSuccess(sdkuid, isNew, "facebook");
        PrefsUtil.put(LoginDialog.activity, "isFacebookLogin", "1");
        owner.hideProgress();
        owner.hideDialog();
        LoginDialog.loginListener.onLoginSuccessful(sdkuid);
    }

    @Override
    public void onLoginFailed(String code, String msg) {

        // Only code "250" gets a tip dialog with the server message, closed by a
        // DialogButtonListener. Every other code gets a short toast with the code.
        if(code.equals("250")){
            owner.tipDialog = new AlertBuilder(LoginDialog.activity)
                    .setMessage(msg)
                    .setPositiveButton(LoginDialog.activity.getString(MResource.getIdByName(LoginDialog.activity, "string", "float_setting_ok")), new DialogButtonListener(FacebookLoginCallback.this));
            owner.tipDialog.show();
        }else{
            Toast.makeText(LoginDialog.activity, "facebook error  " + code, Toast.LENGTH_SHORT).show();
        }
        owner.hideProgress();
        owner.showDialogIfEnabled();
        LoginManager.getInstance().logOut();
    }
}
