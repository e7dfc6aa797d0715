package com.zalbezo.gp.permission;

import android.content.Context;

public class PermissionManager {

    private static PermissionManager instance;

    private PermissionHandler handler;


    /**
     * Process-wide singleton. Only the first caller's context is used.
     */
    public static PermissionManager getInstance(Context paramContext)
    {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager(paramContext);
                }
            }
        }
        return instance;
    }

    private PermissionManager(Context paramContext)
    {
        // Only the application context is kept, so the singleton does not hold on to the calling
        // activity.
        this.handler = new PermissionHandler(paramContext.getApplicationContext());
    }

    public void requestPermissions(AcpOptions paramAcpOptions, AcpCallback paramAcpCallback)
    {
        if (paramAcpOptions == null) {
            new NullPointerException("AcpOptions is null...");
        }
        if (paramAcpCallback == null) {
            new NullPointerException("AcpListener is null...");
        }
        // The options and callback are handed to the handler exactly as given.
        this.handler.request(paramAcpOptions, paramAcpCallback);
    }

    PermissionHandler getHandler()
    {
        return this.handler;
    }
}
