/*
 * Turns the result of a Facebook link share into a toast and leaves the share dialog as it is.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;

/**
 * Result of the Facebook link share started from ShareDialog; the dialog stays open either way.
 */
class ShareFacebookCallback implements FacebookCallback<Sharer.Result> {
    final ShareDialog owner;

    ShareFacebookCallback(ShareDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        // Success text comes from the share_success string resource, while cancel and error use
        // fixed English text.
        Toast.makeText(owner.activity, MResource.getIdByName(owner.activity, "string", "share_success"),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        // The cancel toast uses the application context rather than the activity.
        Toast.makeText(owner.activity.getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(FacebookException error) {
        // The exception is logged at debug level before the generic toast, so the cause appears
        // only in the log.
        LogUtil.d("facebook share error " + error);
        Toast.makeText(owner.activity.getApplicationContext(), "Error posting story", Toast.LENGTH_SHORT).show();
    }
}
