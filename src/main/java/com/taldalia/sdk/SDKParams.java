package com.taldalia.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The framework's settings, as read from assets/u8_developer_config.properties.
 */
public class SDKParams {

	private final Map<String, String> configs = new HashMap<String, String>();

	public void put(String key, String value) {
		configs.put(key, value);
	}

	/**
	 * Returns null for a key that is not set.
	 */
	public String getString(String key) {
		String value = configs.get(key);
		// Values are trimmed, so spaces around a value in the properties file are dropped.
		return value == null ? null : value.trim();
	}

	/**
	 * Returns 0 for a key that is not set or not a number.
	 */
	public int getInt(String key) {
		try {
			// A missing key passes null to parseInt, which also throws NumberFormatException and
			// so yields 0.
			return Integer.parseInt(getString(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
