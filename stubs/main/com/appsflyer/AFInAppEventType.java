// Stand-in for the AppsFlyer SDK's AFInAppEventType (the event names this app sends).
package com.appsflyer;

public class AFInAppEventType {
    public static final String PURCHASE = "af_purchase";
    public static final String INITIATED_CHECKOUT = "af_initiated_checkout";
    public static final String LOGIN = "af_login";
}
