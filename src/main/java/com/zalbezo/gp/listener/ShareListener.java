package com.zalbezo.gp.listener;

public interface ShareListener {
	/**
	 * openCafe is the cafe URL used by the cafe button.
	 */
	public void onShare(String posterPath, String description, String shareUrl,String twitterText,String openCafe);
	public void onError(String message);
}
