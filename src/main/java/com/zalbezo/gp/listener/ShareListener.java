package com.zalbezo.gp.listener;

public interface ShareListener {
	/**
	 * cafeUrl is the cafe URL used by the cafe button.
	 */
	public void onShare(String posterPath, String description, String shareUrl,String appUrl,String cafeUrl);
	public void onError(String message);
}
