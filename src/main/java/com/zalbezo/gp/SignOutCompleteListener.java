/*
 * Completion callback for the Google sign-out started in EyouSDK.setAutoLoginStauts; it keeps the
 * SDK reference and does nothing when the task finishes.
 */
package com.zalbezo.gp;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class SignOutCompleteListener implements OnCompleteListener<Void> {
    final EyouSDK eyouSDK;

    SignOutCompleteListener(EyouSDK eyouSDK) {
        this.eyouSDK = eyouSDK;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
    }
}
