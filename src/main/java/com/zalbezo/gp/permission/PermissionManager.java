/*
 * Process-wide singleton that passes permission requests to one PermissionHandler built from the
 * application context, so it does not keep the activity given to the first getInstance call.
 */
package com.zalbezo.gp.permission;

import android.content.Context;

public class PermissionManager {

    private static PermissionManager instance;

    private PermissionHandler handler;


    /**
     * Only the first call's context is used; contexts passed later are ignored.
     */
    public static PermissionManager getInstance(Context context)
    {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager(context);
                }
            }
        }
        return instance;
    }

    private PermissionManager(Context context)
    {
        this.handler = new PermissionHandler(context.getApplicationContext());
    }

    public void requestPermissions(AcpOptions options, AcpCallback callback)
    {
        if (options == null) {
            new NullPointerException("AcpOptions is null...");
        }
        if (callback == null) {
            new NullPointerException("AcpListener is null...");
        }
        this.handler.request(options, callback);
    }

    /**
     * Gives classes in this package access to the one shared handler.
     */
    PermissionHandler getHandler()
    {
        return this.handler;
    }
}
