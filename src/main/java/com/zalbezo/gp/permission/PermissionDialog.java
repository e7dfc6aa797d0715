/*
 * Full-screen, non-cancelable dialog that explains the storage permission request and starts it.
 * The constructor shows the dialog right away. Its next button sends the request through
 * PermissionManager with a PermissionCallback, which calls onGranted when the permissions are
 * granted. The back key leads to a confirmation prompt held in exitDialog, and the close button
 * exits the app at once. On a grant the listener is told, a stored failure flag is cleared and the
 * dialog is dismissed.
 */
package com.zalbezo.gp.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.gp.ui.AlertBuilder;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;

public class PermissionDialog {


    /**
     * Package-visible because PermissionCallback finishes this activity on denial.
     */
    Activity activity;
    private OnPermissionListener callback;
    private Dialog dialog;
    private String[]  permissions;

    /**
     * Set during field initialization, before the constructor body calls showDialog, so it exists
     * when it is attached to the dialog.
     */
    DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);

    private ImageView logo;
    private ImageView logoSmall;
    /**
     * Created in showDialog and set up again on each showExitDialog call; the dismiss and
     * exit-confirm listeners close it.
     */
    AlertBuilder exitDialog;
    TextView closeButton;


    /**
     * Building the object shows the dialog as a side effect, so it has to be created on the
     * activity's UI thread.
     */
    public PermissionDialog(Activity activity, OnPermissionListener callback, String[] permissions) {
        this.activity = activity;
        this.callback = callback;
        this.permissions = permissions;
        showDialog();
    }

    /**
     * Clears the reference after dismissing, so a second call does nothing.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


    private void showDialog() {
        // The style, animation, layout and view ids are all looked up by type and name through
        // MResource.
        dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "custom_dialog"));
        dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_permission_start"));

        // Non-cancelable, so back or a touch outside cannot close it; back is sent to the exit
        // prompt instead.
        dialog.setCancelable(false);

        dialog.setOnKeyListener(keyListener);

        // full-screen layout with hidden status and navigation bars
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        // Sticky immersive mode exists only from KitKat (API 19); older versions fall back to low
        // profile, which only dims the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flag |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        dialog.getWindow().getDecorView().setSystemUiVisibility(flag);

        // 设置对话框点击返回按钮不消失
        dialog.setCancelable(false);

        // Created here but set up and shown only when back is pressed.
        exitDialog = new AlertBuilder(activity);
        RelativeLayout btn_next = dialog.findViewById(MResource.getIdByName(activity, "id", "btn_next"));
        // The next button starts the permission request through onRetry.
        btn_next.setOnClickListener(new RequestClickListener(this));

        closeButton = dialog.findViewById(MResource.getIdByName(activity, "id", "btn_close"));
        // Close ends the process at once, unlike back, which asks first.
        closeButton.setOnClickListener(new ExitClickListener(this));

        logoSmall = dialog.findViewById(MResource.getIdByName(activity, "id", "iv_logo_sm"));
        logo = dialog.findViewById(MResource.getIdByName(activity, "id", "iv_logo"));

        dialog.show();


    }

    /**
     * Called by PermissionCallback after the grant; it notifies the listener before dismissing and
     * stores false under PermissionFail.
     */
    public void onGranted(){
        if (callback != null){
            callback.onSuccess();
        }
        PrefsUtil.putBoolean(this.activity, "PermissionFail", false);
        dismiss();
    }

    /**
     * Asks for the same two storage permissions that EyouPermission checks; the failure, cancel,
     * setting, rationale and resume texts are loaded from string resources by name.
     * PermissionManager is reached with the activity but keeps only its application context.
     */
    private void startRequest(){

        PermissionManager.getInstance(activity)
                .requestPermissions(new AcpOptions.OptionsBuilder()
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .setFailedMessage(activity.getString(MResource.getIdByName(activity, "string", "permission_message_permission_failed")))
                                .setCancelText(activity.getString(MResource.getIdByName(activity, "string", "permission_cancel")))
                                .setSettingText(activity.getString(MResource.getIdByName(activity, "string", "permission_setting")))
                                .setRationaleMessage(activity.getString(MResource.getIdByName(activity, "string", "permission_message_permission_rationale")))
                                .setResumeText(activity.getString(MResource.getIdByName(activity, "string", "permission_resume")))
                                .build()
                        ,
                        new PermissionCallback(this)
                );
    }

    /**
     * Sets up the shared prompt again before each show: the positive button only closes the prompt
     * and the negative button exits the app. Nothing happens if exitDialog was never created.
     */
    final void showExitDialog(){

        if (exitDialog != null){
            exitDialog.setCancelable(true)
                    .setTitle(activity.getString(MResource.getIdByName(activity, "string", "exit_tip")))
                    .setMessage(activity.getString(MResource.getIdByName(activity, "string", "exit_message")))
                    .setCancelable(true)
                    .setPositiveButton(activity.getString(MResource.getIdByName(activity, "string", "exit_positive_button")), new DismissClickListener(this))
                    .setNegativeButton(activity.getString(MResource.getIdByName(activity, "string", "exit_negative_button")), new ExitConfirmClickListener(this));

            exitDialog.show();
        }

    }

    /**
     * Called on each click of the next button, and each call starts a new request.
     */
    final void onRetry(){
        startRequest();
    }

}
