/*
 * Single listener held by TaldaLiaSDK. TaldaLiaSDK invokes onResult, onLoginResult, onAuthResult
 * (on the main thread, after server verification), the no-argument onSwitchAccount,
 * onExtendedFunctionInterface, onStateRequestResult and both permission methods; it calls none of
 * the others.
 */
package com.taldalia.sdk.base;

import com.taldalia.sdk.ProductQueryResult;
import com.taldalia.sdk.verify.UToken;

import java.util.List;

/**
 * Results that TaldaLiaSDK reports from the channel plug-ins.
 */
public interface ITaldaLiaSDKListener {

	void onQueryAgeResult(int code);

	void onRealNameResult(int code);

	void onGrantedPermissions(String[] authorizeResult);

	void onDeniedPermissions(String[] authorizeResult);

	void onBindPhoneQueryResult(int code);

	void onBindPhoneResult(int code);

	void onLoginResult(String authResult);

	void onSwitchAccount(String authResult);

	void onSwitchAccount();

	void onLogout();

	void onExtendedFunctionInterface(int functionCode, boolean isSuccess, String data);

	void onStateRequestResult(String msg);

	void onResult(int code, String msg);

	void onAuthResult(UToken authResult);

	void onProductQueryResult(List<ProductQueryResult> products);
}
