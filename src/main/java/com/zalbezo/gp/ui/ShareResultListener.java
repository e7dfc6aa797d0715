/*
 * Receives the result of a Facebook share from FacebookManager. Success marks the layout as
 * shared, while cancel and error each show a fixed toast.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.facebook.FacebookManager;

class ShareResultListener implements FacebookManager.ShareCallback {
    final UIShareLayout shareLayout;

    ShareResultListener(UIShareLayout shareLayout) {
        this.shareLayout = shareLayout;
    }

    @Override
    public void onSuccess() {
        shareLayout.markShared();
    }

    @Override
    public void onCancel() {
        // Uses the application context, so the toast does not depend on the activity's window.
        Toast.makeText(shareLayout.activity.getApplicationContext(),"Publish cancelled",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String error) {
        // The error text passed in is not shown; the user always sees the same fixed message.
        Toast.makeText(shareLayout.activity.getApplicationContext(),"Error posting story",Toast.LENGTH_SHORT).show();
    }
}
