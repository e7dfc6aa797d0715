/*
 * Implements IUser. Each call shows a developer toast and logs, and only some calls forward to
 * SimpleDefaultSDK. Creating the object starts SimpleDefaultSDK initialisation with TaldaLiaSDK's
 * stored SDK params. login, logout, exit, showAccountCenter, switchLogin, realNameRegister and
 * submitExtraData forward. The remaining methods only toast and log, or return an empty string.
 */
package com.taldalia.sdk.impl;

import android.content.Context;

import com.taldalia.sdk.IUser;
import com.taldalia.sdk.SDKTools;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.UserExtraData;
import com.taldalia.sdk.log.TaldaLiaLog;

import org.json.JSONObject;

public class SimpleDefaultUser implements IUser{
	
	/**
	 * Initialisation happens in the constructor, so TaldaLiaSDK must already hold a context and
	 * SDK params. Any exception from initialisation is caught and logged, which also skips the
	 * success toast.
	 */
	public SimpleDefaultUser(){
		try {
			SimpleDefaultSDK.getInstance().initSDK(TaldaLiaSDK.getInstance().getSDKParams());
			TaldaLiaLog.d("SimpleDefaultSDK SimpleDefaultUser()");
			SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "登录渠道sdk初始化方法成功，请检查初始是否正确！");
		} catch (Exception e) {
			TaldaLiaLog.e("SimpleDefaultSDK Exception="+e);
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean isSupportMethod(String methodName) {
		// Returns true for every name, including methods that only show a toast.
		return true;
	}

	@Override
	public void login() {
		TaldaLiaLog.e("SimpleDefaultUser login()");
		SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "登录方法调用成功，请检查登录参数是否正确！");
		SimpleDefaultSDK.login();
	}

	@Override
	public void logout() {
		TaldaLiaLog.e("SimpleDefaultUser logout()");
		SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "登出方法调用成功，请检查登出是否正常！");
		// Follows the same SimpleDefaultSDK.exit() path as exit(), which calls LeLanSDK.exit with
		// the shared listener.
		SimpleDefaultSDK.exit();
	}

	@Override
	public void exit() {
		TaldaLiaLog.e("SimpleDefaultUser  exit()");
		SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser exit()");
		SimpleDefaultSDK.exit();
	}

	@Override
	public String getCurrChannel(Context ctx) {
		SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "调用获取当前渠道号方法成功！");
		TaldaLiaLog.e("SimpleDefaultUser getCurrChannel(Context context)");
		// Concatenating with "" turns the id into its string form; for example, an id of 42
		// returns "42".
		return TaldaLiaSDK.getInstance().getCurrChannelId()+"";
	}

	@Override
	public String getSubChannel(Context ctx) {
		SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "调用获取子渠道号方法成功！");
		TaldaLiaLog.e("SimpleDefaultUser getSubChannel(Context context)");
		return TaldaLiaSDK.getInstance().getSubChannelId()+"";
	}

	@Override
	public boolean showAccountCenter() {
		TaldaLiaLog.e("SimpleDefaultUser showAccountCenter()");
		SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "展示个人中心方法调用成功，请检查个人中心展示是否正常！");
		SimpleDefaultSDK.showUserCenter();
		// Returns true even though SimpleDefaultSDK.showUserCenter has an empty body and reports
		// nothing.
		return true;
	}

	@Override
	public void switchLogin() {
		TaldaLiaLog.e("SimpleDefaultUser switchLogin()");
		SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "切换账号方法调用成功，请检查切换逻辑是否正常！");
		SimpleDefaultSDK.switchLogin();
	}

	@Override
	public void realName() {
		SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "调用实名认证接口成功！");
		TaldaLiaLog.e("SimpleDefaultUser realName() ");
	}

	@Override
	public void realNameRegister() {
		TaldaLiaLog.e("SimpleDefaultUser realNameRegister()");
		SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "实名认证方法调用成功，请检查实名认证窗口展示是否正常！");
		
		// Forwards to SimpleDefaultSDK.realName(), whose body is empty, while realName() in this
		// class forwards nothing.
		SimpleDefaultSDK.realName();
	}

	@Override
	public void queryAntiAddiction() {
		SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser queryAntiAddiction()");
		TaldaLiaLog.e("SimpleDefaultUser queryAntiAddiction()");
	}

	@Override
	public void submitExtraData(UserExtraData userExtraData) {
		TaldaLiaLog.e("SimpleDefaultUser submitExtraData() ");
		// getDataType() is read for the toast before forwarding, so userExtraData must not be
		// null.
		SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "额外数据提交方法调用成功，扩展类型为type="+userExtraData.getDataType());
		SimpleDefaultSDK.submitGameData(userExtraData);
	}

	@Override
	public void SpecialPrivilegeDetection(int permissionType) {
		SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser SpecialPrivilegeDetection(int PermissionType)");
		TaldaLiaLog.e("SimpleDefaultUser SpecialPrivilegeDetection(int PermissionType)");
	}

	@Override
	public void queryBindPhone(int uid) {
		SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "调用绑定手机号查询接口成功，查询的Uid为："+uid);
		TaldaLiaLog.e("SimpleDefaultUser queryBindPhone(int uid)");
	}

	@Override
	public void queryProducts() {
		SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser loginCustom()");
		TaldaLiaLog.e("SimpleDefaultUser  queryProducts()");
	}

	@Override
	public void postGiftCode(String code) {
		SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser postGiftCode(String code)");
		TaldaLiaLog.e("SimpleDefaultUser postGiftCode(String code)");
	}

	@Override
	public String querySwitchStatus(JSONObject json) {
		SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser querySwitchStatus(JSONObject json)");
		TaldaLiaLog.e("SimpleDefaultUser querySwitchStatus(JSONObject json)");
		// Always returns an empty string; json is not read.
		return "";
	}

	@Override
	public void queryAge(int uid) {
		SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "调用年龄查询接口成功，查询的Uid为："+uid);
		TaldaLiaLog.e("SimpleDefaultUser queryAge(int uid)");	
	}

	@Override
	public void loginCustom(String loginCustom) {
		TaldaLiaLog.e("SimpleDefaultUser loginCustom()");
		SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "游客登录方法调用成功，请检查登录参数是否正确！");
	}

	@Override
	public void extendedFunctionInterface(Context ctx, int functionCode,
			String data) {
		SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser extendedFunctionInterface(Context context, int code,String extension)");
		TaldaLiaLog.e("SimpleDefaultUser extendedFunctionInterface(Context context, int code,String extension)");
	}
	
	@Override
	public String parameterObtainInterface(Context ctx, int code,
			String data) {
		// Unlike the other methods, this one shows no toast and writes no log, and always returns
		// an empty string.
		return "";
	}

	@Override
	public void userExtraMethodEntrance(int interfaceType) {
		// interfaceType only appears in the toast and the log; no other branching depends on it.
		SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "调用扩展方法成功，扩展方法类型为："+interfaceType);
		TaldaLiaLog.e("SimpleDefaultUser userExtraMethodEntrance(int InterfaceType) InterfaceType="+interfaceType);
	}

	@Override
	public void scanningFunction(Context ctx, String extensionData) {
		SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser scanningFunction(Context context, String extensionData)");
		TaldaLiaLog.e("SimpleDefaultUser querySwitchStatus(Context context, String extensionData)");
	}
}
