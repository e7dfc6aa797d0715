/*
 * Phone binding results: a code on success, or a code and an info string on failure.
 */
package com.zalbezo.gp.listener;

public interface OnBindPhoneListener {
	
	/***
	 * 绑定手机号成功
	 */
	public void success(String code);
	/***
	 * 绑定手机号失败
	 */
	public void faile(String code, String info);
}
