/*
 * Single callback telling the caller that the payment flow ended, whatever its outcome.
 */
package com.zalbezo.gp.listener;

/**
 * 支付流程结束(成功或失败)
 */
public interface PayDialogListener {
	public void onDismiss();
}
