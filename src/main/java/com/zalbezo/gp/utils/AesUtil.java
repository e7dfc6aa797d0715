package com.zalbezo.gp.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密 (AES/CBC/PKCS5Padding, fixed key and iv, so the same text always gives the same
 * Base64 output and the server can recompute it)
 */
public class AesUtil {

    /**
     * 16 bytes each; the account server uses the same pair
     */
    public static final String KEY = "YOUR_AES_KEY_128";
    public static final String IV = "YOUR_AES_IV_0128";

    private final SecretKeySpec keySpec;
    private final IvParameterSpec ivSpec;

    public AesUtil() {
        // Key and IV are the UTF-8 bytes of the strings; a 16-byte key selects AES-128.
        keySpec = new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES");
        ivSpec = new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * @return Base64 text (Base64.DEFAULT, so it ends with a line break; callers trim it)
     */
    public String encrypt(String text) throws Exception {
        // A Cipher holds state, so each call gets its own instance.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // Output grows in 16-byte blocks: 5 bytes of text pad to 16, which Base64 turns into 24
        // characters plus the trailing newline.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    public String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        // DEFAULT decoding skips the line break that encrypt adds. Corrupted text or a different
        // key typically makes doFinal throw.
        byte[] decrypted = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
        return new String(decrypted, StandardCharsets.UTF_8);
    }
}
