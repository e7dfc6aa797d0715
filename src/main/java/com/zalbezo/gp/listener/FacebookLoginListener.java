/*
 * Facebook login callbacks: the user ID and isNew string on success, or a code and message on
 * failure.
 */
package com.zalbezo.gp.listener;

public interface FacebookLoginListener {
	void onLoginSuccess(String uid, String isNew);
	void onLoginFailed(String code, String msg);
}
