/*
 * Game-facing entry point that ties one shared SDK object to the host Activity and passes calls on
 * to the login, payment, analytics, floating-window, IM and permission helpers. sdkInitialize
 * stores the Activity in the static mActivity before building the instance, because the
 * constructor reads that Activity's launch Intent; many methods later use this stored Activity
 * rather than their own argument. Payments branch on GameConfig's channel: "onestore" goes to
 * OneStorePay, which is created only on that channel, and other channels go to GooglePayManager
 * behind the payStatus gate. The boolean gates payStatus, isGoshow and isimshow start true and are
 * cleared when a request starts, and the listener objects built with this instance receive it. The
 * host is expected to forward onActivityResult, onResume and onDestroy.
 */
package com.zalbezo.gp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.account.SdkManager;
import com.zalbezo.gp.facebook.FacebookManager;
import com.zalbezo.gp.login.AccountManager;
import com.zalbezo.gp.floats.FloatLayoutHelper;
import com.zalbezo.gp.floats.FloatWebLayout;
import com.zalbezo.gp.listener.AliPayListener;
import com.zalbezo.gp.listener.FinishListener;
import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnBindPhoneListener;
import com.zalbezo.gp.listener.OnCheckBindPhoneListener;
import com.zalbezo.gp.listener.OnIMCallListener;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.gp.listener.OnPrePayDialogListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.gp.onestore.OneStorePay;
import com.zalbezo.gp.permission.PermissionDialog;
import com.zalbezo.gp.ui.AlertBuilder;
import com.zalbezo.gp.ui.BindPhoneController;
import com.zalbezo.gp.ui.EyouCenterDialog;
import com.zalbezo.gp.ui.GiftStartDialog;
import com.zalbezo.gp.ui.IMDialog;
import com.zalbezo.gp.ui.ImDialogHost;
import com.zalbezo.gp.ui.LoginDialog;
import com.zalbezo.gp.ui.EyouLoginDialog;
import com.zalbezo.gp.ui.SplashView;
import com.zalbezo.gp.utils.AnalyticsManager;
import com.zalbezo.gp.utils.ClickGuard;
import com.zalbezo.gp.utils.DateFormatUtil;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.FirebaseApp;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * 启动入口
 */

public class EyouSDK implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Static and shared; overwritten by every sdkInitialize call, read by the constructor, and
     * used by getInstance when no instance exists.
     */
    static Activity mActivity;//游戏主程序Activity
    /**
     * The one SDK object, built lazily under a class lock with a second null test inside it, and
     * set back to null by onDestroy.
     */
    private static EyouSDK instance = null;

    /**
     * mActivity is replaced on every call, even when the instance already exists, so later calls
     * use the newest Activity; the instance itself is created only on the first call or after
     * onDestroy.
     */
    public static EyouSDK sdkInitialize(Activity activity) {
        mActivity = activity;
        if (instance == null) {
            synchronized (EyouSDK.class) {
                if (instance == null) {
                    instance = new EyouSDK(activity);
                }
            }
        }

        return instance;
    }

    /**
     * Same creation flow as sdkInitialize(Activity).
     */
    public static EyouSDK sdkInitialize(Activity activity, OnPermissionListener onPermissionListener) {
        mActivity = activity;
        if (instance == null) {
            synchronized (EyouSDK.class) {
                if (instance == null) {
                    instance = new EyouSDK(activity);
                }
            }
        }

        return instance;
    }

    /**
     * Same creation flow as sdkInitialize(Activity).
     */
    public static EyouSDK sdkInitialize(Activity activity, String... permissions) {
        mActivity = activity;
        if (instance == null) {
            synchronized (EyouSDK.class) {
                if (instance == null) {
                    instance = new EyouSDK(activity);
                }
            }
        }

        return instance;
    }


    /**
     * Builds the instance from the last stored mActivity when none exists; an sdkInitialize call
     * must have set that Activity first, because the constructor reads its Intent.
     */
    public static EyouSDK getInstance() {
        if (instance == null) {
            synchronized (EyouSDK.class) {
                if (instance == null) {
                    instance = sdkInitialize(mActivity);
                }
            }
        }

        return instance;
    }

    /**
     * Order matters: Firebase is initialized, then initSDK loads GameConfig, and only after that
     * is the channel read. Push launch extras: a non-empty eTag with a non-empty ePackage opens
     * that package's store page and finishes the game Activity, an eTag without ePackage only
     * records a push click, and no eTag does nothing.
     */
    public EyouSDK(Context context) {
        FirebaseApp.initializeApp(context);

        initSDK(context);

        //处理推送点击带来的启动参数
        if (mActivity.getIntent().getExtras() != null) {

            LogUtil.d("eyouPushClick" + mActivity.getIntent().getExtras().getString("ePackage"));
            if (!ZalbeZoUtil.isNullOrEmpty(mActivity.getIntent().getExtras().getString("eTag"))) {
                if (!ZalbeZoUtil.isNullOrEmpty(mActivity.getIntent().getExtras().getString("ePackage"))) {
                    ZalbeZoUtil.getInstance().goGooglePlay(context, mActivity.getIntent().getExtras().getString("ePackage"));
                    mActivity.finish();
                } else {
                    AnalyticsManager.getInstance().trackPushClick(mActivity);

                }

            }

        }


        // On every other channel oneStorePay stays null, which is why the pay paths and
        // onActivityResult check it for null.
        if(GameConfig.getInstance(context).channel.equals("onestore")){
            oneStorePay=new OneStorePay(mActivity);
        }
    }

    /**
     * Until this runs, mGoogleSignInClient is null; that null is what login() hands to
     * LoginDialog, and setAutoLoginStauts then skips Google sign-out.
     */
    public void initGoogleLogin() {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                    GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestId().requestEmail().build();
            mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
    }


    /**
     * 初始化
     *
     * @param context
     */
    public void initSDK(Context context) {
        /**
         * 初始化游戏配置文件
         */
        GameConfig.getInstance(context).init();

        // Runs right after GameConfig.init; readiness is reported to ServerUrlReadyListener, built
        // with this instance and the context. The context must be an Activity, since this method
        // casts it twice.
        SdkManager.getInstance().init(context, new ServerUrlReadyListener(this, context));

        /**
         * 初始化统计
         */
        AnalyticsManager.getInstance((Activity) context);

        /**
         * 初始化facebook
         */
        FacebookManager.getInstance().init(context);

        /**
         * 初始登录
         */

        AccountManager.getInstance().init(context);


        /**
         * 初始化支付
         */
        GooglePayManager.getInstance().init(mActivity);


        /**
         * 初始化浮点
         */
        if (!((Activity) context).isFinishing()) {
            // The floating button is shown only when the Activity is not finishing, the helper
            // exists and the saved isShowFloat flag is "1" (default "0").
            if (FloatLayoutHelper.getInstance(mActivity) != null && PrefsUtil.get(mActivity, "isShowFloat", "0").equals("1")) {
                FloatLayoutHelper.getInstance(mActivity).show();
            }
        }


    }

    /**
     * Only constructs a SplashView; onResume later dismisses it through
     * SplashView.getInstance(mActivity).
     */
    public void showSplash(Activity context) {
        new SplashView(context);
    }


    /**
     * 订阅支付
     *
     * @param context
     */
    public void eyouSubPay(Activity context, PayParam payParam) {
        // A null payParam returns with no feedback; one that fails checkParam shows a toast and
        // starts nothing.
        if (payParam != null) {
            if (!payParam.checkParam()) {
                Toast.makeText(context, "payParam is null", Toast.LENGTH_SHORT).show();
            } else {
                LogUtil.d("time" + DateFormatUtil.getInstance().getCurrentTime());
                String starttime = "" + PrefsUtil.get(context, "locktime", "2017-04-9 17:54");
                int diff = Integer.valueOf(DateFormatUtil.getInstance().getDiff(starttime, DateFormatUtil.getInstance().getCurrentTime()));
                // The checkout event is sent before the channel branch, so it is recorded even
                // when no purchase starts, for example when payStatus is already false.
                AnalyticsManager.getInstance().trackCheckout(context, payParam.amount);

                // On onestore the subscription goes to payAuto and ignores payStatus; other
                // channels use GooglePayManager.paySubscription.
                if (GameConfig.getInstance(mActivity).channel.equals("onestore")) {
                    if (oneStorePay != null) {
                        oneStorePay.payAuto(context, payParam.serverId, payParam.roleid, payParam.sdkuid, payParam.product, payParam.amount, payParam.cpOrderId, payParam.googleSku, payParam.ctext);
                    }
                } else {
                    // payStatus is cleared before the purchase starts, so repeat calls are dropped
                    // until it is set back to true; SubPayEndListener is built with this instance.
                    if (payStatus) {
                        payStatus = false;
                        GooglePayManager.getInstance().paySubscription(context, payParam.serverId, payParam.roleid, payParam.sdkuid, payParam.product, payParam.amount, payParam.cpOrderId, payParam.googleSku, payParam.ctext,
                                new SubPayEndListener(this));
                    }
                }
            }
        }


    }

    /**
     * 预购支付
     *
     * @param context
     */
    public void eyouPrePay(Activity context, PayParam payParam) {
        if (payParam != null) {

            if (!payParam.checkParam()) {
                Toast.makeText(context, "payParam is null", Toast.LENGTH_SHORT).show();
            } else {
                LogUtil.d("time" + DateFormatUtil.getInstance().getCurrentTime());
                String starttime = "" + PrefsUtil.get(context, "locktime", "2017-04-9 17:54");
                int diff = Integer.valueOf(DateFormatUtil.getInstance().getDiff(starttime, DateFormatUtil.getInstance().getCurrentTime()));
                AnalyticsManager.getInstance().trackCheckout(context, payParam.amount);
                // On onestore this method only sends the checkout event; no purchase is started.
                if (!GameConfig.getInstance(mActivity).channel.equals("onestore")) {
                    if (payStatus) {
                        payStatus = false;
                        // Uses payAfterCheck with PrePayEndListener, behind the same payStatus
                        // gate as the other Google Play pay calls.
                        GooglePayManager.getInstance().payAfterCheck(context, payParam.serverId, payParam.roleid, payParam.sdkuid, payParam.product, payParam.amount, payParam.cpOrderId, payParam.googleSku, payParam.ctext,
                                new PrePayEndListener(this));
                    }
                }

            }
        }

    }

    /**
     * 支付入口，发起支付请求，并上报相关数据
     *
     * @param context
     */
    public void eyouPay(Activity context, PayParam payParam) {
        // Same null and checkParam handling as eyouSubPay, without the locktime lookup.
        if (payParam != null) {
            if (!payParam.checkParam()) {
                Toast.makeText(context, "payParam is null", Toast.LENGTH_SHORT).show();
            } else {
                AnalyticsManager.getInstance().trackCheckout(context, payParam.amount);
                // In-app purchases use payInApp on onestore and pay() elsewhere; all three pay
                // paths pass the PayParam fields positionally in the same order.
                if (GameConfig.getInstance(mActivity).channel.equals("onestore")) {
                    if (oneStorePay != null) {
                        oneStorePay.payInApp(context, payParam.serverId, payParam.roleid, payParam.sdkuid, payParam.product, payParam.amount, payParam.cpOrderId, payParam.googleSku, payParam.ctext);
                    }
                } else {
                    if (payStatus) {
                        payStatus = false;
                        GooglePayManager.getInstance().pay(context, payParam.serverId, payParam.roleid, payParam.sdkuid, payParam.product, payParam.amount, payParam.cpOrderId, payParam.googleSku, payParam.ctext,
                                new PayEndListener(this));
                    }
                }
            }
        }

    }

    /**
     * 引导界面支付回调
     */
    private AliPayListener onAliPayListener;

    public void setOnAliPayListener(AliPayListener onAliPayListener) {
        this.onAliPayListener = onAliPayListener;
    }

    /**
     * 游戏内支付回调
     *
     * @param onFinishListener
     */
    public void setOnGooglePayListener(FinishListener onFinishListener) {
        // The listener is handed to GooglePayManager; this object keeps no copy.
        GooglePayManager.getInstance().setGooglePayListener(onFinishListener);
    }

    /**
     * 游戏内支付回调
     *
     * @param onFinishListener
     */
    public void setOnGooglePayListener(Activity context, FinishListener onFinishListener) {
        // Delegates exactly as the one-argument overload does.
        GooglePayManager.getInstance().setGooglePayListener(onFinishListener);
    }

    /**
     * 打开商城
     *
     * @param context
     */
    public void morePay(Activity context, String serverid, String roleid, String sdkuid, String Ctext) {
        // morePay, showKRGift and GiftActivity all open the same EyouCenterDialog with the same
        // arguments, each returning early while ClickGuard.isBlocked() is true.
        if (ClickGuard.isBlocked()) {
            return;
        }
        EyouCenterDialog.open(context, serverid, roleid, sdkuid, Ctext);
    }

    public void showKRGift(Activity context, String serverid, String roleid, String sdkuid, String Ctext) {
        if (ClickGuard.isBlocked()) {
            return;
        }
        EyouCenterDialog.open(context, serverid, roleid, sdkuid, Ctext);
    }
    public void GiftActivity(Activity context, String serverid, String roleid, String sdkuid, String Ctext) {
        if (ClickGuard.isBlocked()) {
            return;
        }
        EyouCenterDialog.open(context, serverid, roleid, sdkuid, Ctext);
    }

    /**
     * 打开应用商店页面
     */
    public void goGooglePlay(Context context, String pacageName) {
        // On onestore the package name is ignored and the OneStore page opens instead.
        if (GameConfig.getInstance(context).channel.equals("onestore")) {
            ZalbeZoUtil.getInstance().goOnestore(context);
        } else {
            ZalbeZoUtil.getInstance().goGooglePlay(context, pacageName);
        }
    }

    /**
     * 订阅支付回调查询
     */
    public void queryPrepay(String productId, OnPrePayDialogListener googlePayResultListener) {
        // The result goes straight from GooglePayManager to the caller's listener.
        GooglePayManager.getInstance().queryPrepayStatus(productId, googlePayResultListener);
    }


    /**
     * 初始化游戏服信息
     *
     * @param context
     */
    public void initEyouServiceInfo(Activity context, String serverid, String roleid, String sdkuid, OnActiveListener onActiveListener) {
        // Activation sends the configured gameId and clientSecret with the role ids; the outcome
        // goes to ActiveSuccessHandler, built with this instance, the caller's listener, the
        // context and the three ids.
        SdkManager.getInstance().activate(context, GameConfig.getInstance(context).gameId, GameConfig.getInstance(context).clientSecret,
                serverid, roleid, sdkuid, new ActiveSuccessHandler(this, onActiveListener, context, serverid, roleid, sdkuid));
        // onGetSuccess is reset to false, stored against mActivity, right after the activation
        // request is issued.
        PrefsUtil.put(mActivity, "onGetSuccess", false);


        // The float layer is released in every case, then rebuilt with the new server, role and
        // user ids only when isShowFloat is "1".
        FloatLayoutHelper.getInstance(context).release();

        if (FloatLayoutHelper.getInstance(context) != null && PrefsUtil.get(context, "isShowFloat", "0").equals("1")) {
            FloatLayoutHelper.getInstance(context).release();
            FloatLayoutHelper.getInstance(context).init(serverid, roleid, sdkuid);
        }

    }

    /**
     * 礼品码兑换
     *
     * @param context
     */

    public void startForGift(Activity context, String serverid, String roleid, String sdkuid, String ctext) {
        if (ClickGuard.isBlocked()) {
            return;
        }
        // Passes ctext to the gift-code dialog; the overload below leaves it out. Both skip while
        // ClickGuard is blocking.
        new GiftStartDialog(context, serverid, roleid, sdkuid,ctext);

    }

    /**
     * 礼品码兑换
     *
     * @param context
     */
    public void startForGift(Activity context, String serverid, String roleid, String sdkuid) {
        if (ClickGuard.isBlocked()) {
            return;
        }
        new GiftStartDialog(context, serverid, roleid, sdkuid);

    }


    /**
     * 打开IM
     *
     * @param context
     * @param serverId
     * @param roleId
     * @param userId
     */

    public void showTVDialog(Activity context, String serverId, String roleId, String userId) {
        // Opens the IM host with an empty last argument and no click guard.
        ImDialogHost.open(context, serverId, roleId, userId, "");
    }

    public void showTVDialog(Activity context, String serverId, String roleId, String userId, OnIMCallListener onImCallListener) {
        // isGoshow stops a second window from opening until it is set true again;
        // CloseGoShowListener is built with this instance.
        if (isGoshow) {
            isGoshow = false;
            FloatWebLayout.getInstance(context, serverId, roleId, userId, onImCallListener).restoreWindow(new CloseGoShowListener(this));

        }

    }

    /**
     * Gate for both showIM overloads: cleared when a request starts, so further calls return early
     * until it is set back to true.
     */
    boolean isimshow = true;

    /**
     * 打开IM
     */

    public void showIM(String serverid, String roleid, String sdkuid) {
        // The guard and the gate are both checked before the flag is cleared, so a blocked click
        // leaves isimshow as it was; ImShowListener is built with this instance.
        if (ClickGuard.isBlocked() || isimshow == false) {
            return;
        }
        isimshow = false;
        SdkManager.getInstance().requestImShow(mActivity, serverid, roleid, sdkuid, new ImShowListener(this));

    }


    public void showIM(String serverid, String roleid, String sdkuid, OnIMCallListener onImCallListener) {
        if (ClickGuard.isBlocked() || isimshow == false) {
            return;
        }
        isimshow = false;
        SdkManager.getInstance().requestImShowWithCall(mActivity, serverid, roleid, sdkuid, new ImShowWithCallListener(this), onImCallListener);
    }


    /**
     * 退出登录
     *
     */
    public void setAutoLoginStauts(Context context, boolean status) {
        // Logout turns off auto-login, logs out of Facebook, releases the float layer and sets all
        // three provider flags to "0", so the next login() takes the main-dialog branch.
        ZalbeZoUtil.getInstance().setAutoLoginStauts(context, status);
        LoginManager.getInstance().logOut();
        /**
         * 释放浮点
         */
        if (FloatLayoutHelper.getInstance((Activity) context) != null) {
            FloatLayoutHelper.getInstance((Activity) context).release();
        }
        // isLoginMainDialog "1" makes login() show LoginDialog on the SDK's activity.
        PrefsUtil.put(context, "isLoginMainDialog", "1");
        PrefsUtil.put(context, "isFacebookLogin", "0");
        PrefsUtil.put(context, "isGoogleLogin", "0");
        PrefsUtil.put(context, "isEyouLogin", "0");
        // Google sign-out runs only if initGoogleLogin created a client; completion goes to
        // SignOutCompleteListener.
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(new SignOutCompleteListener(this));
        }
    }

    public Boolean isOpenMorePay(Context context) {
        return ZalbeZoUtil.getInstance().isOpenMorePay(context);
    }

    public Boolean isCurrency(Context context) {
        return ZalbeZoUtil.getInstance().isTWDCurrency(context);
    }

    private int type = 0;
    /**
     * Stays null until initGoogleLogin runs; it is passed as-is to every LoginDialog.
     */
    GoogleSignInClient mGoogleSignInClient = null;
    PermissionDialog startSelectionDialog;

    /**
     * 授权回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each helper sees the result in turn: OneStorePay only on the onestore channel, Facebook
        // always, then the account manager.
        if (oneStorePay != null) {
            oneStorePay.onActivityResult(requestCode, resultCode, data);

        }
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);

        // Only request code RC_SIGN_IN (9001) is passed to the account manager for Google sign-in results.
        if (requestCode == AccountManager.RC_SIGN_IN) {
            AccountManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        // A result code other than RESULT_OK or RESULT_CANCELED reaches neither IM branch; an OK
        // result goes to a newly built IMDialog on mActivity.
        if (resultCode == Activity.RESULT_OK) {
            new IMDialog(mActivity).onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            IMDialog.cancelFileChooser();
        }


    }

    /**
     * 释放
     */
    public void onDestroy() {
        LogUtil.d("onDestroy");
        // Billing is disconnected first, before the instance is cleared.
        GooglePayManager.getInstance().disconnect();
        // Clearing instance makes the next sdkInitialize or getInstance build a fresh SDK;
        // mActivity keeps its last value.
        instance = null;
        if (FloatLayoutHelper.getInstance(mActivity) != null) {
            FloatLayoutHelper.getInstance(mActivity).release();
        }
        ZalbeZoUtil.getInstance().clean();


    }

    public void onResume() {
        // Dismisses the splash started by showSplash, using the shared SplashView for mActivity.
        SplashView.getInstance(mActivity).dismiss();
    }

    public void track(Context context, String serverid, String roleid,
                      String sdkuid, String level, String event) {
        AnalyticsManager.getInstance().trackCustomEvent(context, serverid, roleid, sdkuid, level, event);
    }


    /**
     * Holds the most recent dialog built by showSettingDialog.
     */
    AlertBuilder mSettingDialog;
    AlertBuilder mPermissionReasonDialog;
    /**
     * payStatus gates the three Google Play pay calls; isGoshow gates showTVDialog with a
     * listener.
     */
    boolean isGoshow = true;
    boolean payStatus = true;
    protected void hideBottomUIMenu() {
        // API 12 to 18 hide the navigation bar and go fullscreen; API 19 and up also add immersive
        // sticky, so bars swiped in hide again; API 11 and below are left as they are.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = mActivity.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    /**
     * 登录
     *
     * @param context
     * @param onLoginListener
     */
    public void login(Activity context, OnLoginListener onLoginListener) {
        // Login path depends on the last saved provider flag: Facebook, Google, native account,
        // main dialog, or LoginDialog as the fallback.
        if (PrefsUtil.get(mActivity, "isFacebookLogin", "0").equals("1")) {
            // Both remembered-provider branches start that provider's login at once from a
            // LoginDialog that shows its close control.
            LoginDialog loginDialog = new LoginDialog(context, onLoginListener, mGoogleSignInClient);
            loginDialog.setCloseShow(true);
            loginDialog.facebookLogin();
        } else if (PrefsUtil.get(mActivity, "isGoogleLogin", "0").equals("1")) {
            LoginDialog loginDialog =new LoginDialog(context, onLoginListener, mGoogleSignInClient);
            loginDialog.setCloseShow(true);
            loginDialog.googleLogin();
        } else if (PrefsUtil.get(mActivity, "isEyouLogin", "0").equals("1")) {
            // Set before EyouLoginDialog is created so that the dialog flow can see that a native
            // login has started.
            LoginDialog.nativeLoginStarted = true;
            // The native dialog always uses mActivity, and LoginUiCallback is built with this
            // instance and the caller's listener; the float is then released and shown again when
            // isShowFloat is "1" and context is not finishing.
            new EyouLoginDialog(mActivity, onLoginListener, new LoginUiCallback(this, onLoginListener));
            if (!context.isFinishing()) {
                if (FloatLayoutHelper.getInstance(context) != null && PrefsUtil.get(context, "isShowFloat", "0").equals("1")) {
                    FloatLayoutHelper.getInstance(context).release();
                    FloatLayoutHelper.getInstance(context).show();
                }

            }
        } else if (PrefsUtil.get(context, "isLoginMainDialog", "0").equals("1")) {
            // The main-dialog branch uses mActivity, while the default branch below uses the
            // caller's context.
            new LoginDialog(mActivity, onLoginListener, mGoogleSignInClient);

        } else {
            new LoginDialog(context, onLoginListener, mGoogleSignInClient);
        }
    }

    /**
     * 打开客服聊天室
     */
    public void openCustomerService(String serverid, String roleid, String sdkuid) {
        // Opens IM only when isShowContact is "1", otherwise does nothing; it goes through
        // getInstance, so it uses the current shared instance.
        if (PrefsUtil.get(mActivity, "isShowContact", "0").equals("1")) {
            EyouSDK.getInstance().showIM(serverid, roleid, sdkuid);
        }
    }

    /**
     * 打开客服聊天室
     */
    public void openCustomerService(String serverid, String roleid, String sdkuid, OnIMCallListener onImCallListener) {
        if (PrefsUtil.get(mActivity, "isShowContact", "0").equals("1")) {
            // Same isShowContact check, passing the caller's IM listener on.
            EyouSDK.getInstance().showIM(serverid, roleid, sdkuid, onImCallListener);
        }
    }

    /**
     * Google API connection failures get no handling here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * IM登录
     */

    public void imlogin(String imaccid, String imtoken, String imcusid) {
    }


    OneStorePay oneStorePay;



    /**
     * 截屏
     */
    public String screenshot(Activity context) {
        //使用android自带截图方式截屏后，保存到文件中
        View dv = context.getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
        // The drawing cache captures the whole root view as a bitmap; it is turned off again
        // before returning.
        dv.setDrawingCacheEnabled(true);
        dv.buildDrawingCache(true);
        Bitmap bitmap = dv.getDrawingCache(true);
        // The current millisecond keeps names unique, giving "screenshot" plus the millis value
        // plus ".png" in the app's private files directory.
        String filename = "screenshot" + System.currentTimeMillis() + ".png";
        String str=null;
        try {
            File mfile = new File(context.getFilesDir(), filename);
            mfile.createNewFile();
            // The URI is set before writing, so a write failure after this point still returns it;
            // a failure in createNewFile returns null.
            str=mfile.toURI().toString();

            // try-with-resources closes the stream even when compress throws; PNG is lossless, so
            // the quality value 100 has no effect.
            try (OutputStream fout = new FileOutputStream(mfile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        dv.setDrawingCacheEnabled(false);
        return str;
    }

    /**
     *
     * 判断账号是否注册了手机号
     *
     */
    public void checkbindphone(Activity context, String sid, String rid, String uid, OnCheckBindPhoneListener onCheckBindPhoneListener) {
        SdkManager.getInstance().checkBindPhone(context,sid,rid,uid,onCheckBindPhoneListener);
    }

    /***
     * 显示手机号绑定界面
     * @param context
     * @param sid
     * @param rid
     * @param uid
     * @param bp
     */
    public void showbindphone(Activity context, String sid, String rid, String uid, OnBindPhoneListener bp) {
        // Constructing BindPhoneController starts the flow; no reference to it is kept.
        new BindPhoneController(context,sid,rid,uid,bp);
    }

    public void subPurchase(Activity context, PayParam payParam) {
        // Goes through SdkManager.subscribe rather than GooglePayManager and is not gated by
        // payStatus; PayUiCallback is built with this instance, the context and the PayParam.
        SdkManager.getInstance().subscribe(context, payParam, new PayUiCallback(this, context,payParam));
    }

    /**
     * 获取google advertId
     */
    public void getAdvertId(final Context context){
        // Runs AdvertisingIdFetcher on a new thread so the caller does not wait; nothing is
        // returned here.
        new Thread(new AdvertisingIdFetcher(this, context)).start();
    }

    /**
     * 请求权限
     *
     * @param op
     */
    public void requestPermission(String[] permission,OnPermissionListener op) {

        // mActivity hosts the request; granted and denied outcomes go to action objects built with
        // this instance and the caller's listener.
        AndPermission.with(mActivity).runtime().permission(permission).onGranted(new PermissionGrantedAction(this,op))
                .onDenied(new PermissionDeniedAction(this, op)).start();

    }

    /**
     * 显示拒绝权限后，前往永久拒绝的信息弹框
     *
     * @param context
     * @param permissionsDued
     * @param op
     */
    public void showSettingDialog(Context context, List<String> permissionsDued, OnPermissionListener op) {

        // Title, message and button text are looked up by resource name through MResource at
        // runtime; the positive button's PermissionChoiceListener gets the list of denied
        // permissions.
        mSettingDialog = new AlertBuilder(mActivity)
                .setTitle(mActivity.getString(MResource.getIdByName(mActivity,"string", "permission_title_permission_failed")))
                .setMessage(mActivity.getString(MResource.getIdByName(mActivity,"string", "permission_message_permission_failed")))
                .setPositiveButton(mActivity.getString(MResource.getIdByName(mActivity,"string", "permission_setting")), new PermissionChoiceListener(this, permissionsDued));

        mSettingDialog.show();
    }

    final void setPermission(int requestCode) {
        // Opens the app's permission settings screen through AndPermission, tagged with
        // requestCode.
        AndPermission.with(mActivity).runtime().setting().start(requestCode);
    }

}
