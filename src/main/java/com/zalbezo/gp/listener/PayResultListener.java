package com.zalbezo.gp.listener;

public interface PayResultListener {
	/**
	 * prod identifies the product paid for.
	 */
	public void success(String prod);// 充值结果返回
	public void onError(String message);// 充值结果返回
}
