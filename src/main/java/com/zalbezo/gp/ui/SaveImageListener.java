/*
 * Saves a bitmap of the owner's content view to the gallery, then dismisses the clicked dialog.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;

import com.zalbezo.gp.utils.ClickGuard;
import com.zalbezo.gp.utils.ZalbeZoUtil;

class SaveImageListener implements DialogInterface.OnClickListener {

    final AccountDialog owner;

    SaveImageListener(AccountDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A click the guard reports as too fast does nothing and leaves the dialog open.
        if (!ClickGuard.isFastClick()) {
            ZalbeZoUtil.saveImageToGallery(owner.activity, ZalbeZoUtil.getViewBitmap(owner.contentView));
            dialog.dismiss();
        }
    }
}
