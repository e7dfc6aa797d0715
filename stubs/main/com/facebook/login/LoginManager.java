// Stand-in for the Facebook SDK's LoginManager: logIn starts the stand-in sign-in screen for a
// result; the result, handed back through CallbackManager.onActivityResult, signs the account
// in (current AccessToken) and reaches the registered callback. Nothing is sent anywhere.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

import standin.SignInActivity;

public class LoginManager {

    public static final int REQUEST_CODE = 0xFB01;
    private static final long TOKEN_LIFETIME = 60L * 24 * 3600 * 1000;

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String name = data == null ? null : data.getStringExtra(SignInActivity.EXTRA_ACCOUNT);
                if (resultCode != Activity.RESULT_OK || name == null) {
                    callback.onCancel();
                    return true;
                }
                AccessToken token = new AccessToken(UUID.randomUUID().toString(), SignInActivity.userIdOf(name),
                        name, System.currentTimeMillis() + TOKEN_LIFETIME);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
                return true;
            }
        });
    }

    /**
     * The permissions are ignored here; the real SDK asks the user to grant them and reports
     * declined ones in the LoginResult.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, SignInActivity.class);
        intent.putExtra(SignInActivity.EXTRA_SERVICE, "Facebook");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Clears only the token; the real SDK also clears the current Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
