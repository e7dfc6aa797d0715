/*
 * Starts AppsFlyer attribution when the app process is created: it initializes the library with a
 * dev key and an AppsFlyerInitListener, starts tracking, then sends an sdk_init event.
 */
package com.zalbezo.gp;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class EGameApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();

        AppsFlyerConversionListener conversionListener = new AppsFlyerInitListener(this);
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY",conversionListener,getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);
        // The map stays empty, so only the event name is sent.
        Map<String, Object> eventValue = new HashMap<>();
        AppsFlyerLib.getInstance().trackEvent(this, "sdk_init", eventValue);
    }


}
