/*
 * Shows the LoginDialog again when the account login dialog is left through its back button.
 */
package com.zalbezo.gp.ui;

/**
 * 登录dialog关闭时回调
 */

 class LoginCloseCallback implements EyouLoginDialog.NotifyShowListener {
     LoginCloseCallback(LoginDialog loginDialog) {
        this.owner=loginDialog;
    }
    final LoginDialog owner;
    @Override
    public void onCancel() {

        owner.showDialog();
     }
 }
