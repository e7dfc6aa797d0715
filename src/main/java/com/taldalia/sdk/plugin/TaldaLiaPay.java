package com.taldalia.sdk.plugin;

import com.taldalia.sdk.IPay;
import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.verify.TaldaLiaProxy;
import com.taldalia.sdk.verify.UOrder;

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
		// Null when the class cannot be created, in which case pay only logs. A class that does
		// not implement IPay throws ClassCastException here.
		payPlugin = (IPay) PluginFactory.newPlugin("PayPlugin", DEFAULT_PAY);
	}

	/**
	 * Takes the order from the TaldaLia server off the main thread (its order id and extension go
	 * into the params), then hands the params to the plug-in on the main thread.
	 */
	public void pay(final PayParams data) {
		if (payPlugin == null) {
			TaldaLiaLog.e("TaldaLiaPay pay: no pay plugin");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This is a blocking request, which is why it runs on a worker thread.
				UOrder order = TaldaLiaProxy.getOrder(data);
				// Without an order, the params reach the plug-in unchanged.
				if (order != null) {
					data.setOrderID(order.getOrder());
					data.setExtension(order.getExtension());
				}
				// The plug-in is always called on the main thread.
				TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						payPlugin.pay(data);
					}
				});
			}
		}).start();
	}
}
