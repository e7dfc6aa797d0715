package com.taldalia.sdk.plugin;

import com.taldalia.sdk.IPay;
import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.log.TaldaLiaLog;

/**
 * 支付插件的统一入口。插件由 init() 按配置创建；未加载时支付请求只记录日志。
 */
public class TaldaLiaPay {

	private static final String DEFAULT_PAY = "com.taldalia.sdk.impl.SimpleDefaultPay";

	private static TaldaLiaPay instance;

	private IPay payPlugin;

	private TaldaLiaPay() {

	}

	public static synchronized TaldaLiaPay getInstance() {
		if (instance == null) {
			instance = new TaldaLiaPay();
		}
		return instance;
	}

	/**
	 * Creates the pay plug-in named under PayPlugin in the settings, SimpleDefaultPay when none is
	 * named.
	 */
	public void init() {
		payPlugin = (IPay) PluginFactory.newPlugin("PayPlugin", DEFAULT_PAY);
	}

	public void pay(PayParams data) {
		if (payPlugin == null) {
			TaldaLiaLog.e("TaldaLiaPay pay: no pay plugin");
			return;
		}
		payPlugin.pay(data);
	}
}
