/*
 * Receives the AppsFlyer conversion and attribution callbacks and logs each payload or error,
 * prefixed by the callback name with no separator. The stored application is read by none of the
 * four methods, so no callback changes any app state.
 */
package com.zalbezo.gp;

import com.appsflyer.AppsFlyerConversionListener;
import com.zalbezo.gp.utils.LogUtil;

import java.util.Map;

/**
 * Attribution callbacks of the tracking library; the application only logs them.
 */
class AppsFlyerInitListener implements AppsFlyerConversionListener {
    final EGameApplication application;

    AppsFlyerInitListener(EGameApplication application) {
        this.application = application;
    }

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
        LogUtil.d("onInstallConversionDataLoaded" + conversionData);
    }

    @Override
    public void onInstallConversionFailure(String error) {
        LogUtil.d("onInstallConversionFailure" + error);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        LogUtil.d("onAppOpenAttribution" + attributionData);
    }

    @Override
    public void onAttributionFailure(String error) {
        LogUtil.d("onAttributionFailure" + error);
    }
}
