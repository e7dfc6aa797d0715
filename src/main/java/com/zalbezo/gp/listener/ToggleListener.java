/*
 * Confirm or cancel callbacks from the user, neither carrying data.
 */
package com.zalbezo.gp.listener;

public interface ToggleListener {
	/**
	 * 用户回调
	 */
	public void onConfirm();
	public void onCancel();
}
