/*
 * Implements IPay by showing a developer toast and logging. It then hands the PayParams to
 * SimpleDefaultSDK.pay, which copies them into LeLanSDK's own pay type.
 */
package com.taldalia.sdk.impl;

import com.taldalia.sdk.IPay;
import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.SDKTools;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;

public class SimpleDefaultPay implements IPay{

	@Override
	public boolean isSupportMethod(String methodName) {
		// Every method name is reported as supported.
		return true;
	}
	
	@Override
	public void pay(PayParams payParams) {
		SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SDK支付方法调用成功，请检查支付信息以及进行到账测试！");
		TaldaLiaLog.e("SimpleDefaultPay pay SDK支付方法调用成功，请检查支付信息以及进行到账测试！");
		SimpleDefaultSDK.pay(payParams);
	}

}
