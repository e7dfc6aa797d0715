package com.zalbezo.gp.listener;

public interface ValidateListener {
	/**
	 * Passes the verified card number and the user id.
	 */
	public void onVerified(String cardNo, String uid);
	public void onError(String message);
}
