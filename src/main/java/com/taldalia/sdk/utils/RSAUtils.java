package com.taldalia.sdk.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RSAUtils {

	/**
	 * Signs content with the Base64 PKCS#8 private key using algorithm (e.g. SHA1withRSA) and
	 * returns the signature in Base64, or "" when signing fails.
	 */
	public static String sign(String content, String privateKey, String charset, String algorithm) {
		try {
			// Expects Base64 PKCS#8 DER. A bad key, algorithm or charset ends in the catch and
			// yields "".
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance(algorithm);
			signature.initSign(key);
			signature.update(content.getBytes(charset));
			// NO_WRAP keeps the signature on one line with no embedded newlines.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
