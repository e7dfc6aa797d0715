// Stand-in for Google Play services' GoogleSignInClient: the sign-in intent opens the stand-in
// sign-in screen; sign-out has nothing to forget and completes at once.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import standin.SignInActivity;

public class GoogleSignInClient {

    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(activity, SignInActivity.class);
        intent.putExtra(SignInActivity.EXTRA_SERVICE, "Google");
        return intent;
    }

    /**
     * Already complete here; Play services' sign-out finishes later.
     */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
