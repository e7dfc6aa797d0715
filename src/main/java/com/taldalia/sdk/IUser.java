/*
 * User plug-in contract made of account, query and extension entry points. Most calls return
 * nothing, so their results cannot come back through them. isSupportMethod takes a method name as
 * a String.
 */
package com.taldalia.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * 用户插件接口：登录、切换账号、角色数据上报等，由渠道实现。
 */
public interface IUser {

	boolean isSupportMethod(String methodName);

	void login();

	void loginCustom(String loginCustom);

	void switchLogin();

	boolean showAccountCenter();

	void logout();

	void exit();

	void submitExtraData(UserExtraData extraData);

	void postGiftCode(String code);

	void realName();

	void realNameRegister();

	void queryAntiAddiction();

	void queryProducts();

	void SpecialPrivilegeDetection(int permissionType);

	void queryAge(int uid);

	void queryBindPhone(int uid);

	/**
	 * Takes a JSONObject and answers with a String directly, unlike the void query calls.
	 */
	String querySwitchStatus(JSONObject data);

	String getCurrChannel(Context context);

	String getSubChannel(Context context);

	void scanningFunction(Context context, String extensionData);

	/**
	 * A generic getter keyed by an int code and a String payload.
	 */
	String parameterObtainInterface(Context context, int code, String data);

	void userExtraMethodEntrance(int interfaceType);

	void extendedFunctionInterface(Context context, int functionCode, String data);
}
