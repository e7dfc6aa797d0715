/*
 * Ordering is by UTF-16 code unit, so uppercase letters sort before lowercase.
 */
package com.taldalia.sdk.utils;

import java.util.Comparator;

/**
 * Orders map keys alphabetically.
 */
public class MapKeyComparator implements Comparator<String> {

	@Override
	public int compare(String str1, String str2) {
		return str1.compareTo(str2);
	}
}
