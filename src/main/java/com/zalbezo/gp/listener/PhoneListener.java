/*
 * Phone step result: a token string on success, or a message on failure.
 */
package com.zalbezo.gp.listener;

public interface PhoneListener {
	public void success(String token);
	public void onFailure(String msg);
}
