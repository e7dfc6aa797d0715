/*
 * Payment plug-in contract; isSupportMethod takes a method name.
 */
package com.taldalia.sdk;

/**
 * 支付插件接口，由渠道实现。
 */
public interface IPay {

	boolean isSupportMethod(String methodName);

	void pay(PayParams data);
}
