package com.taldalia.sdk.utils;

public class Arrays {

	/**
	 * True when the array holds a string equal to value.
	 */
	public static boolean contain(String[] array, String value) {
		for (String item : array) {
			// Elements must not be null; a null value never matches.
			if (item.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
