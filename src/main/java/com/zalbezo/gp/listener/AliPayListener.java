package com.zalbezo.gp.listener;

/**
 * 引导界面支付回调
 */
public interface AliPayListener {
}
