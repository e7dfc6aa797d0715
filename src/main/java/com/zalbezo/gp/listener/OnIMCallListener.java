package com.zalbezo.gp.listener;

/**
 * IM / 直播窗口状态回调
 */
public interface OnIMCallListener {
	/**
	 * The callbacks carry no data, only which window state was reached.
	 */
	public void onStart();// 窗口打开
	public void onLittle();// 窗口最小化
	public void onClose();// 窗口关闭
}
