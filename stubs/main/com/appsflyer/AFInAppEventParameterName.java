// Stand-in for the AppsFlyer SDK's AFInAppEventParameterName.
package com.appsflyer;

public class AFInAppEventParameterName {
    public static final String PRICE = "af_price";
}
