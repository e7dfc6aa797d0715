/*
 * Turns fetched share data into a share dialog: the picture link and like URL go to ShareDialog on
 * the float layout's activity. The text, app URL and cafe URL are unused, and errors are ignored.
 */
package com.zalbezo.gp.floats;

import com.zalbezo.gp.listener.ShareListener;
import com.zalbezo.gp.ui.ShareDialog;

class ShareCardListener implements ShareListener {

    final ShareClickListener parent;

    ShareCardListener(ShareClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onShare(String piclink, String text, String likeurl, String appurl, String cafeurl) {
        new ShareDialog(this.parent.layout.activity, piclink, likeurl, new ShareDialogShowListener(this));
    }

    @Override
    public void onError(String msg) {}
}
