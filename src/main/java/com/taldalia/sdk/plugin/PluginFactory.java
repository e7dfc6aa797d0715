package com.taldalia.sdk.plugin;

import android.app.Activity;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;

/**
 * Creates the channel plug-in whose class the settings name under the given key, or the fallback
 * class when the key is not set. A plug-in either takes the current Activity or no argument.
 */
class PluginFactory {

	static Object newPlugin(String key, String fallback) {
		String className = TaldaLiaSDK.getInstance().getSDKParams().getString(key);
		// An empty value counts as unset.
		if (className == null || className.length() == 0) {
			className = fallback;
		}
		try {
			Class<?> clazz = Class.forName(className);
			try {
				// The Activity constructor is preferred and the no-argument one is the fallback;
				// the Activity is null if no context was set yet.
				return clazz.getConstructor(Activity.class).newInstance(TaldaLiaSDK.getInstance().getContext());
			} catch (NoSuchMethodException e) {
				return clazz.getConstructor().newInstance();
			}
		} catch (Exception e) {
			TaldaLiaLog.e("PluginFactory cannot create " + key + " " + className + ": " + e);
			return null;
		}
	}
}
