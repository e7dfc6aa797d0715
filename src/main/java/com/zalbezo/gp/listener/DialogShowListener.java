/*
 * Signals that a child dialog closed, so its parent dialog can show again.
 */
package com.zalbezo.gp.listener;

/**
 * 子窗口关闭，显示回上一级窗口
 */
public interface DialogShowListener {
	public void onShow();
}
