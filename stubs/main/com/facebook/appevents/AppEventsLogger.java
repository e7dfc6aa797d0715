// Stand-in for the Facebook SDK's AppEventsLogger: keeps the events it is given (name, value,
// parameters) in memory and logs them; sends nothing.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {

    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String name) {
        keep(name);
    }

    public void logEvent(String name, double value, Bundle parameters) {
        keep(name + " " + value + " " + parameters);
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        keep("fb_mobile_purchase " + amount.toPlainString() + " " + currency.getCurrencyCode());
    }

    private static void keep(String event) {
        events.add(event);
        Log.d("AppEventsLogger", event);
    }
}
