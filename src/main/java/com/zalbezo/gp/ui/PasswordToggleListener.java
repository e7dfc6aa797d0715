/*
 * Switches how the owner's password field is drawn when a check box changes: checked masks the
 * characters, unchecked shows them as plain text.
 */
package com.zalbezo.gp.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/**
 * 监听切换 密码显示/隐藏 选项
 *
 */
class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {

    final AccountDialog owner;

    PasswordToggleListener(AccountDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means hidden, so the box acts as a mask toggle, not a show toggle.
        if (isChecked) {
            owner.passwordField.setTransformationMethod(PasswordTransformationMethod
                                                           .getInstance());
        } else {
            owner.passwordField.setTransformationMethod(HideReturnsTransformationMethod
                                                           .getInstance());
        }
    }

}
