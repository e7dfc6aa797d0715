/*
 * Process-wide holder that shows the float layout at most once until it is released. init shows
 * the float with server, role and SDK user IDs, and show shows the default float. release stores
 * false under "isnew" and removes the float. The initialized flag makes repeated init or show
 * calls do nothing until release resets it.
 */
package com.zalbezo.gp.floats;

import android.app.Activity;

import com.zalbezo.gp.utils.PrefsUtil;

public class FloatLayoutHelper {

    private static FloatLayoutHelper instance = null;
    private boolean initialized = false;

    private Activity context;

    public FloatLayoutHelper(Activity context) {
        this.context = context;
    }

    /**
     * The first caller's activity is kept, and later calls get that same instance whatever
     * activity they pass.
     */
    public static FloatLayoutHelper getInstance(Activity context) {
        if (instance == null) {
            synchronized (FloatLayoutHelper.class) {
                if (instance == null) {
                    instance = new FloatLayoutHelper(context);
                }
            }
        }

        return instance;
    }

    public void init(String serverId, String roleid, String sdkuid) {
        if (!initialized) {
            FloatLayout.getInstance(context).show(serverId, roleid, sdkuid);
            initialized = true;
        }
    }

    public void show() {
        if (!initialized) {
            FloatLayout.getInstance(context).showDefault();
            initialized = true;
        }
    }

    public void release() {
        // This is written on every release, even when nothing was shown.
        PrefsUtil.putBoolean(context, "isnew", false);
        if (initialized) {
            FloatLayout.getInstance(context).removeFloat();
            initialized = false;
        }
    }

}
