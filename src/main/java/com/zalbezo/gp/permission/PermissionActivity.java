package com.zalbezo.gp.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Invisible relay PermissionHandler opens for a request: it lends the handler an activity and
 * hands back the return from the settings page.
 */
public class PermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands itself to the handler, which starts the prompts or finishes at once when no
        // request is waiting.
        PermissionManager.getInstance(this).getHandler().onRelayCreated(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is passed on; the handler ignores all but its settings code.
        PermissionManager.getInstance(this).getHandler().onRelayResult(requestCode);
    }
}
