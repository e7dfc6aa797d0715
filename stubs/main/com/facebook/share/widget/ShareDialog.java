// Stand-in for the Facebook SDK's ShareDialog: with a valid access token (the stand-in login) the
// content is kept in `posted` and the callback hears a post id, later on the main thread, as when
// the user posts; without one the callback hears an error. A test may set userCancels: the user
// then closes the dialog without posting and the callback hears onCancel. Nothing is sent anywhere.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareDialog {

    public static final List<ShareContent> posted = Collections.synchronizedList(new ArrayList<ShareContent>());

    /** A test's own setting: the user closes the share dialog without posting. */
    public static volatile boolean userCancels;

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    /**
     * The callback manager is ignored: results reach the callback without passing through it,
     * unlike the Facebook SDK.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(final ShareContent content) {
        final FacebookCallback<Sharer.Result> cb = callback;
        final AccessToken token = AccessToken.getCurrentAccessToken();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isExpired()) {
                    if (cb != null) {
                        cb.onError(new FacebookException("not signed in"));
                    }
                    return;
                }
                if (userCancels) {
                    if (cb != null) {
                        cb.onCancel();
                    }
                    return;
                }
                posted.add(content);
                if (cb != null) {
                    cb.onSuccess(new Sharer.Result(token.getUserId() + "_" + posted.size()));
                }
            }
        });
    }
}
