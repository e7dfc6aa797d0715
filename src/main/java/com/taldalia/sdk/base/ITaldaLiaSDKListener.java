package com.taldalia.sdk.base;

import com.taldalia.sdk.ProductQueryResult;
import com.taldalia.sdk.verify.UToken;

import java.util.List;

/**
 * Results that TaldaLiaSDK reports from the channel plug-ins.
 */
public interface ITaldaLiaSDKListener {

	void onQueryAgeResult(int isShow);

	void onRealNameResult(int isShow);

	void onGrantedPermissions(String[] authorizeResult);

	void onDeniedPermissions(String[] authorizeResult);

	void onBindPhoneQueryResult(int isShow);

	void onBindPhoneResult(int isShow);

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
