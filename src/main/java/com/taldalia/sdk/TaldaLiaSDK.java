/*
 * Host Application and Activity code forwards its lifecycle calls here. The Application calls only
 * record the Application or log, while the Activity calls go to whatever ActivityCallbackAdapter
 * was installed through setActivityCallback. init reads the properties asset into developInfo and
 * then builds the user and pay plug-ins, which read their class names back through getSDKParams.
 * Results arrive through the on...Result methods and go to the one listener set by setSDKListener;
 * a login result also starts a background verification whose token is cached in tokenData.
 * Settings load lazily on first use, so the getters work before init once a context is known.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.taldalia.sdk.base.ITaldaLiaSDKListener;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.plugin.TaldaLiaPay;
import com.taldalia.sdk.plugin.TaldaLiaUser;
import com.taldalia.sdk.verify.ExternalData;
import com.taldalia.sdk.verify.TaldaLiaProxy;
import com.taldalia.sdk.verify.UToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * TaldaLia 框架核心（单例）：读取配置、创建用户与支付插件、把 Activity 生命周期交给插件、
 * 把插件的结果转给监听者。init 之前也可调用，此时各方法安全返回。
 */
public class TaldaLiaSDK {

	/**
	 * A missing asset is not fatal: every setting is then simply unset.
	 */
	private static final String DEVELOPER_CONFIG = "u8_developer_config.properties";

	private static TaldaLiaSDK instance;

	private Application application;
	/**
	 * The current Activity; PluginFactory passes it to plug-in constructors, and it opens the
	 * settings asset. setContext may replace it.
	 */
	private Activity context;
	/**
	 * Cached settings, null until init or until the first getSDKParams call that finds a context.
	 */
	private SDKParams developInfo;
	private ITaldaLiaSDKListener listener;
	/**
	 * Every Activity lifecycle method below does nothing while this is null.
	 */
	private ActivityCallbackAdapter activityCallback;
	/**
	 * Written from the verification thread started in onLoginResult.
	 */
	private UToken tokenData;

	private TaldaLiaSDK() {

	}

	/**
	 * Synchronized lazy creation gives a single instance even when two threads call this first at
	 * the same moment.
	 */
	public static synchronized TaldaLiaSDK getInstance() {
		if (instance == null) {
			instance = new TaldaLiaSDK();
		}
		return instance;
	}

	/******************** Application ********************/

	public void onAppCreate(Application application) {
		// Recording the Application lets getSDKParams read settings before any Activity is known.
		this.application = application;
	}

	public void onAppAttachBaseContext(Application application, Context base) {
		// attachBaseContext runs before onCreate, so this is the earliest point the Application
		// becomes known; base itself is not kept.
		this.application = application;
	}

	public void onAppConfigurationChanged(Application application, Configuration newConfig) {
		TaldaLiaLog.d("onAppConfigurationChanged orientation=" + newConfig.orientation);
	}

	public void onTerminate() {
		TaldaLiaLog.d("onTerminate");
	}

	/******************** 初始化 ********************/

	/**
	 * Reads the settings and creates the user and pay plug-ins they name. The listener must be set
	 * before, since plug-ins may report results while they are created.
	 */
	public void init(Activity context) {
		this.context = context;
		// An Application recorded earlier by the app hooks is kept; this only fills the gap when
		// the host skipped those calls.
		if (application == null) {
			application = context.getApplication();
		}
		// Always reloads, replacing any copy cached earlier through getSDKParams. The plug-ins
		// created next read their class names from this copy, so this step must come first.
		developInfo = loadSDKParams(context);
		// The user plug-in is created before the pay plug-in, and a constructor taking an Activity
		// receives the context set just above.
		TaldaLiaUser.getInstance().init();
		TaldaLiaPay.getInstance().init();
	}

	public void onCreate() {
		if (activityCallback != null) {
			activityCallback.onCreate();
		}
	}

	public void setSDKListener(ITaldaLiaSDKListener listener) {
		this.listener = listener;
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	public void setContext(Activity context) {
		this.context = context;
	}

	public Activity getContext() {
		return context;
	}

	public Application getApplication() {
		return application;
	}

	/**
	 * Runs at once when called on the main thread, otherwise posts to it.
	 */
	public void runOnMainThread(Runnable runnable) {
		// Comparing loopers tells whether the caller is already on the main thread; running
		// directly there keeps its order relative to the caller's own code.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}

	/******************** 配置 ********************/

	private SDKParams loadSDKParams(Context ctx) {
		SDKParams params = new SDKParams();
		try {
			Properties pro = new Properties();
			// The explicit UTF-8 reader keeps non-ASCII values intact, because Properties.load on
			// a raw stream would read ISO-8859-1.
			InputStreamReader reader = new InputStreamReader(ctx.getAssets().open(DEVELOPER_CONFIG), StandardCharsets.UTF_8);
			pro.load(reader);
			reader.close();
			// Values are stored untrimmed; SDKParams trims them when they are read.
			for (String key : pro.stringPropertyNames()) {
				params.put(key, pro.getProperty(key));
			}
		} catch (Exception e) {
			// After a failed load the returned settings are empty, so getInt gives 0 and getString
			// gives null for every key.
			TaldaLiaLog.e("load " + DEVELOPER_CONFIG + " failed: " + e);
		}
		return params;
	}

	/**
	 * Before init the settings are read through whatever context is known; with none, the answer
	 * is empty settings.
	 */
	public SDKParams getSDKParams() {
		if (developInfo == null) {
			// The Activity is preferred, but either context opens the same assets.
			Context ctx = context != null ? context : application;
			if (ctx == null) {
				// This empty result is not cached, so a later call with a context still loads the
				// file.
				return new SDKParams();
			}
			developInfo = loadSDKParams(ctx);
		}
		return developInfo;
	}

	public int getAppID() {
		// Example: AppID=1001 in the file gives 1001; a missing or non-numeric value gives 0.
		return getSDKParams().getInt("AppID");
	}

	public String getAppKey() {
		return getSDKParams().getString("AppKey");
	}

	public int getCurrChannelId() {
		return getSDKParams().getInt("CurrChannel");
	}

	public int getSubChannelId() {
		return getSDKParams().getInt("SubChannel");
	}

	public String getSDKVersionCode() {
		return getSDKParams().getString("SDKVersionCode");
	}

	public String getSignType() {
		return getSDKParams().getString("SignType");
	}

	public String getPayPrivateKey() {
		return getSDKParams().getString("PayPrivateKey");
	}

	public String getAuthURL() {
		return getSDKParams().getString("AuthURL");
	}

	public String getOrderURL() {
		return getSDKParams().getString("OrderURL");
	}

	public String getPaySignURL() {
		return getSDKParams().getString("PaySignURL");
	}

	public String getLoginParamsURL() {
		return getSDKParams().getString("LoginParamsURL");
	}

	public String getBuriedLogReportURL() {
		return getSDKParams().getString("BuriedLogReportURL");
	}

	/**
	 * The token of the last login verification, null before any.
	 */
	public UToken getUToken() {
		return tokenData;
	}

	/******************** 上报 ********************/

	/**
	 * Reports the step to the log-report server off the main thread.
	 */
	public void startBuriedLogReportTask(final String step) {
		// Each call starts a new thread so the network call never blocks the caller. The result
		// code is only logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int result = TaldaLiaProxy.buriedLogReport(step);
				TaldaLiaLog.d("buriedLogReport step=" + step + " result=" + result);
			}
		}).start();
	}

	/**
	 * Reports an ad-attributed registration together with the ad data ExternalData holds.
	 */
	public void adRegisterDataReport(String gameOrderId) {
		TaldaLiaLog.d("adRegisterDataReport gameOrderId=" + gameOrderId + " aid=" + ExternalData.getTouTiaoAid()
				+ " appName=" + ExternalData.getTouTiaoAppName() + " channel=" + ExternalData.getTouTiaoChannel());
	}

	/******************** 插件结果 ********************/

	public void onResult(int code, String msg) {
		if (listener != null) {
			listener.onResult(code, msg);
		}
	}

	/**
	 * The channel's login result: the listener hears of it, then the login is verified on the
	 * TaldaLia server off the main thread and the token goes to onAuthResult on the main thread.
	 */
	public void onLoginResult(final String result) {
		if (listener != null) {
			// The listener hears the raw channel result on the caller's thread, before
			// verification starts.
			listener.onLoginResult(result);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final UToken token = TaldaLiaProxy.auth(result);
				// The token is cached before the main-thread post, so getUToken already returns it
				// by the time onAuthResult fires.
				tokenData = token;
				// Posting back to the main thread lets listener code touch views.
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						// The listener is read again at this point, so a listener replaced during
						// verification is the one that receives the token.
						if (listener != null) {
							listener.onAuthResult(token);
						}
					}
				});
			}
		}).start();
	}

	public void onSwitchAccount() {
		if (listener != null) {
			listener.onSwitchAccount();
		}
	}

	public void onExtendedFunctionInterfaceResult(int functionCode, boolean isSuccess, String data) {
		if (listener != null) {
			listener.onExtendedFunctionInterface(functionCode, isSuccess, data);
		}
	}

	public void onStateRequestResult(String msg) {
		if (listener != null) {
			listener.onStateRequestResult(msg);
		}
	}

	public void onGrantedPermissions(String[] permissions) {
		if (listener != null) {
			listener.onGrantedPermissions(permissions);
		}
	}

	public void onDeniedPermissions(String[] permissions) {
		if (listener != null) {
			listener.onDeniedPermissions(permissions);
		}
	}

	/******************** Activity 生命周期 ********************/

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each lifecycle forward from here on is a no-op without an installed callback; the host
		// must call these from its own Activity overrides.
		if (activityCallback != null) {
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (activityCallback != null) {
			activityCallback.onConfigurationChanged(newConfig);
		}
	}

	public void onStart() {
		if (activityCallback != null) {
			activityCallback.onStart();
		}
	}

	public void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
		}
	}

	public void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
		}
	}

	public void onStop() {
		if (activityCallback != null) {
			activityCallback.onStop();
		}
	}

	public void onDestroy() {
		if (activityCallback != null) {
			activityCallback.onDestroy();
		}
	}

	public void onRestart() {
		if (activityCallback != null) {
			activityCallback.onRestart();
		}
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null) {
			activityCallback.onNewIntent(intent);
		}
	}

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		if (activityCallback != null) {
			activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		if (activityCallback != null) {
			activityCallback.onWindowFocusChanged(hasFocus);
		}
	}
}
