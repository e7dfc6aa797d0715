package com.zalbezo.gp.listener;

/**
 * 账号登录结果回调
 */
public interface NativeLoginListener {
	/**
	 * 登录成功
	 */
	void onSuccess(String uid);

	/**
	 * 登录失败
	 */
	void onFailure(String code,String info);

}
