package com.zalbezo.gp.listener;

/**
 * 登录结果监听
 */
public interface LoginListener {
	/**
	 * Called when the user aborts login.
	 */
	void onCancel();

	/**
	 * 
	 * @param token
	 *            凭证
	 * @param uid
	 *            用户id
	 */
	void onResult(String token, String uid);
}
