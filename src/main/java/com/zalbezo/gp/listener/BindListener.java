package com.zalbezo.gp.listener;

/**
 * 绑定帐号结果回调
 */
public interface BindListener {
	/**
	 * 解绑成功
	 */
	void onUnbind(String uid);

	/**
	 * 绑定成功
	 */
	void onBind(String token,String uid);

}
