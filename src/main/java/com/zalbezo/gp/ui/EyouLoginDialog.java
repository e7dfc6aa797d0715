/*
 * Shows the account login dialog, restores remembered account, password and checkbox states from
 * preferences, and logs in on a button tap or automatically at start-up. The constructor stores
 * the listener and activity in static fields. initDialog then builds and shows the dialog, and
 * initSdk loads the game config, asks SdkManager for game info and calls restoreSavedState. Login
 * goes through SdkManager.nativeLogin with an EyouLoginListener holding this dialog. Register and
 * forgot-password set jumpingToOther, dismiss this dialog and open another one whose callback
 * refers back to this instance.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.account.SdkManager;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.utils.AesUtil;
import com.zalbezo.gp.utils.AnalyticsManager;
import com.zalbezo.gp.utils.ClickGuard;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;

public class EyouLoginDialog implements View.OnClickListener {
	/**
	 * Static, so constructing a second EyouLoginDialog replaces the dialog reference held for the
	 * first.
	 */
	static Dialog dialog;
    private EditText usernameField;
    EditText passwordField;
    private Button rememberAccountButton, rememberPasswordButton;
    private TextView loginButton, registerButton, backButton;
    private LinearLayout loginLayout;
    private TextView forgetPasswordButton;
    private ImageView logoImage;
    private LinearLayout facebookLayout,twitterLayout, googleLayout;
    private String clientSecret;

    /**
     * Package-visible username last taken from the form or from preferences, and sent by doLogin.
     */
    String username;
    private String password;
    private String gameId;
	private ProgressWheel progressWheel;
    /**是否记住账号*/
    boolean rememberAccount;
    /**是否自动登录*/
    boolean autoLogin;
    /**是否记住密码*/
    boolean rememberPassword;

    /**
     * The activity and login listener are static, shared by all instances and overwritten by each
     * constructor call.
     */
    static Activity activity;
    static OnLoginListener loginListener;
    private TextView contactButton;
    AlertBuilder messageDialog;
    /**
     * Told when the user leaves through the back button; may be null.
     */
    NotifyShowListener notifyShowListener;
    /**在此dialog彻底dismiss时判断是跳转到了其他dialog*/
    boolean jumpingToOther;

    /**
     * Set on the dialog in initDialog. The dialog is not cancelable, so the system back key does
     * not close it by itself.
     */
    DialogInterface.OnKeyListener keyListener = new EyouLoginKeyListener(this);

    /**
     * 构造器
     * @param cxt
     * @param listener
     * @param notifyShowListener
     */
    public EyouLoginDialog(Activity cxt, OnLoginListener listener,
                           NotifyShowListener notifyShowListener) {
        // Activity and notifyShowListener are stored even when the listener is null; in that case
        // nothing is built or shown.
        loginListener = listener;
        activity = cxt;
        this.notifyShowListener=notifyShowListener;
        if (loginListener == null) {
            LogUtil.d("mOnLoginListener 监听失败");
        } else {
            initDialog();
            initSdk();
        }

    }
    /**
     * 初始化SDK
     */
    public void initSdk() {
        /** act_name, 参数： sdk_show_completed */
        AnalyticsManager.getInstance().trackEvent(activity, "sdk_show_completed");

        // Must run after initDialog: restoreSavedState fills views created there and may start an
        // automatic login, which needs the gameId and clientSecret read just below.
        gameId = GameConfig.getInstance(activity).gameId;
        clientSecret = GameConfig.getInstance(activity).clientSecret;
        LogUtil.d("GAME_ID:" + gameId);

        SdkManager.getInstance().requestGameInfo(activity, gameId);

        // 加载保存的用户名和密码
        restoreSavedState();

    }

    /**
     * 获取布局文件并初始化
     */
    public void initDialog() {
        // Builds a non-cancelable full-screen dialog and wires every control to onClick before
        // showing it. Both checkboxes start with the unchecked drawable, and restoreSavedState
        // later sets their real look.
        dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog_Fullscreen"));
        dialog.getWindow().getAttributes().windowAnimations = MResource
                .getIdByName(activity, "style", "dialogAnim");
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_login"));
		dialog.setCancelable(false);
        progressWheel= dialog.findViewById(MResource.getIdByName(activity, "id", "progress_wheel"));
        usernameField = dialog.findViewById(MResource
                .getIdByName(activity, "id", "edt_username"));
        passwordField = dialog.findViewById(MResource
                .getIdByName(activity, "id", "edt_psw"));
        rememberAccountButton = dialog.findViewById(MResource.getIdByName(
                activity, "id", "btn_select1"));
        rememberAccountButton.setBackgroundResource(MResource.getIdByName(activity,
                "drawable", "check_normal"));
        rememberPasswordButton = dialog.findViewById(MResource.getIdByName(
                activity, "id", "btn_select2"));
        rememberPasswordButton.setBackgroundResource(MResource.getIdByName(activity,
                "drawable", "check_normal"));
        loginButton = dialog.findViewById(MResource.getIdByName(
                activity, "id", "btn_login"));
        registerButton = dialog.findViewById(MResource.getIdByName(
                activity, "id", "btn_toregist"));
        loginLayout=dialog.findViewById(MResource.getIdByName(activity, "id", "layout_login"));
        forgetPasswordButton = dialog.findViewById(MResource.getIdByName(
                activity, "id", "forget_password"));
        logoImage = dialog.findViewById(MResource.getIdByName(
                activity, "id", "img_logo"));
        facebookLayout= dialog.findViewById(MResource.getIdByName(activity, "id", "img_facebook"));
        twitterLayout= dialog.findViewById(MResource.getIdByName(activity, "id", "img_twiter"));
        googleLayout= dialog.findViewById(MResource.getIdByName(activity, "id", "img_google"));
        contactButton= dialog.findViewById(MResource.getIdByName(activity, "id", "tv_contest"));
        backButton= dialog.findViewById(MResource.getIdByName(activity, "id", "btn_back"));
        // 不显示logo
        if(!(Boolean) PrefsUtil.get(activity, "isshow", true)) {
            logoImage.setVisibility(View.GONE);
        }
        
        // The contact button is hidden only when "isShowContact" is stored as "0". INVISIBLE keeps
        // its space in the layout, unlike GONE.
        if(PrefsUtil.get(activity, "isShowContact", "1").equals("0")){
        	contactButton.setVisibility(View.INVISIBLE);
        }
        contactButton.setOnClickListener(this);
        // Both fields use the sans-serif face, so the password field's text renders in the same
        // typeface as the username field's.
        usernameField.setTypeface(Typeface.SANS_SERIF);
        passwordField.setTypeface(Typeface.SANS_SERIF);
        forgetPasswordButton.setOnClickListener(this);
        
        rememberAccountButton.setOnClickListener(this);
        rememberPasswordButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        twitterLayout.setOnClickListener(this);
        googleLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // set OnKeyListener
        dialog.setOnKeyListener(keyListener);
        dialog.show();

    }
    // 处理dialog上的所有点击事件
    @Override
    public void onClick(View v) {
        // The checkbox state lives in the three boolean fields, and each branch swaps the drawable
        // to match. Only "flag3" is written here; flag1 and flag2 are not saved in this method.
        if (v.getId() == MResource.getIdByName(activity, "id", "btn_select1")) {  // 记住账号
            // Turning off remember-account also clears both checkboxes, remember-password and
            // auto-login, since a saved password needs a saved account.
            if (rememberAccount) {
                rememberAccountButton.setBackgroundResource(MResource
                        .getIdByName(activity, "drawable", "check_normal"));
                rememberPasswordButton.setBackgroundResource(MResource
                        .getIdByName(activity, "drawable", "check_normal"));
                rememberAccount = false;
                autoLogin = false;
                rememberPassword = false;
                PrefsUtil.put(activity, "flag3", false);
            } else {
                rememberAccountButton.setBackgroundResource(MResource
                        .getIdByName(activity, "drawable", "check_click"));
                rememberAccount = true;
            }
        } else if (v.getId() == MResource.getIdByName(activity, "id", "btn_select2")) { // 记住密码
            // Turning remember-password off also turns auto-login off and stores false under
            // "flag3", the key restoreSavedState reads back as rememberPassword.
            if (rememberPassword) {
                rememberPasswordButton.setBackgroundResource(MResource
                        .getIdByName(activity, "drawable", "check_normal"));
                autoLogin = false;
                rememberPassword = false;
    			PrefsUtil.put(activity, "flag3", false);
            } else {
                // Turning remember-password on also checks the account box and sets all three
                // flags, and stores true under "flag3".
                rememberAccountButton.setBackgroundResource(MResource
                        .getIdByName(activity, "drawable", "check_click"));
                rememberPasswordButton.setBackgroundResource(MResource
                        .getIdByName(activity, "drawable", "check_click"));
                rememberAccount = true;
                autoLogin = true;
                rememberPassword = true;
    			PrefsUtil.put(activity, "flag3", true);
            }
            // 登录
        } else if (v.getId() == MResource.getIdByName(activity, "id", "btn_login")) {
            // Both values are trimmed before the check, so input made only of spaces counts as
            // empty and shows the not-null message.
            username = usernameField.getText().toString().trim();
            password = passwordField.getText().toString().trim();
            if (ZalbeZoUtil.isNullOrEmpty(username) | ZalbeZoUtil.isNullOrEmpty(password)) {
            	Toast.makeText(activity,MResource.getIdByName(activity, "string", "username_pwd_not_null"),Toast.LENGTH_SHORT).show();
            } else {
                showProgress();
                // The spinner is started before the request; the login callback is then left to
                // hide it through hideProgress.
                doLogin();
            }
        } else if (v.getId() == MResource.getIdByName(activity, "id", "btn_toregist")) {
            // Set before dismiss, so anything that checks it while the dismissal is handled
            // already sees a hand-off and not a close. The register dialog reports back through
            // EyouLoginCallback.
            jumpingToOther=true;
            dialog.dismiss();
            new AccountDialog(activity, new EyouLoginCallback(EyouLoginDialog.this));
        } else if (v.getId() == MResource.getIdByName(activity, "id", "img_facebook")) {
            LogUtil.d("facebook" + "  login ---------------");
        } else if (v.getId() == MResource.getIdByName(activity, "id", "img_twiter")) {
        	if(ClickGuard.isFastClick(v.getId())){
        		return;
        	}
        } else if (v.getId() == MResource.getIdByName(activity, "id", "img_google")) {
        	if(ClickGuard.isFastClick(v.getId())){
        		return;
        	}
        } else if (v.getId() == MResource.getIdByName(activity, "id", "forget_password")) {   // 忘记密码
        	if(ClickGuard.isFastClick(v.getId())){
        		return;
        	}
            jumpingToOther=true;
            dialog.dismiss();
            // The forgot-password dialog receives a DialogShowCallback holding this instance.
            new ForgetPasswordDialog(activity,
                    new DialogShowCallback(EyouLoginDialog.this));
        } else if (v.getId() == MResource.getIdByName(activity, "id", "btn_back")) {
            // Back tells notifyShowListener, when set, before dismissing. Unlike register and
            // forgot-password, it leaves jumpingToOther unchanged.
            if(notifyShowListener!=null){
                notifyShowListener.onCancel();
            }
            dialog.dismiss();
        }
    }
    /**
     * 执行登录任务
     */
    private void doLogin() {
		// Sends this object's username and password fields, so callers set them first: the login
		// button sets them from the form, and auto-login sets them from preferences with the
		// password decrypted.
		SdkManager.getInstance().nativeLogin(activity, gameId, clientSecret, username, password,
				new EyouLoginListener(EyouLoginDialog.this));
    }

    /**用账号、密码和uid在后台登录，空的账号或密码以空串代替
     * @param userName
     * @param pwd
     * @param uid
     */
    final void loginWithThirdParty(String userName, String pwd,
                                   String uid) {

            if(ZalbeZoUtil.isNullOrEmpty(userName)){
                userName="";
            }
            if(ZalbeZoUtil.isNullOrEmpty(pwd)){
                pwd="";
            }

        // Package-visible for the login callbacks. No listener is passed to loginInBackground, so
        // no result comes back to this dialog.
        SdkManager.getInstance().loginInBackground(activity, gameId, userName, pwd, uid);
    }

    /** 解密密码
     * @param encPassword
     * @return 解密后的密码，失败时为空串
     */
    private String decryptPassword(String encPassword) {

        // Starts as the empty string, which is what callers get when decryption throws. The
        // exception is only printed.
        String deString = "";
        try {
            AesUtil aesUtil = new AesUtil();
            deString = aesUtil.decrypt(encPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deString;
    }

    /**
     * 恢复sp中保存的数据
     */
    public void restoreSavedState() {
        // Defaults: remember account true ("flag1"), auto-login false ("flag2"), remember password
        // false ("flag3"). The username is shown even when account memory is off.
        rememberAccount = (Boolean) PrefsUtil.get(activity, "flag1", true);
        autoLogin = (Boolean) PrefsUtil.get(activity, "flag2", false);
        rememberPassword = (Boolean) PrefsUtil.get(activity, "flag3", false);
        username = (String)PrefsUtil.get(activity, "username", "");
        username.trim();
        usernameField.setText(username);
        if (rememberAccount) {
            rememberAccountButton.setBackgroundResource(MResource
                    .getIdByName(activity, "drawable", "check_click"));

            username = (String)PrefsUtil.get(activity, "username", "");
            username.trim();
            // password keeps the encrypted stored value. Only the copy shown in the field is
            // decrypted, until auto-login decrypts the field itself below.
            password = (String)PrefsUtil.get(activity, "password", "");
            password.trim();
            usernameField.setText(username);
            // 解密
            passwordField.setText(decryptPassword(password));

            if (rememberPassword) {
                rememberPasswordButton.setBackgroundResource(MResource
                        .getIdByName(activity, "drawable", "check_click"));
            }

            // With auto-login on, the form is hidden first. Only the account login type
            // ("Acmeplay", written by EyouLoginListener) shows it again and logs in straight
            // away; other types leave it hidden.
            if (autoLogin) {
                // The form is hidden first; when the stored type is not the account type it stays
                // hidden and no login starts from here.
                loginLayout.setVisibility(View.GONE);
                //是否是第三方账号登录
               String  loginType= (String) PrefsUtil.get(activity, "loginType", "Acmeplay");
                LogUtil.d("loginType"+loginType);
                if(loginType.equals("Acmeplay")){
                    // 显示进度
                    loginLayout.setVisibility(View.VISIBLE);
                    showProgress();
                    // 解密
                    password=decryptPassword(password);
                    doLogin();
                }
            } else {
                loginLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Without account memory the form is always shown and no automatic login runs,
            // whatever "flag2" says.
            loginLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 显示进度条
     */
    private void showProgress(){
    	
    	// The null check keeps this a no-op when the layout has no progress_wheel view.
    	if(progressWheel!=null){
        	progressWheel.setVisibility(View.VISIBLE);
        	progressWheel.startSpinning();
    	}
    }
    
    /**
     * 隐藏进度条
     */
    final void hideProgress(){
    	
    	// Package-visible and final so login callbacks can stop the spinner when a request ends.
    	if(progressWheel!=null){
    		progressWheel.stopSpinning();
        	progressWheel.setVisibility(View.GONE);
    	}
    }

    /**
     * Called when the dialog is left through its back button; LoginCloseCallback implements it to
     * show the LoginDialog again.
     */
    public interface NotifyShowListener{
    	void onCancel();
    }
}
