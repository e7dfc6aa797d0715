/*
 * Wraps android.util.Log and tags every message with the fixed LogVersion string. Output is gated
 * on isDebug, which is private and never changed here, so every call logs.
 */
package com.zalbezo.gp.utils;

import android.util.Log;

public class LogUtil {

    public static final String LogVersion = "EYOULOG_4.8.8.0-X";
    private static boolean isDebug = true;

    public static void i(String log) {
        if (isDebug) {
            Log.i(LogVersion, log);
        }
    }

    public static void e(String log) {
        if (isDebug) {
            Log.e(LogVersion, log);
        }
    }

    public static void v(String log) {
        if (isDebug) {
            Log.v(LogVersion, log);
        }
    }

    public static void d(String log) {
        if (isDebug) {
            Log.d(LogVersion, log);
        }
    }

    public static void w(String log) {
        if (isDebug) {
            Log.w(LogVersion, log);
        }
    }
}
