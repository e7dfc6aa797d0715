/*
 * Handles the result of a phone-binding request for a BindPhoneController. Both paths hide the
 * controller's progress and show a toast. Success also records the account as bound, asks the
 * waiting dialog to show again, passes "100" outward and closes the bind dialog. Failure passes a
 * fixed "400" outward. The controller's fields are read directly, so they must be set before a
 * result arrives.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.listener.OnBindPhoneListener;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;

class BindPhoneListener implements OnBindPhoneListener {
    final BindPhoneController controller;

    BindPhoneListener(BindPhoneController controller) {
        this.controller = controller;
    }

    @Override
    public void success(String msg) {
        controller.hideProgress();
        // The flag key is sdkUid followed by "bind", so each account id gets its own flag.
        PrefsUtil.put(controller.activity,controller.sdkUid+"bind", true);

        Toast.makeText(controller.activity,
                MResource.getIdByName(controller.activity, "string", "im_bind_ok"),
                Toast.LENGTH_SHORT).show();

        if(controller.dialogShowListener!=null){
            controller.dialogShowListener.onShow();
        }
        if(controller.bindPhoneListener!=null){
            controller.bindPhoneListener.success("100");
        }
        controller.dialog.dismiss();
    }

    @Override
    public void faile(String code, String msg) {
        controller.hideProgress();


        // code must be non-null, since equals is called on it. These two codes also mark the
        // account as bound before failure is reported.
        if (code.equals("109") || code.equals("110")) {

            PrefsUtil.put(controller.activity,controller.sdkUid+"bind", true);

        }
        if(controller.bindPhoneListener!=null){
            // The outer listener always gets "400" and "faile", whatever code came in, while the
            // toast below shows the server's own msg.
            controller.bindPhoneListener.faile("400", "faile");
        }
        Toast.makeText(controller.activity,
                msg, Toast.LENGTH_SHORT).show();

    }

}
