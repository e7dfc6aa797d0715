/*
 * Handles the result of a bind request started by BindAccountDialog. On success it writes istour
 * "0", oneTour true, the new username and the AES-encrypted password to PrefsUtil, shows a toast
 * and closes the dialog. On error it only shows a toast and leaves the dialog open so the user can
 * try again.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.listener.BindUserListener;
import com.zalbezo.gp.utils.AesUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;

class BindResultListener implements BindUserListener {
    final String username;
    final String password;
    final BindAccountDialog dialog;

    BindResultListener(BindAccountDialog dialog, String username, String password) {
        this.dialog = dialog;
        this.username = username;
        this.password = password;
    }

    @Override
    public void success(String code) {
        PrefsUtil.put(dialog.activity, "istour", "0");
        PrefsUtil.put(dialog.activity, "oneTour", true);
        PrefsUtil.put(dialog.activity, "username", this.username);
        try {
            // If encryption throws, the username has already been replaced but the stored password
            // entry is left as it was.
            PrefsUtil.put(dialog.activity, "password", new AesUtil().encrypt(this.password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(this.dialog.activity, MResource.getIdByName(this.dialog.activity, "string", "user_bind_succsee"), Toast.LENGTH_SHORT).show();
        this.dialog.dialog.dismiss();
    }

    @Override
    public void onError(String info) {
        // An info of "401" gets its own message. Any other info is appended to the generic
        // user_bind_fail text.
        if (info.equals("401")) {
            Toast.makeText(this.dialog.activity, MResource.getIdByName(this.dialog.activity, "string", "user_bind_re_fails"), Toast.LENGTH_SHORT).show();
        } else {
            String msg = dialog.activity.getString(MResource.getIdByName(this.dialog.activity, "string", "user_bind_fail")) + info;
            Toast.makeText(this.dialog.activity, msg, Toast.LENGTH_SHORT).show();
        }

    }
}
