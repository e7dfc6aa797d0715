package com.zalbezo.gp.listener;

/**
 * Bind result: success gets the server's code, onError a message.
 */
public interface BindUserListener {
	/**
	 * code is the server's answer code.
	 */
	public void success(String code);// 绑定结果返回
	public void onError(String message);// 绑定结果返回
}
