/*
 * Drives a full-screen login screen with Google, Facebook and native buttons, loading game
 * configuration and asking the SDK for game info at construction. Each button click is routed by
 * view id to a sign-in path. Facebook uses an existing access token or starts a new login, and a
 * first-time Graph profile is copied into a FacebookUser and registered. onLoginSuccess records a
 * completed login and signs in to the game server by uid. Activity, dialog and login listener are
 * static, so all instances share them and the latest constructor call replaces them.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.account.SdkManager;
import com.zalbezo.gp.facebook.FacebookManager;
import com.zalbezo.gp.login.AccountManager;
import com.zalbezo.gp.floats.FloatLayoutHelper;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.model.FacebookUser;
import com.zalbezo.gp.utils.AnalyticsManager;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.json.JSONObject;

public class LoginDialog implements View.OnClickListener {

    // 上下文对象
    static Activity activity;

    // 维护loginDialog
    static Dialog loginDialog;
    AlertBuilder tipDialog;
    /**
     * Built in initDialog; showExitDialog reconfigures it on every call, and both exit listeners
     * dismiss it through this field.
     */
    AlertBuilder exitDialog;
    /**
     * Set by checkLogin from whether a current Facebook access token exists.
     */
    boolean loggedIn;
    /**
     * Defaults to false. initDialog shows the dialog only while it is false, and
     * showDialogIfEnabled shows it only while it is true.
     */
    public boolean closeShowEnabled;
    private GoogleSignInClient googleClient = null;

    private static LoginDialog instance = null;

    public static boolean nativeLoginStarted;

    /**
     * Optional in the layout; showProgress and hideProgress skip it when the lookup returned null.
     */
    private ProgressWheel progressWheel;

    /**
     * Filled by initSdk from GameConfig. It is passed to every server login and copied into
     * FacebookUser.
     */
    String gameId;
    private String clientSecret;

    // 登录接口监听器
    static OnLoginListener loginListener;

    public ImageView googleButton;
    public ImageView facebookButton;
    public ImageView nativeButton;

    /**
     * Installed in initDialog; since the dialog is not cancelable, back presses do not close it by
     * themselves and reach this listener instead.
     */
    DialogInterface.OnKeyListener backKeyListener = new LoginExitKeyListener(this);

    /**
     * With a null listener it only logs and skips building the dialog and loading game config.
     * Otherwise initDialog runs before initSdk, so the screen appears before the game info request
     * is sent.
     */
    public LoginDialog(Activity activity, OnLoginListener listener, GoogleSignInClient googleLoginClient) {

        loginListener = listener;
        this.activity = activity;
        googleClient = googleLoginClient;
        if (loginListener == null) {
            LogUtil.d("mOnLoginListener 监听失败");
        } else {
            // 设置当前是在显示登录主界面
            PrefsUtil.put(this.activity, "isLoginMainDialog", "1");
            initDialog();
            initSdk();
        }
    }

    public void setCloseShow(boolean closeShow) {
        this.closeShowEnabled = closeShow;
    }


    /**
     * gameId and clientSecret must be loaded before any login path runs, since all of them pass
     * these values on.
     */
    public void initSdk() {// 初始化sdk
        gameId = GameConfig.getInstance(activity).gameId;
        clientSecret = GameConfig.getInstance(activity).clientSecret;
        LogUtil.d("GAME_ID:" + gameId);
        SdkManager.getInstance().requestGameInfo(activity, gameId);

    }

    public void initDialog() {// 初始化显示控件

        loginDialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog_Fullscreen"));

        loginDialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style",
                "dialogAnim");
        // Resizes the window for the soft keyboard and keeps the keyboard hidden when the dialog
        // opens.
        loginDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Must come before setContentView; Android throws if a window feature is requested after
        // content is added.
        loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginDialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_login_main"));
        loginDialog.setCancelable(false);
        exitDialog = new AlertBuilder(activity);

        // The three button ids must exist in dialog_login_main, because setOnClickListener below
        // dereferences them without the null check progressWheel gets.
        progressWheel = loginDialog.findViewById(MResource.getIdByName(activity, "id", "progress_wheel"));
        googleButton = loginDialog.findViewById(MResource.getIdByName(activity, "id", "login_google"));
        facebookButton = loginDialog.findViewById(MResource.getIdByName(activity, "id", "login_google_fb"));
        nativeButton = loginDialog.findViewById(MResource.getIdByName(activity, "id", "login_native"));
        loginDialog.setOnKeyListener(backKeyListener);

        googleButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        nativeButton.setOnClickListener(this);

        // When called from the constructor, the flag still has its default false, so the dialog is
        // shown immediately.
        if (!closeShowEnabled) {
            // 显示初始化界面
            showDialog();
        }

    }

    @Override
    public void onClick(View v) {

        // Ids are resolved by name on each click. Note that the Facebook button's id name is
        // login_google_fb, distinct from login_google.
        if (v.getId() == MResource.getIdByName(activity, "id", "login_google_fb"))// facebook
        {
            LogUtil.d("facebook  login ---------------");
            facebookLogin();
        } else if (v.getId() == MResource.getIdByName(activity, "id", "login_google")) {
            googleLogin();
        } else if (v.getId() == MResource.getIdByName(activity, "id", "login_native"))// 登录
        {

            hideDialog();
            // Flag is set before EyouLoginDialog opens so other code can tell native login has begun.
            nativeLoginStarted = true;
            // The native flow opens a separate dialog and passes it the shared login listener plus
            // a LoginCloseCallback holding this instance.
            new EyouLoginDialog(activity, loginListener, new LoginCloseCallback(this));
            // 显示悬浮窗
            if (!activity.isFinishing() && FloatLayoutHelper.getInstance(activity) != null
                    && PrefsUtil.get(activity, "isShowFloat", "0").equals("1")) {
                FloatLayoutHelper.getInstance(activity).release();
                FloatLayoutHelper.getInstance(activity).show();
            }
        }
    }

    /**
     * Delegates to AccountManager; GoogleSignInCallback receives this instance to report back.
     */
    public void googleLogin() {
        AccountManager.getInstance().signIn(activity, new GoogleSignInCallback(this));
    }

    /**
     * One-shot: the isfbInfo preference defaults to true and is set to false before the request
     * goes out, so later calls skip the request whatever this one's outcome. The Graph me-request
     * runs asynchronously with the current token and the listed fields, and
     * FacebookProfileCallback gets the result.
     */
    private void fetchFacebookProfile() {
        boolean firstRequest = (Boolean) PrefsUtil.get(activity, "isfbInfo", true);
        if (firstRequest) {
            PrefsUtil.put(activity, "isfbInfo", false);
            GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new FacebookProfileCallback(this));
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,first_name,last_name,link,email,gender,locale,timezone,verified,updated_time");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    /**
     * With a current token it moves on to the profile fetch. Without one it shows the
     * network_error toast; loggedIn records which case applied.
     */
    final void checkLogin() {
        loggedIn = AccessToken.getCurrentAccessToken() != null;
        LogUtil.d("enableButtons" + loggedIn);
        if (loggedIn) {
            fetchFacebookProfile();
        } else {
            Toast.makeText(activity, MResource.getIdByName(activity, "string", "network_error"), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Null or empty user name and password become empty strings before SdkManager logs in in the
     * background. uid passes through unchanged, and onLoginSuccess calls this with two empty
     * strings.
     */
    private void loginToServer(String userName, String pwd, String uid) {
        userName = ZalbeZoUtil.isNullOrEmpty(userName) ? "" : userName;
        pwd = ZalbeZoUtil.isNullOrEmpty(pwd) ? "" : pwd;
        SdkManager.getInstance().loginInBackground(activity, gameId, userName, pwd, uid);
    }

    /**
     * Builds the registration payload from a Graph profile plus gameId and clientSecret, then
     * hands it to SdkManager.
     */
    void sendFacebookUser(JSONObject fb) {
        FacebookUser user = new FacebookUser();
        user.setGameId(gameId);
        user.setClientSecret(clientSecret);
        String id = String.valueOf(fb.optString("id"));
        // id is copied even when it is empty or "null"; every other field is set only when it has
        // a real value.
        user.setId(id);
        String email = String.valueOf(fb.optString("email"));
        // optString returns an empty string for a missing key and the text "null" for a JSON null,
        // so both checks are needed. For example, {"email":null} leaves the email unset.
        if (!"null".equals(email) && !TextUtils.isEmpty(email)) {
            user.setEmail(email);
        }
        String first_name = String.valueOf(fb.optString("first_name"));
        if (!"null".equals(first_name) && !TextUtils.isEmpty(first_name)) {
            user.setFirstName(first_name);
        }
        String gender = String.valueOf(fb.optString("gender"));
        if (!"null".equals(gender) && !TextUtils.isEmpty(gender)) {
            user.setGender(gender);
        }
        String last_name = String.valueOf(fb.optString("last_name"));
        if (!"null".equals(last_name) && !TextUtils.isEmpty(last_name)) {
            user.setLastName(last_name);
        }
        String link = String.valueOf(fb.optString("link"));
        if (!"null".equals(link) && !TextUtils.isEmpty(link)) {
            user.setLink(link);
        }

        String locale = String.valueOf(fb.optString("locale"));
        if (!"null".equals(locale) && !TextUtils.isEmpty(locale)) {
            user.setLocale(locale);
        }
        String name = String.valueOf(fb.optString("name"));
        if (!"null".equals(name) && !TextUtils.isEmpty(name)) {
            user.setName(name);
        }
        String timezone = String.valueOf(fb.optString("timezone"));
        if (!"null".equals(timezone) && !TextUtils.isEmpty(timezone)) {
            user.setTimezone(timezone);
        }
        String verified = String.valueOf(fb.optString("verified"));
        if (!"null".equals(verified) && !TextUtils.isEmpty(verified)) {
            user.setVerified(verified);
        }
        String updated_time = String.valueOf(fb.optString("updated_time"));
        if (!"null".equals(updated_time) && !TextUtils.isEmpty(updated_time)) {
            user.setUpdatedTime(updated_time);
        }
        LogUtil.d("facebook用户资料： " + user);

        SdkManager.getInstance().registerFacebookUser(activity, user);
    }

    /**
     * Dismissing keeps the Dialog object, so showDialog or showDialogIfEnabled can bring the same
     * screen back.
     */
    public void hideDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    public void showDialog() {
        if (loginDialog != null) {
            loginDialog.show();
        }
    }

    /**
     * Sends gameId and clientSecret through SdkManager; FacebookLoginCallback receives this
     * instance for the reply.
     */
    public void loginWithFacebookToken() {
        SdkManager.getInstance().facebookLogin(activity, gameId, clientSecret, new FacebookLoginCallback(this));
    }

    public void facebookLogin() {
        // A missing or expired token starts the Facebook SDK login, continued by
        // FacebookCallbackAdapter. A valid token skips straight to the server login, with the
        // spinner shown first.
        if (FacebookManager.getInstance().getAccessToken() == null || FacebookManager.getInstance().getAccessToken().isExpired()) {
            LogUtil.d("logInWithReadPermissions");
            FacebookManager.getInstance().logIn(activity, new FacebookCallbackAdapter(this));
        } else {
            showProgress();
            loginWithFacebookToken();
        }
    }

    // 弹出加载圈
    final void showProgress() {
        if (progressWheel != null) {
            progressWheel.setVisibility(View.VISIBLE);
            progressWheel.startSpinning();
        }
    }

    // 隐藏加载圈
    final void hideProgress() {
        if (progressWheel != null) {
            progressWheel.stopSpinning();
            progressWheel.setVisibility(View.GONE);
        }
    }

    /**
     * An isReg of "0" or "1" records the login with AnalyticsManager; any other value, including
     * null, skips tracking. The account type is stored as loginType, and the server login carries
     * only the uid.
     */
    public void onLoginSuccess(String uid, String isReg, String accountType) {

        if ("0".equals(isReg)) {
            AnalyticsManager.getInstance().trackLogin(activity, uid, accountType);
        }
        // isReg.equals("1") 注册
        else if ("1".equals(isReg)) {
            AnalyticsManager.getInstance().trackLogin(activity, uid, accountType);
        }

        PrefsUtil.put(activity, "loginType", accountType);
        loginToServer("", "", uid);

    }

    /**
     * Counterpart to the check in initDialog: it reshows the dialog only after setCloseShow(true).
     */
    public void showDialogIfEnabled() {
        if (closeShowEnabled) {
            if (loginDialog != null) {
                loginDialog.show();
            }
        }
    }

    /**
     * Reuses the AlertBuilder from initDialog, so nothing is shown if initDialog never ran. The
     * positive button only closes the prompt; the negative one closes both dialogs and ends the
     * process.
     */
    final void showExitDialog() {

        if (exitDialog != null) {
            exitDialog.setCancelable(true).setTitle(activity.getString(MResource.getIdByName(activity, "string", "exit_tip")))
                    .setMessage(activity.getString(MResource.getIdByName(activity, "string", "exit_message")))
                    .setPositiveButton(activity.getString(MResource.getIdByName(activity, "string", "exit_positive_button")),
                            new ExitPositiveListener(LoginDialog.this))
                    .setNegativeButton(activity.getString(MResource.getIdByName(activity, "string", "exit_negative_button")),
                            new ExitNegativeListener(LoginDialog.this));
            exitDialog.show();
        }
    }
}
