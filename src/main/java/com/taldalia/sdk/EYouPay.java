/*
 * Passes each pay request unchanged to the EYouSDK singleton and reports every method name as
 * supported.
 */
package com.taldalia.sdk;

/**
 * 支付实现，SDK定义的接口
 */
public class EYouPay implements IPay {
    @Override
    public void pay(PayParams data) {
            EYouSDK.getInstance().pay(data);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
