/*
 * Hashes strings to hex with the platform MessageDigest. Each byte is masked to 0..255 and printed
 * as two hex digits, so an MD5 result is always 32 characters.
 */
package com.taldalia.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

	/**
	 * MD5 of the UTF-8 bytes of src, as lower-case hex.
	 */
	public static String md5(String src) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(src.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
