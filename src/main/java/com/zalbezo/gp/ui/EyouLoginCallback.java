/*
 * Callback for an account login started from the login dialog. On success it marks the login as
 * the "isEyouLogin" kind, passes the credentials to loginWithThirdParty and notifies the static
 * login listener.
 */
package com.zalbezo.gp.ui;

import com.zalbezo.gp.utils.PrefsUtil;

class EyouLoginCallback implements AccountDialog.LoginCallback {
    final EyouLoginDialog loginDialog;

    EyouLoginCallback(EyouLoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onLoginSuccess(String userName, String passWord, String sdkUid) {
        PrefsUtil.put(EyouLoginDialog.activity,"isEyouLogin", "1");
        loginDialog.loginWithThirdParty(userName, passWord,sdkUid);
        EyouLoginDialog.loginListener.onLoginSuccessful(sdkUid);
    }

    @Override
    public void onShow() {
        // Shows the shared static dialog again, not one owned by this instance.
        EyouLoginDialog.dialog.show();
    }
}
