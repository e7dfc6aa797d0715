/*
 * Game-facing callbacks. Login and account switch deliver a UToken instead of the channel's raw
 * string, and the real-name, age and phone-binding requests each answer with an int code.
 */
package com.taldalia.sdk.platform;

import com.taldalia.sdk.ProductQueryResult;
import com.taldalia.sdk.verify.UToken;

import java.util.List;

/**
 * The game's receiver for what TaldaLiaPlatform reports.
 */
public interface TaldaLiaInitListener {

	void onInitResult(int code, String message);

	void onLoginResult(int code, UToken tokeninfo);

	void onPayResult(int code, String message);

	void onStateRequestResult(String retContent);

	void onExtendedFunctionInterface(int code, boolean isSuccess, String retContent);

	void onLogout();

	void onSwitchAccount(UToken tokeninfo);

	void onSwitchAccount();

	void onProductQueryResult(List<ProductQueryResult> listResult);

	void onRealNameResult(int code);

	void onQueryAgeResult(int code);

	void onBindPhoneResult(int code);

	void onBindPhoneQueryResult(int code);
}
