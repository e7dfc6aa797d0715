// Stand-in for Google Play services' GoogleSignIn: reads the account out of the stand-in sign-in
// screen's activity result (id made from the name; email when the name is one).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import standin.SignInActivity;

public class GoogleSignIn {

    /** Status code of a sign-in the user backed out of. */
    private static final int SIGN_IN_CANCELLED = 12501;

    /**
     * The options are ignored here; Play services sign in with the scopes they request.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(SignInActivity.EXTRA_ACCOUNT);
        if (name == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        String email = name.contains("@") ? name : null;
        return Tasks.forResult(new GoogleSignInAccount(SignInActivity.userIdOf(name), email));
    }
}
