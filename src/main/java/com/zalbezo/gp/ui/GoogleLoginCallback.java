/*
 * Receives the SDK's check of a Google sign-in. On success it records the login as Google, stores
 * "isGoogleLogin" as "1", dismisses the static login dialog and passes the uid to the login
 * listener. On error it reports failure "401" and leaves the dialog as it is.
 */
package com.zalbezo.gp.ui;

import com.zalbezo.gp.listener.GoogleLoginListener;
import com.zalbezo.gp.utils.PrefsUtil;

class GoogleLoginCallback implements GoogleLoginListener {
    GoogleLoginCallback(GoogleSignInCallback signInCallback) {
    this.owner=signInCallback;

    }
    final GoogleSignInCallback owner;
    @Override
    public void onVerified(String sdkuid, String isNew) {

        owner.owner.onLoginSuccess(sdkuid, isNew, "google");
        PrefsUtil.put(LoginDialog.activity, "isGoogleLogin", "1");
        LoginDialog.loginDialog.dismiss();
        LoginDialog.loginListener.onLoginSuccessful(sdkuid);
    }

    @Override
    public void onError(String reason) {
        LoginDialog.loginListener.onLoginFailed("401");
    }

}
