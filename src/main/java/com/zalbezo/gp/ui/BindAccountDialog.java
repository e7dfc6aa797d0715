/*
 * Shows a full-screen dialog where the user types a username and password to bind the account
 * already stored in PrefsUtil, and passes the request to SdkManager.bindUser. The constructor
 * builds and shows the dialog first and then copies the game id and client secret from GameConfig.
 * The stored userid, username and encrypted password are read only when the bind button is tapped.
 * The outcome goes to a BindResultListener, which reads this object's package-private activity and
 * dialog fields. Tapping back closes the dialog and notifies the caller's DialogShowListener.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.account.SdkManager;
import com.zalbezo.gp.listener.DialogShowListener;
import com.zalbezo.gp.utils.AesUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;

public class BindAccountDialog implements View.OnClickListener {
    /**
     * Package-private so BindResultListener can reach the activity and dialog. Both stay null when
     * the constructor gets a null listener.
     */
    Activity activity;
    Dialog dialog;
    private EditText usernameField;
    private EditText passwordField;
    private TextView bindButton;
    private ImageView backButton;
    private DialogShowListener showListener;
    private String gameId;
    private String clientSecret;

    public BindAccountDialog(Activity activity, DialogShowListener onDialogShowListener) {
        this.showListener = onDialogShowListener;
        // With a null listener nothing is built or shown and activity is never set, so the object
        // does nothing beyond the log line.
        if (this.showListener == null) {
            LogUtil.d("onRegistListener 监听失败");
        } else {
            this.activity = activity;
            this.showDialog();
            this.loadGameConfig();
        }

    }

    public void loadGameConfig() {
        this.gameId = GameConfig.getInstance(this.activity).gameId;
        this.clientSecret = GameConfig.getInstance(this.activity).clientSecret;
        LogUtil.d("GAME_ID:" + this.gameId);
    }

    public void showDialog() {
        // Every style, layout and view id is resolved by name at runtime through MResource rather
        // than through generated R constants.
        this.dialog = new Dialog(this.activity, MResource.getIdByName(this.activity, "style", "Dialog_Fullscreen"));
        this.dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(this.activity, "style", "dialogAnim");
        // The keyboard stays hidden until a field takes focus, and the window resizes when it
        // opens so the fields stay in view.
        this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // requestWindowFeature must come before setContentView, because Android throws once the
        // content has been added.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(MResource.getIdByName(this.activity, "layout", "dialog_bindding_layout"));
        this.dialog.setCancelable(true);
        this.usernameField = this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "et_name"));
        this.passwordField = this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "et_mima"));
        this.bindButton = this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "tv_bind_ok"));
        this.backButton = this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "im_bind_back"));
        this.bindButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.dialog.show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == MResource.getIdByName(this.activity, "id", "tv_bind_ok")) {
            String username = this.usernameField.getText().toString().trim();
            String password = this.passwordField.getText().toString().trim();
            // Each stored value defaults to an empty string when its key was never written.
            String sdkuid = (String) PrefsUtil.get(this.activity, "userid", "");
            String tourname = (String) PrefsUtil.get(this.activity, "username", "");
            // The stored password is kept AES-encrypted (BindResultListener writes it through
            // AesUtil.encrypt), so it is decrypted before being sent.
            String tourpassword = this.decryptPassword((String) PrefsUtil.get(this.activity, "password", ""));
            // The typed credentials travel to the listener so it can store them on success. The
            // dialog stays open until that listener closes it.
            SdkManager.getInstance().bindUser(this.activity, sdkuid, username, password, tourname, tourpassword,
                    new BindResultListener(this, username, password));
        } else if (view.getId() == MResource.getIdByName(this.activity, "id", "im_bind_back")) {
            this.dialog.dismiss();
            // The caller is notified only after the dismiss.
            this.showListener.onShow();
        }

    }

    /**
     * Returns the decrypted text. If AesUtil throws, the trace is printed and an empty string is
     * returned, so the bind request still goes out.
     */
    final String decryptPassword(String encrypted) {
        String result = "";

        try {
            AesUtil aes = new AesUtil();
            result = aes.decrypt(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
