package com.zalbezo.gp.listener;

/**
 * IM token 请求结果
 */
public interface IMLoginListener {
	/**
	 * Neither callback carries data; the token itself is not passed here.
	 */
	public void onSuccess();
	public void onFailure();
}
