/*
 * Reports a registration's result: the new sdk uid, or a failure code.
 */
package com.zalbezo.gp.listener;

/**
 * 注册结果
 */
public interface RegisterListener {
	public void onSuccess(String sdkuid);// 注册成功
	public void onFailure(String code);// 注册失败，错误码
}
