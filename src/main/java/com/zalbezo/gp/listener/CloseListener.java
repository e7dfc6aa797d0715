/*
 * Callback fired on close that takes no arguments and returns nothing.
 */
package com.zalbezo.gp.listener;

public interface CloseListener {
	public void onClose();
}
