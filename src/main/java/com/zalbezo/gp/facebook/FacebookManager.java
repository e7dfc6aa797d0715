/*
 * One shared CallbackManager, made by init, serves login, share and invite. The host Activity must
 * pass its results through onActivityResult, since only that manager delivers them. The login and
 * invite callbacks live in fields and are read when a result arrives, so the latest set wins; the
 * share callback belongs to its own call.
 */
package com.zalbezo.gp.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.zalbezo.gp.utils.LogUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Facebook 登录、分享、邀请；结果由 EyouSDK.onActivityResult 转回
 */
public class FacebookManager {

    private static FacebookManager instance;

    /**
     * Null until init runs, so results that arrive before then are dropped by onActivityResult.
     */
    private CallbackManager callbackManager;
    /**
     * Replaced on each logIn, so only the latest caller hears a login result.
     */
    private LoginCallback loginCallback;
    private InviteCallback inviteCallback;

    /**
     * 登录结果
     */
    public interface LoginCallback {
        void onSuccess();

        void onCancel();

        void onError(String error);
    }

    /**
     * 分享结果
     */
    public interface ShareCallback {
        void onSuccess();

        void onCancel();

        void onError(String error);
    }

    /**
     * 邀请结果：请求 id 和被邀请的好友 id
     */
    public interface InviteCallback {
        void onSuccess(String requestId, List<String> requestRecipients);

        void onCancel();

        void onError(String error);
    }

    public static synchronized FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Each init makes a new manager; dialogs registered on an earlier one get no results after
        // that, because onActivityResult feeds only the current one.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtil.d("facebook login onSuccess");
                // The check matters because init can run from shareLink or invite before any logIn
                // has set a callback.
                if (loginCallback != null) {
                    loginCallback.onSuccess();
                }
            }

            @Override
            public void onCancel() {
                if (loginCallback != null) {
                    loginCallback.onCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (loginCallback != null) {
                    // Only the exception's message is passed on, and it may be null.
                    loginCallback.onError(error.getMessage());
                }
            }
        });
    }

    public AccessToken getAccessToken() {
        // Read from the SDK's current state; null when nobody is signed in.
        return AccessToken.getCurrentAccessToken();
    }

    public void logIn(Activity activity, LoginCallback callback) {
        // Lazy setup, so logIn works even if init was never called.
        if (callbackManager == null) {
            init(activity);
        }
        loginCallback = callback;
        // Only read permissions for the public profile and email are asked for.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    public void shareLink(Activity activity, String link, final ShareCallback callback) {
        if (callbackManager == null) {
            init(activity);
        }
        ShareDialog shareDialog = new ShareDialog(activity);
        // Each share makes a dialog with its own registration, so overlapping shares report to
        // their own callbacks.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                callback.onSuccess();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                callback.onError(error.getMessage());
            }
        });
        shareDialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(link)).build());
    }

    /**
     * The result reaches the callback set with setInviteCallback.
     *
     * @param message the invitation text, in the language the player chose
     */
    public void invite(Activity activity, String message, String gameId) {
        if (callbackManager == null) {
            init(activity);
        }
        GameRequestDialog requestDialog = new GameRequestDialog(activity);
        // These handlers read inviteCallback when the result arrives, not now, so a callback set
        // after invite still hears it, and none set means the result is dropped.
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                if (inviteCallback != null) {
                    inviteCallback.onSuccess(result.getRequestId(), result.getRequestRecipients());
                }
            }

            @Override
            public void onCancel() {
                if (inviteCallback != null) {
                    inviteCallback.onCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (inviteCallback != null) {
                    inviteCallback.onError(error.getMessage());
                }
            }
        });
        // The game id goes in the request's data field.
        requestDialog.show(new GameRequestContent.Builder().setMessage(message).setData(gameId).build());
    }

    public void setInviteCallback(InviteCallback callback) {
        inviteCallback = callback;
    }

    /**
     * Must be called from the host Activity's onActivityResult, or login, share and invite results
     * never arrive.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
