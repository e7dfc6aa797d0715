package com.zalbezo.gp.listener;

/**
 * 预注册奖励查询结果
 */
public interface OnPrePayDialogListener {
	/**
	 * Neither method carries the reward itself, only whether one exists.
	 */
	public void prepay();// 有预注册奖励
	public void nopay();// 无奖励或已领取
}
