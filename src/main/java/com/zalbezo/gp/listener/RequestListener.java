/*
 * Request result: the result string on success, or a message on failure.
 */
package com.zalbezo.gp.listener;

public interface RequestListener {
	public void success(String result);
	public void onFailure(String msg);
}
