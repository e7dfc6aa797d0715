/*
 * Handles the result of a phone-change request. On success it stops the spinner, shows an edited
 * message, calls the dialog's listener onShow and then dismisses the dialog. On failure it stops
 * the spinner and shows the text but keeps the dialog open.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.listener.RequestListener;
import com.zalbezo.gp.utils.MResource;

class ModifyResultCallback implements RequestListener {
ModifyResultCallback(PhoneChangeDialog dialog) {

  this.owner=dialog;
}
    final PhoneChangeDialog owner;
    @Override
    public void success(String code) {

        owner.hideProgress();
        Toast.makeText(owner.activity, MResource.getIdByName(owner.activity, "string", "im_edit_ok"),
                Toast.LENGTH_SHORT).show();
        owner.listener.onShow();
        owner.dialog.dismiss();
    }

    @Override
    public void onFailure(String info) {

        owner.hideProgress();
        Toast.makeText(owner.activity, ""+info, Toast.LENGTH_SHORT).show();
    }
}
