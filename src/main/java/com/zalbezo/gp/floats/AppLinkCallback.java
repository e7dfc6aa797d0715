package com.zalbezo.gp.floats;

import com.zalbezo.gp.listener.ShareListener;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.PrefsUtil;

class AppLinkCallback implements ShareListener {

    final AppClickListener owner;

    AppLinkCallback(AppClickListener appClickListener) {
        this.owner = appClickListener;
    }

    @Override
    public void onShare(String piclink, String text, String likeurl, String appurl, String cafeurl) {
        String packageName;
        // With no app URL in the reply, "com.zalbezo.app" is used.
        if (ZalbeZoUtil.isNullOrEmpty(appurl)) {
            packageName = "com.zalbezo.app";
        } else {
            packageName = appurl;
        }
        ZalbeZoUtil.getInstance().isAppInstalled(this.owner.layout.activity, packageName);
    }

    @Override
    public void onError(String msg) {
        // Falls back to the saved "appurl", or "com.zalbezo.app" when none is saved.
        ZalbeZoUtil.getInstance().isAppInstalled(this.owner.layout.activity,
                (String) PrefsUtil.getParam(this.owner.layout.activity, "appurl", "com.zalbezo.app"));
    }
}
