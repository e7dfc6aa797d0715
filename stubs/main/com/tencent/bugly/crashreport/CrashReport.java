// Stand-in for Tencent Bugly's CrashReport: keeps what it is given, sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashReport {

    public static final Map<String, String> userData = new HashMap<>();
    public static final List<Throwable> exceptions = new ArrayList<>();
    public static String appId;

    public static void initCrashReport(Context context, String id, boolean isDebug) {
        appId = id;
    }

    public static void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    /**
     * Bugly uploads a caught exception to its server, but this stub only appends it to the
     * exceptions list.
     */
    public static void postCatchedException(Throwable thr) {
        exceptions.add(thr);
    }
}
