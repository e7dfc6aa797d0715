package com.taldalia.sdk.utils;

import android.content.Context;
import android.provider.Settings;

public class GUtils {

	/**
	 * The device's ANDROID_ID, "" when it cannot be read.
	 */
	public static String getDeviceID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Null from the settings provider becomes "" so that callers can concatenate it.
		return id == null ? "" : id;
	}
}
