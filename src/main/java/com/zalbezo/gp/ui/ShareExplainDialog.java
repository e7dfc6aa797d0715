package com.zalbezo.gp.ui;

import android.app.Activity;

/**
 * 分享活动说明：显示服务端给的活动规则
 */
class ShareExplainDialog {

    final DialogHolder holder;

    ShareExplainDialog(Activity activity, String explain) {
        // 服务端还没返回活动时没有说明
        holder = new DialogHolder(activity, explain == null ? "" : explain);
    }
}
