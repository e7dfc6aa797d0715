/*
 * Closes its NoticeDialog when the close button is tapped, by dismissing the notice's dialog
 * field.
 */
package com.zalbezo.gp.ui;

import android.view.View;

class NoticeCloseListener implements View.OnClickListener {
    final NoticeDialog notice;

    NoticeCloseListener(NoticeDialog notice) {
        this.notice = notice;
    }

    @Override
    public void onClick(View v) {
        notice.dialog.dismiss();
    }
}
