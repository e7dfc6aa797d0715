/*
 * Adapter that passes AndPermission's granted callback to the owning PermissionHandler; the list
 * is ignored, because onRequestGranted reports every permission as held.
 */
package com.zalbezo.gp.permission;

import com.yanzhenjie.permission.Action;

import java.util.List;

/**
 * AndPermission's answer when everything asked for was allowed.
 */
class RequestGrantedAction implements Action<List<String>> {

    final PermissionHandler owner;

    RequestGrantedAction(PermissionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onAction(List<String> permissions) {
        owner.onRequestGranted();
    }
}
