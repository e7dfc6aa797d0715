package com.zalbezo.gp.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Runs the request PermissionManager hands on. Only the application context is kept, so the
 * prompts run in PermissionActivity, a relay opened for the request and finished with it:
 * AndPermission asks the system from there, and the rationale and refusal dialogs show on it.
 */
class PermissionHandler {

    /**
     * Request code for the app settings page; onRelayResult ignores any other code.
     */
    static final int REQUEST_CODE_SETTING = 0x5E7;

    private final Context context;
    private Activity activity;
    private AcpOptions options;
    /**
     * Cleared together with options by finishRequest.
     */
    AcpCallback callback;

    PermissionHandler(Context context) {
        this.context = context;
    }

    /**
     * A new request replaces the options and callback of one still running, so the earlier
     * callback is never answered.
     */
    void request(AcpOptions options, AcpCallback callback) {
        this.options = options;
        this.callback = callback;
        checkPermissions();
    }

    /**
     * Answers at once when everything is held; otherwise the request goes on in the relay.
     */
    private void checkPermissions() {
        // When everything is held, the caller is answered before any relay opens, and
        // finishRequest closes a relay left open.
        if (AndPermission.hasPermissions(context, options.getPermissions())) {
            if (callback != null) {
                callback.onGranted();
            }
            finishRequest();
            return;
        }
        if (activity != null) {
            // Back from the settings page with the relay still open.
            startRequest();
            return;
        }
        Intent intent = new Intent(context, PermissionActivity.class);
        // Needed because the stored context is the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    void onRelayCreated(Activity activity) {
        this.activity = activity;
        if (options == null) {
            // A relay recreated after its request ended has nothing to do.
            finishRequest();
            return;
        }
        startRequest();
    }

    void onRelayResult(int requestCode) {
        // Only the return from the settings page leads to another check.
        if (requestCode != REQUEST_CODE_SETTING) {
            return;
        }
        if (options == null) {
            finishRequest();
        } else {
            checkPermissions();
        }
    }

    /**
     * A permission refused before gets the rationale first; its button asks again.
     */
    private void startRequest() {
        String[] permissions = options.getPermissions();
        // shouldShowRequestPermissionRationale exists only from Android 6.0; before that the
        // request goes straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                // The rationale shows once, for the first permission that needs it, and the loop
                // stops there.
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    // Not cancelable, so back cannot dismiss it; the only way on is the retry
                    // button.
                    new AlertDialog.Builder(activity)
                            .setMessage(options.getRationaleMessage())
                            .setCancelable(false)
                            .setPositiveButton(options.getResumeText(), new RetryClickListener(this, permissions))
                            .show();
                    return;
                }
            }
        }
        requestPermissions(permissions);
    }

    void requestPermissions(String[] permissions) {
        AndPermission.with(activity)
                .runtime()
                .permission(permissions)
                .onGranted(new RequestGrantedAction(this))
                .onDenied(new RequestDeniedAction(this))
                .start();
    }

    /**
     * Answers the caller first, then closes the relay and clears the request.
     */
    void onRequestGranted() {
        if (callback != null) {
            callback.onGranted();
        }
        finishRequest();
    }

    /**
     * Refused: cancel reports the refusal, settings opens the app's settings page to allow it
     * there.
     */
    void onRequestDenied(List<String> deniedPermissions) {
        // Not cancelable, so the user must pick cancel or settings.
        new AlertDialog.Builder(activity)
                .setMessage(options.getFailedMessage())
                .setCancelable(false)
                .setNegativeButton(options.getCancelText(), new DeniedClickListener(this, deniedPermissions))
                .setPositiveButton(options.getSettingText(), new ContinueClickListener(this))
                .show();
    }

    /**
     * Opens the settings page; the relay hands its return to onRelayResult, which checks again.
     */
    void continueRequest() {
        // The return comes to the relay's onActivityResult with this request code.
        AndPermission.with(activity).runtime().setting().start(REQUEST_CODE_SETTING);
    }

    void finishRequest() {
        if (activity != null) {
            // The relay is finished and dropped so that a later request opens a new relay instead
            // of using a closed one.
            activity.finish();
            activity = null;
        }
        // With options null, a relay recreated afterwards finishes itself at once.
        options = null;
        callback = null;
    }
}
