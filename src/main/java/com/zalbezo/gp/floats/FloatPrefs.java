/*
 * Saves the floating button's last x, y and side in a private SharedPreferences file named
 * "prefer_floating". Each getter opens the preferences again and returns 0 or false for a missing
 * key. Each setter writes one key with commit(), which writes synchronously, so the value is
 * stored by the time the setter returns.
 */
package com.zalbezo.gp.floats;

import android.content.Context;
import android.content.SharedPreferences;

public class FloatPrefs {
    private Context context;

    public FloatPrefs(Context context) {
        this.context = context;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("prefer_floating",
                Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    public float getFloatX() {
        return getPrefs().getFloat("float_x", 0);
    }

    public void setFloatX(float x) {
        SharedPreferences.Editor editor = getEditor();
        editor.putFloat("float_x", x);
        editor.commit();
    }

    public float getFloatY() {
        return getPrefs().getFloat("float_y", 0);
    }

    public void setFloatY(float y) {
        SharedPreferences.Editor editor = getEditor();
        editor.putFloat("float_y", y);
        editor.commit();
    }

    /**
     * Defaults to false, meaning the left side, until setRight has saved a value.
     */
    public boolean isRight() {
        return getPrefs().getBoolean("is_right", false);
    }

    public void setRight(boolean right) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("is_right", right);
        editor.commit();
    }
}
