/*
 * Gets the Google account result from AccountManager and passes it on. On success the account id
 * and email go to SdkManager.googleLogin for the game id, and GoogleLoginCallback finishes the
 * login. On error the login dialog is shown again with a link-error toast.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.account.SdkManager;
import com.zalbezo.gp.login.AccountManager;
import com.zalbezo.gp.utils.MResource;

class GoogleSignInCallback implements AccountManager.AccountCallback {
    GoogleSignInCallback(LoginDialog loginDialog) {
        this.owner=loginDialog;
    }

    final LoginDialog owner;

    @Override
    public void onSuccess(String accid, String email) {

        SdkManager.getInstance().googleLogin(LoginDialog.activity, owner.gameId, accid, email, new GoogleLoginCallback(GoogleSignInCallback.this));
    }

    @Override
    public void onError(String error) {
        LoginDialog.loginDialog.show();
        Toast.makeText(LoginDialog.activity, MResource.getIdByName(LoginDialog.activity, "string", "link_error"), Toast.LENGTH_SHORT).show();
    }
}
