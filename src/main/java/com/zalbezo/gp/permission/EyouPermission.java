/*
 * Entry point that checks the storage read and write permissions and either reports success at
 * once or shows a PermissionDialog, which then runs the request. One shared instance is created
 * lazily by init().
 */
package com.zalbezo.gp.permission;

import android.Manifest;
import android.app.Activity;

import com.zalbezo.gp.listener.OnPermissionListener;
import com.yanzhenjie.permission.AndPermission;

public class EyouPermission {

    private static EyouPermission instance = null;
    private PermissionDialog startSelectionDialog;

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * racing callers from each building one.
     */
    public static EyouPermission init() {
        if (instance == null) {
            synchronized (EyouPermission.class) {
                if (instance == null) {
                    instance = new EyouPermission();
                }
            }
        }
        return instance;
    }

    public void showPermissionDialog(Activity activity, OnPermissionListener listener){

        String[] permissions = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        // Both permissions already held: success is reported immediately and no dialog is created.
        if (AndPermission.hasPermissions(activity, permissions)){
            if (listener != null){
                listener.onSuccess();
            }
        }else {
            // With no listener nothing is shown, so when permissions are missing the call has no
            // effect.
            if (listener != null){
                startSelectionDialog = new PermissionDialog(activity, listener, permissions);
            }
        }

    }

}
