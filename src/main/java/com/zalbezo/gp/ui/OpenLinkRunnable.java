package com.zalbezo.gp.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zalbezo.gp.utils.LogUtil;

/**
 * Opens a link from the forum page outside the dialog (browser, store or app), on the UI thread.
 */
class OpenLinkRunnable implements Runnable {
    final BbsDialog.JsBridge bridge;
    final String link;

    OpenLinkRunnable(BbsDialog.JsBridge bridge, String link) {
        this.bridge = bridge;
        this.link = link;
    }

    @Override
    public void run() {
        // A null or empty link does nothing.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // The activity is used as the context, so the intent needs no new-task flag.
            bridge.outer.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("OpenLink: no app for " + link);
        }
    }
}
