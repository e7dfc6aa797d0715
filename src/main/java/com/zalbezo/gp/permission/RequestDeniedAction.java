package com.zalbezo.gp.permission;

import com.yanzhenjie.permission.Action;

import java.util.List;

/**
 * AndPermission's answer when some permission was refused; the list holds those refused.
 */
class RequestDeniedAction implements Action<List<String>> {

    final PermissionHandler owner;

    RequestDeniedAction(PermissionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onAction(List<String> permissions) {
        // The refused list is passed to the handler as it came, so the handler decides what to do.
        owner.onRequestDenied(permissions);
    }
}
