package com.zalbezo.gp.listener;

public interface GoogleLoginListener {
	/**
	 * Passes the sdk uid and whether the account is new ("1") or known ("0").
	 */
	public void onVerified(String uid, String isNew);
	/**
	 * onError gets only a message, no code, unlike the Facebook listener.
	 */
	public void onError(String message);
}
