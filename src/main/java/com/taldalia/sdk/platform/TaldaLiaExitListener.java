package com.taldalia.sdk.platform;

/**
 * Called when the game itself should exit.
 */
public interface TaldaLiaExitListener {

	/**
	 * The game performs its own shutdown here.
	 */
	void onGameExit();
}
