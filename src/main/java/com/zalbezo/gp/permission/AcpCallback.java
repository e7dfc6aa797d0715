package com.zalbezo.gp.permission;

import java.util.List;

/**
 * Result of a PermissionManager request.
 */
public interface AcpCallback {

    /**
     * Every permission asked for is held.
     */
    void onGranted();

    /**
     * The user refused; the list holds the permissions still missing.
     */
    void onDenied(List<String> permissions);
}
