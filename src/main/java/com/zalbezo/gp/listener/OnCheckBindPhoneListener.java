/*
 * Three outcomes of checking the phone binding: bound, unbound, or request error, none of them
 * carrying data.
 */
package com.zalbezo.gp.listener;

public interface OnCheckBindPhoneListener {
	/**
	 * 绑定
	 */
	public void bind();
	/**
	 * 解绑
	 */
	public void unbind();
	/**
	 * 请求异常
	 */
	public void error();
}
