/*
 * Shows the server's event rules in a NoticeDialog; null rules become an empty message.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;

/**
 * 分享活动说明：显示服务端给的活动规则
 */
class ShareExplainDialog {

    final NoticeDialog notice;

    ShareExplainDialog(Activity activity, String explain) {
        // 服务端还没返回活动时没有说明
        notice = new NoticeDialog(activity, explain == null ? "" : explain);
    }
}
