/*
 * Reports whether a permission request ended granted or refused.
 */
package com.zalbezo.gp.listener;

/**
 * 权限申请结果
 */
public interface OnPermissionListener {
	public void onSuccess();
	public void onFail();
}
