/*
 * Holds the single user plug-in and forwards each account, role-data and query request to it.
 * Every forwarding method checks for a plug-in first, so calls made before init, or after creation
 * failed and left the field null, do nothing or return a neutral value. That value is false, "",
 * or the configured channel id. checkPermissions needs no plug-in and reports straight to
 * TaldaLiaSDK. The channel getters may lend the caller's Activity to TaldaLiaSDK so that settings
 * can be read early.
 */
package com.taldalia.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.taldalia.sdk.IUser;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.UserExtraData;
import com.taldalia.sdk.log.TaldaLiaLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户插件的统一入口。插件由 init() 按配置创建；插件未加载时各方法安全返回，不抛异常。
 */
public class TaldaLiaUser {

	private static final String DEFAULT_USER = "com.taldalia.sdk.impl.SimpleDefaultUser";

	private static TaldaLiaUser instance;

	private IUser userPlugin;

	private TaldaLiaUser() {

	}

	public static synchronized TaldaLiaUser getInstance() {
		if (instance == null) {
			instance = new TaldaLiaUser();
		}
		return instance;
	}

	/**
	 * Creates the user plug-in named under UserPlugin in the settings, SimpleDefaultUser when none is
	 * named. Called by TaldaLiaSDK.init once the context is set.
	 */
	public void init() {
		// Stays null when PluginFactory cannot build the class. A named class that is not an IUser
		// makes this cast throw ClassCastException.
		userPlugin = (IUser) PluginFactory.newPlugin("UserPlugin", DEFAULT_USER);
	}

	public boolean isSupport(String method) {
		// False both when no plug-in is loaded and when the plug-in declines the method name.
		return userPlugin != null && userPlugin.isSupportMethod(method);
	}

	public void login() {
		if (userPlugin == null) {
			TaldaLiaLog.e("TaldaLiaUser login: no user plugin");
			return;
		}
		userPlugin.login();
	}

	public void switchLogin() {
		if (userPlugin == null) {
			TaldaLiaLog.e("TaldaLiaUser switchLogin: no user plugin");
			return;
		}
		userPlugin.switchLogin();
	}

	public void logout() {
		// Unlike login, a missing plug-in makes this return silently, without a log line.
		if (userPlugin == null) {
			return;
		}
		userPlugin.logout();
	}

	public boolean showAccountCenter() {
		if (userPlugin == null) {
			// False tells the caller that no account center was shown.
			return false;
		}
		return userPlugin.showAccountCenter();
	}

	public void exit() {
		if (userPlugin == null) {
			return;
		}
		userPlugin.exit();
	}

	public void realName() {
		if (userPlugin == null) {
			return;
		}
		userPlugin.realName();
	}

	public void submitExtraData(UserExtraData extraData) {
		if (userPlugin == null) {
			TaldaLiaLog.e("TaldaLiaUser submitExtraData: no user plugin");
			return;
		}
		userPlugin.submitExtraData(extraData);
	}

	public void queryProducts() {
		if (userPlugin == null) {
			return;
		}
		userPlugin.queryProducts();
	}

	public void queryAge(int age) {
		if (userPlugin == null) {
			return;
		}
		userPlugin.queryAge(age);
	}

	public void queryBindPhone(int operateType) {
		if (userPlugin == null) {
			return;
		}
		userPlugin.queryBindPhone(operateType);
	}

	public void extendedFunctionInterface(Context context, int functionCode, String data) {
		if (userPlugin == null) {
			return;
		}
		userPlugin.extendedFunctionInterface(context, functionCode, data);
	}

	/**
	 * Without a plug-in the configured channel id is the answer.
	 */
	public String getCurrChannel(Context context) {
		if (userPlugin == null) {
			// Lending the caller's Activity first lets getCurrChannelId read the settings asset
			// before init.
			adoptContext(context);
			// Example: CurrChannel=12 gives "12"; a missing key gives "0".
			return TaldaLiaSDK.getInstance().getCurrChannelId() + "";
		}
		return userPlugin.getCurrChannel(context);
	}

	/**
	 * Without a plug-in the configured sub-channel id is the answer.
	 */
	public String getSubChannel(Context context) {
		if (userPlugin == null) {
			adoptContext(context);
			return TaldaLiaSDK.getInstance().getSubChannelId() + "";
		}
		return userPlugin.getSubChannel(context);
	}

	public String querySwitchStatus(JSONObject data) {
		if (userPlugin == null) {
			// Gives an empty string, not null, when no plug-in is loaded.
			return "";
		}
		return userPlugin.querySwitchStatus(data);
	}

	public void scanningFunction(Context context, String extensionData) {
		if (userPlugin == null) {
			return;
		}
		userPlugin.scanningFunction(context, extensionData);
	}

	public void userExtraMethodEntrance(int interfaceType) {
		if (userPlugin == null) {
			return;
		}
		userPlugin.userExtraMethodEntrance(interfaceType);
	}

	/**
	 * Reports the permissions already granted through onGrantedPermissions and the others through
	 * onDeniedPermissions; it asks the user for nothing.
	 */
	public void checkPermissions(Activity context, String[] permissions) {
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		// A null array throws NullPointerException here; an empty one reports nothing.
		for (String permission : permissions) {
			// This reads only the current grant state, so no dialog is shown.
			if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
				granted.add(permission);
			} else {
				denied.add(permission);
			}
		}
		// Each callback fires at most once and only with a non-empty array; granted permissions
		// are reported before denied ones.
		if (!granted.isEmpty()) {
			TaldaLiaSDK.getInstance().onGrantedPermissions(granted.toArray(new String[0]));
		}
		if (!denied.isEmpty()) {
			TaldaLiaSDK.getInstance().onDeniedPermissions(denied.toArray(new String[0]));
		}
	}

	// 插件未加载前，SDK 还没有 Activity 时用调用方的 Activity 读取配置
	private void adoptContext(Context context) {
		// An Activity already known to TaldaLiaSDK is never replaced, and non-Activity contexts
		// such as the Application are ignored.
		if (TaldaLiaSDK.getInstance().getContext() == null && context instanceof Activity) {
			TaldaLiaSDK.getInstance().setContext((Activity) context);
		}
	}
}
