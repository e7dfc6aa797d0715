/*
 * Shares a link or a single bitmap through the Facebook SDK's ShareDialog. One lazily created
 * instance holds a single CallbackManager for its whole lifetime. Every getInstance call swaps in
 * the activity it is given, so the dialog opens over whichever activity asked last. Both share
 * methods build their content and hand it to show, which creates a fresh dialog for each share and
 * registers the callback only when one is given.
 */
package com.zalbezo.gp.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Facebook 分享: a link or a picture, through the Facebook share dialog. The activity of the latest
 * getInstance call hosts the dialog.
 */
public class FacebookShare {

    private static FacebookShare instance = null;

    private Activity activity;
    /**
     * Created once with the instance, so every dialog's callback registers with this same manager.
     */
    private CallbackManager callbackManager;

    private FacebookShare(Activity activity) {
        this.activity = activity;
        callbackManager = CallbackManager.Factory.create();
    }

    public static FacebookShare getInstance(Activity activity) {
        if (instance == null) {
            synchronized (FacebookShare.class) {
                if (instance == null) {
                    instance = new FacebookShare(activity);
                }
            }
        }
        // This runs on every call, not just the first, so a later activity replaces the earlier
        // one even when the instance already exists.
        instance.activity = activity;
        return instance;
    }

    /**
     * 分享链接
     */
    public void shareWeb(String url, FacebookCallback callback) {
        // The URL text is not checked here before it is parsed into the content URL.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();
        show(content, callback);
    }

    /**
     * 分享图片
     */
    public void sharePhoto(Bitmap bitmap, FacebookCallback callback) {
        // One photo per share, built from the bitmap in memory rather than from a file.
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        show(content, callback);
    }

    /**
     * Unchecked because FacebookCallback is used as a raw type, while registerCallback expects a
     * typed callback.
     */
    @SuppressWarnings("unchecked")
    private void show(ShareContent content, FacebookCallback callback) {
        // A new dialog for each share, bound to the activity field as it stands at this moment.
        ShareDialog shareDialog = new ShareDialog(activity);
        // With a null callback the dialog still shows, but no result is reported back to the
        // caller.
        if (callback != null) {
            shareDialog.registerCallback(callbackManager, callback);
        }
        shareDialog.show(content);
    }
}
