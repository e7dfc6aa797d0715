// Stand-in for the AppsFlyer SDK (4.x members): keeps the settings and the events it is given
// (in memory, and logged); sends nothing.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {

    private static AppsFlyerLib instance;

    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /**
     * A new id on each process start; the real SDK keeps one id per install.
     */
    private final String appsFlyerUid = System.currentTimeMillis() + "-" + UUID.randomUUID().getMostSignificantBits();
    String devKey;
    AppsFlyerConversionListener conversionListener;
    boolean tracking;
    String androidId;
    boolean debugLog;
    String currencyCode;
    String customerUserId;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    /**
     * Only sets a flag; the real SDK starts tracking app sessions here.
     */
    public void startTracking(Application application) {
        tracking = true;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        String event = eventName + " " + eventValues;
        events.add(event);
        if (debugLog) {
            Log.d("AppsFlyer", event);
        }
    }

    public String getAppsFlyerUID(Context context) {
        return appsFlyerUid;
    }

    public void setAndroidIdData(String androidId) {
        this.androidId = androidId;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }
}
