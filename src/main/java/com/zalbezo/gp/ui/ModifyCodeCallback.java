/*
 * Handles the reply to the phone-change dialog's request for a verification code. It stops the
 * spinner, then either stores the token under PhoneChangeDialog.tokenKey and shows a code-sent
 * message, or shows the failure text.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.listener.PhoneListener;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;

class ModifyCodeCallback implements PhoneListener {


    ModifyCodeCallback(PhoneChangeDialog dialog) {

        this.owner=dialog;
    }
    final PhoneChangeDialog owner;
    @Override
    public void success(String token) {

        owner.hideProgress();
        PrefsUtil.put(owner.activity, PhoneChangeDialog.tokenKey,  token);
        Toast.makeText(owner.activity, MResource.getIdByName(owner.activity, "string", "im_sendcode"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(String info) {

        owner.hideProgress();
        Toast.makeText(owner.activity, ""+info, Toast.LENGTH_SHORT).show();
    }
}
