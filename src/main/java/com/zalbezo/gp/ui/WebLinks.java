package com.zalbezo.gp.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalbezo.gp.utils.LogUtil;

/**
 * 网页窗口里的链接：http(s) 在 WebView 里打开，其他协议交给系统
 */
final class WebLinks {

    private WebLinks() {
    }

    /**
     * @return true when the link was handed to another app (or dropped), false to load it in the
     * WebView
     */
    static boolean openOutside(Context context, String url) {
        // null and http(s) links stay in the WebView.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            // intent: URIs are parsed into a full Intent; any other scheme becomes an ACTION_VIEW
            // intent.
            Intent intent = url.startsWith("intent:")
                    ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException | java.net.URISyntaxException e) {
            LogUtil.e("no app for " + url);
        }
        // Returns true even when no app took the link, so the WebView never tries to load the
        // scheme itself.
        return true;
    }
}
