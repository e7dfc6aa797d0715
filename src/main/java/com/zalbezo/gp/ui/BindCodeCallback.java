/*
 * Handles the reply to the phone-binding form's request for a verification code. It first stops
 * the spinner, then on success stores the token and shows a code-sent message, or on failure shows
 * the text it got.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.listener.PhoneListener;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;

class BindCodeCallback implements PhoneListener {
    BindCodeCallback(BindPhoneController controller) {
        this.owner=controller;
    }
    final BindPhoneController owner;
    @Override
    public void success(String token) {

        owner.hideProgress();
        Toast.makeText(owner.activity, MResource.getIdByName(owner.activity, "string", "im_sendcode"), Toast.LENGTH_SHORT).show();

        // BindPhoneController's confirm branch reads the token back from this same preference key
        // and sends it with the bind request.
        PrefsUtil.put(owner.activity, BindPhoneController.tokenKey, token);
    }

    @Override
    public void onFailure(String info) {
        owner.hideProgress();
        // Prefixing an empty string makes the toast text a String even when info is null.
        Toast.makeText(owner.activity, ""+info, Toast.LENGTH_SHORT).show();
    }
}
