package com.zalbezo.gp.listener;

public interface PhoneListener {
	public void success(String phone);
	public void onFailure(String msg);
}
