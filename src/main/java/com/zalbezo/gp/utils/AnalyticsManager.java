/*
 * Sends game events to AppsFlyer; purchase, checkout, login and registration events also go to the
 * Facebook app events logger. One instance is kept in a static field. Each getInstance(Activity)
 * call overwrites the static activity, which is later used to read the currency code from
 * GameConfig. The constructor gives AppsFlyer the device's Android id, debug logging and that
 * currency, so an Activity must be supplied before the no-argument getInstance is used. trackLogin
 * keeps a preference flag per uid, so the first login of a uid also logs the registration events.
 */
package com.zalbezo.gp.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.zalbezo.gp.account.GameConfig;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager {

    /**
     * Static and replaced on every getInstance(Activity) call, so the GameConfig lookups use the
     * most recently supplied activity.
     */
    private static Activity activity;
    private static AnalyticsManager instance = null;

    /**
     * Double-checked creation under the class lock; the activity is stored even when the instance
     * already exists.
     */
    public static AnalyticsManager getInstance(Activity context) {
        activity = context;
        if (instance == null) { // 同步锁
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Creates the instance, if needed, from whatever activity was last stored by the other
     * overload.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) { // 同步锁
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    AnalyticsManager.getInstance(activity);
                }
            }
        }
        return instance;
    }

    public AnalyticsManager(Activity context) {
        activity = context;
        AppsFlyerLib.getInstance().setAndroidIdData(getAndroidId(activity));
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().setCurrencyCode(GameConfig.getInstance(activity).currencyCode);
    }

    /**
     * Only logs install conversion data; the other three callbacks have empty bodies.
     */
    AppsFlyerConversionListener appsFlyerListener = new AppsFlyerConversionListener() {
        @Override
        public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
            LogUtil.d("conversions: " + conversionData);
        }

        @Override
        public void onInstallConversionFailure(String s) {

        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map) {

        }

        @Override
        public void onAttributionFailure(String s) {

        }
    };

    /**
     * 设置用户id
     *
     * @param uid
     */
    public void setUserId(String uid) {
        AppsFlyerLib.getInstance().setCustomerUserId(uid);
    }

    /**
     * 充值付费点
     *
     * @param money   实际支付金额
     */
    public void trackRevenue(Context context, String money) {
        // Sends the amount string unchanged under af_revenue to AppsFlyer only, as the event
        // af_purchase.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", money);
        AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValue);
    }

    /**
     * 收费玩家
     */
    public void trackPurchase(Context context, String money) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", money);
        AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.PURCHASE, eventValue);

        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // BigDecimal parses money, so a non-numeric string throws NumberFormatException after the
        // AppsFlyer event is already sent. Currency.getInstance throws IllegalArgumentException
        // for an unknown currency code.
        logger.logPurchase(new BigDecimal(String.valueOf(money)),
                Currency.getInstance(GameConfig.getInstance(activity).currencyCode));
    }

    /**
     * 点击支付按钮
     */
    public void trackCheckout(Context context, String money) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(AFInAppEventParameterName.PRICE, money);
        AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.INITIATED_CHECKOUT, eventValue);

        Bundle b = new Bundle();
        b.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, GameConfig.getInstance(activity).currencyCode);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // The amount passes through trimZeros before parsing: "6.990" becomes "6.99", which gives
        // 6.99. A non-numeric string makes Double.valueOf throw.
        logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, Double.valueOf(trimZeros(money)), b);
    }

    /**
     * Trims only when a '.' appears after the first character. Trailing zeros are removed, then a
     * trailing dot: "12.50" gives "12.5", and "30.00" gives "30." and then "30". "100" is
     * unchanged because it has no dot, and ".50" is unchanged because the dot is at index 0.
     */
    public static String trimZeros(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");// 去掉多余的0
            s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
        }
        return s;
    }


    /**
     * 登录
     *
     * @param uid       sdk uid
     */
    public void trackLogin(Context context, String uid, String loginType) {

        Map<String, Object> eventValue = new HashMap<String, Object>();
        // sdk_login_completed is sent on every call, before the first-login check.
        AppsFlyerLib.getInstance().trackEvent(context, "sdk_login_completed", eventValue);

        setUserId(uid);

        // The flag defaults to "1" for an unseen uid and is set to "0" before the events go out,
        // so the registration events fire once per uid while the stored preferences last.
        String firstLogin = (String) PrefsUtil.get(context, "firestLoginGame_" + uid, "1");
        // Both branches send the same login events; the first-login branch only adds the AppsFlyer
        // and Facebook registration events before them.
        if (firstLogin.equals("1")) {
            LogUtil.d("打点注册和登录");
            PrefsUtil.put(context, "firestLoginGame_" + uid, "0");
            // 注册
            Map<String, Object> regeventValue = new HashMap<String, Object>();
            AppsFlyerLib.getInstance().trackEvent(context, "Registration", regeventValue);
            AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION);

            // 登录
            Map<String, Object> eventValue_login = new HashMap<String, Object>();
            AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.LOGIN, eventValue_login);
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            logger.logEvent("name");
            logger.logEvent("fb_mobile_complete_login");

        } else {
            LogUtil.d("打点登录");
            Map<String, Object> eventValue_login = new HashMap<String, Object>();
            AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.LOGIN, eventValue_login);

            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            logger.logEvent("name");
            logger.logEvent("fb_mobile_complete_login");
        }
    }

    /**
     * 注册
     *
     * @param uid
     * @param registrationType sdk注册方式
     */
    public void trackRegistration(Context context, String uid, String registrationType) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // Registration events are sent on every call, and the first-login flag is never set here,
        // so a later trackLogin for the same uid also logs registration.
        AppsFlyerLib.getInstance().trackEvent(context, "sdk_login_completed", eventValue);

        // 注册
        Map<String, Object> regeventValue = new HashMap<String, Object>();
        AppsFlyerLib.getInstance().trackEvent(context, "Registration", regeventValue);
        AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION);

    }

    /**
     * 推送点击打点
     */
    public void trackPushClick(Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        AppsFlyerLib.getInstance().trackEvent(context, "eyouPushClick", eventValue);
    }

    // 自定义事件打点
    public void trackEvent(Context context, String event) {

        LogUtil.d("track 打点");

        Bundle b = new Bundle();

        Map<String, Object> eventValue = new HashMap<String, Object>();
        AppsFlyerLib.getInstance().trackEvent(context, event, eventValue);
    }

    // 角色
    public void trackCustomEvent(Context context, String serverid, String roleid, String sdkuid, String level, String event) {
        // Each value goes into the map as given under its own key; a null value is stored too,
        // since HashMap accepts nulls.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("serverid", serverid);// 服务器
        eventValue.put("roleid", roleid);// 角色
        eventValue.put("sdkuid", sdkuid);// sdk
        eventValue.put("level", level);// 等级
        AppsFlyerLib.getInstance().trackEvent(context, event, eventValue);
    }

    /**
     * Reads Settings.Secure.ANDROID_ID and falls back to the System setting only when that returns
     * null; the result can still be null.
     */
    public String getAndroidId(Context context) {
        String mAndroidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (mAndroidId == null) {
            mAndroidId = Settings.System.getString(context.getContentResolver(),
                    Settings.System.ANDROID_ID);
        }
        return mAndroidId;
    }
}
