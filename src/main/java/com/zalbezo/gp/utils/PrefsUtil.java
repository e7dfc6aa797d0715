/*
 * Stores and reads typed values in one private SharedPreferences file. put picks the typed editor
 * method from the value's runtime class and writes with apply. get picks the typed getter from the
 * default's class, so a value must be read back with a default of the same type it was written
 * with. The remaining methods forward to these two.
 */
package com.zalbezo.gp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储
 * All methods share one preferences file, so a key written by one method reads back through
 * another. Values are typed by the class of the value or of the default: String, Boolean,
 * Integer, Long or Float.
 */
public class PrefsUtil {

    public static final String FILE_NAME = "zalbezo_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Anything that is not Boolean, Integer, Long or Float, such as a Double or a custom
            // object, is stored as its toString text. A null value is passed as a null string,
            // which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a get right
        // afterwards already sees the new value.
        editor.apply();
    }

    /**
     * 读取数据，类型由默认值决定
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        // Reading a key with a default of a different type than it was stored with makes the typed
        // getter throw ClassCastException. For example, put(ctx, "n", 5) followed by get(ctx, "n",
        // "0") calls getString on an int and throws.
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // Strings and every other type fall through to here, so a non-String default is read as
        // text. For example, a Double default of 1.5 returns "1.5" when the key is missing.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void setParam(Context context, String key, Object object) {
        put(context, key, object);
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        return get(context, key, defaultObject);
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        // The cast holds because a String default routes get to getString.
        return (String) get(context, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }
}
