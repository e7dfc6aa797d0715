package com.zalbezo.gp.listener;

public interface PairListener {
	/**
	 * The failure callback gets a code and a message.
	 */
	void onLoginSuccess(String token, String uid);
	void onLoginFailed(String code, String msg);
}
