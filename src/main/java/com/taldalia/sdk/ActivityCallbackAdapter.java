package com.taldalia.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity lifecycle callbacks that TaldaLiaSDK hands on to a plug-in. Every method is empty, so a
 * plug-in overrides only the events it needs.
 */
public class ActivityCallbackAdapter {

	/**
	 * Empty by default, so a plug-in that does not override this drops the result silently.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onCreate() {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onRestart() {
	}

	/**
	 * Also empty; overriding only the events needed is the whole point of this class.
	 */
	public void onNewIntent(Intent intent) {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}
}
