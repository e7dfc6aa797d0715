package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.zalbezo.gp.utils.ClickGuard;
import com.zalbezo.gp.utils.ZalbeZoUtil;

class SaveImageListener implements DialogInterface.OnClickListener {

    final AccountDialog owner;

    SaveImageListener(AccountDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Fast repeat clicks are ignored so the view is not saved to the gallery twice.
        if (!ClickGuard.isFastClick()) {
            Bitmap resBit = ZalbeZoUtil.getViewBitmap(owner.contentView);
            ZalbeZoUtil.saveImageToGallery(owner.activity, resBit);
            dialog.dismiss();
        }
    }
}
