package com.zalbezo.gp.listener;

/**
 * 登录结果回调
 */
public interface OnLoginListener {
	/**
	 * Only the sdk uid is passed, not whether the account is new.
	 */
	public void onLoginSuccessful(String uid);// 登录成功，sdk uid
	public void onLoginFailed(String msg);// 登录失败，错误码或信息
}
