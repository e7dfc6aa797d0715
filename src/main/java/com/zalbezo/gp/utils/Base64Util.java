/*
 * Wraps Android's Base64 codec. Encoding emits one unbroken line because it uses NO_WRAP. Both
 * decode overloads turn null input, or an IllegalArgumentException from the codec, into a checked
 * Base64DecodeException that keeps the original cause.
 */
package com.zalbezo.gp.utils;

import android.util.Base64;

/**
 * Base64 编解码 (no line breaks in the output)
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) throws Base64DecodeException {
        if (data == null) {
            // Null is rejected before the codec is called, so the exception has no cause.
            throw new Base64DecodeException("null input", null);
        }
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // The message includes the offending text, so a log shows what failed to decode.
            throw new Base64DecodeException("bad base64: " + data, e);
        }
    }

    public static byte[] decode(byte[] data) throws Base64DecodeException {
        if (data == null) {
            throw new Base64DecodeException("null input", null);
        }
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // This message leaves out the input, since raw bytes would not read as text.
            throw new Base64DecodeException("bad base64", e);
        }
    }
}
