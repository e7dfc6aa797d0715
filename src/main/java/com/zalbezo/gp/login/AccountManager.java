/*
 * Wraps Google Sign-In in a lazily created, process-wide singleton. signIn stores the caller's
 * callback, builds the sign-in options on first use, and starts Google's sign-in activity under
 * RC_SIGN_IN. The result arrives only through onActivityResult, which uses the stored callback
 * once. It reports the account id and email, or the ApiException status code as text.
 */
package com.zalbezo.gp.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.zalbezo.gp.utils.LogUtil;

/**
 * Google 登录：打开 Google 登录界面，结果由 EyouSDK.onActivityResult 以请求码 9001 转回
 */
public class AccountManager {

    /**
     * Request code that tags the sign-in intent; onActivityResult ignores results that carry any
     * other code.
     */
    public static final int RC_SIGN_IN = 9001;

    private static AccountManager instance;

    private GoogleSignInOptions signInOptions;
    /**
     * Callback of the sign-in still open; null when none is waiting, which makes onActivityResult
     * return early.
     */
    private AccountCallback accountCallback;

    /**
     * 登录结果
     */
    public interface AccountCallback {
        void onSuccess(String accid, String email);

        void onError(String error);
    }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Asks for the account id and email on top of the games sign-in defaults; the context argument
     * is not used.
     */
    public void init(Context context) {
        signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestId().requestEmail().build();
    }

    /**
     * A second sign-in replaces the callback of one still open.
     */
    public void signIn(Activity activity, AccountCallback callback) {
        accountCallback = callback;
        if (signInOptions == null) {
            init(activity);
        }
        Intent signInIntent = GoogleSignIn.getClient(activity, signInOptions).getSignInIntent();
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SIGN_IN || accountCallback == null) {
            return;
        }
        // The callback is cleared before reporting, so a second result with the same request code
        // reaches no one.
        AccountCallback callback = accountCallback;
        accountCallback = null;
        try {
            // getResult throws ApiException when sign-in fails, and its status code becomes the
            // error text, for example "12501".
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            LogUtil.d("google account id " + account.getId());
            callback.onSuccess(account.getId(), account.getEmail());
        } catch (ApiException e) {
            LogUtil.d("google signIn failed code=" + e.getStatusCode());
            callback.onError("" + e.getStatusCode());
        }
    }
}
