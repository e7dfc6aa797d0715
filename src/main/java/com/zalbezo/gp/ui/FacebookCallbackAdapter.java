/*
 * Relays Facebook login results to a LoginDialog. On success it shows progress, runs the login
 * check and then logs in with the Facebook token, in that order. A cancel does nothing, and an
 * error only shows a short toast.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.facebook.FacebookManager;

class FacebookCallbackAdapter implements FacebookManager.LoginCallback {

  final LoginDialog owner;

  FacebookCallbackAdapter(LoginDialog owner) {
    this.owner = owner;
  }

  @Override public void onSuccess() {
    owner.showProgress();
    owner.checkLogin();
    owner.loginWithFacebookToken();
  }

  @Override public void onCancel() {

  }

  @Override public void onError(String error) {
    Toast.makeText(LoginDialog.activity, "facebook error", Toast.LENGTH_SHORT).show();
  }
}
