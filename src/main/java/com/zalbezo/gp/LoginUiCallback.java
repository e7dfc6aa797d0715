/*
 * When the EyouLoginDialog reports a cancel, opens a LoginDialog on the SDK's static activity,
 * passing the stored login listener and the SDK's Google sign-in client.
 */
package com.zalbezo.gp;

import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.ui.EyouLoginDialog;
import com.zalbezo.gp.ui.LoginDialog;

class LoginUiCallback implements EyouLoginDialog.NotifyShowListener {
    final EyouSDK sdk;
    final OnLoginListener listener;

    LoginUiCallback(EyouSDK sdk, OnLoginListener listener) {
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public void onCancel() {
        new LoginDialog(EyouSDK.mActivity, listener, sdk.mGoogleSignInClient);
    }
}
