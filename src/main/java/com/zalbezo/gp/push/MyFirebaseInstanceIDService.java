/*
 * Subclasses Firebase's messaging service without overriding any callbacks; its private
 * token-forwarding method has an empty body.
 */
package com.zalbezo.gp.push;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseIIDService";

    private void sendRegistrationToServer(String token) {
    }
}
