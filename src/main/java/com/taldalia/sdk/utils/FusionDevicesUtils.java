package com.taldalia.sdk.utils;

import android.content.Context;
import android.os.Build;

public class FusionDevicesUtils {

	/**
	 * One device string fused from the device id, maker and model, as an MD5 hex.
	 */
	public static String getFusionIMEI(Context context) {
		// The parts are joined without separators before hashing; an unreadable id adds nothing.
		return EncryptUtils.md5(GUtils.getDeviceID(context) + Build.MANUFACTURER + Build.MODEL);
	}
}
